/*
 * Sends Firebase Analytics events for home-screen and menu actions through one shared instance.
 * Each event name is a fixed prefix plus the caller's name with spaces turned into underscores,
 * and the raw name is attached as a bundle parameter.
 */
package com.pelnerex.learning.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private final FirebaseAnalytics firebaseAnalytics;
    private static AnalyticsHelper instance;

    /**
     * The instance is created on the first call; later calls return the same object and ignore the
     * context passed.
     */
    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    private AnalyticsHelper(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    // Log Home Screen Event
    public void logHomeScreenEvent(String name) {
        // A null name is skipped, since buildEventName would throw on it.
        if (name != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            firebaseAnalytics.logEvent(buildEventName("Home_Screen", name), bundle);
        }
    }

    // Log Menu Event
    public void logMenuEvent(String menuName) {
        Bundle bundle = new Bundle();
        bundle.putString("menu_name", menuName);
        firebaseAnalytics.logEvent(buildEventName("menu", menuName), bundle);
    }


    // Build event name from prefix and name
    private String buildEventName(String prefix, String name) {
        // Only spaces are replaced: prefix "menu" with name "Daily Quiz" gives "menu_Daily_Quiz".
        return prefix + "_" + name.replaceAll(" ", "_");  // Replace spaces with underscores
    }
}
