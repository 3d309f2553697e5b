package com.vallalin.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per app, what the rating prompt's rules read: the first launch time, the time the
 * current window counts from ("last launch"), whether the install window is still open, and
 * whether the user rated (after which the prompt never shows again).
 */
public class RatingTracker {
    private static final String FIRST_LAUNCH = "first_launch_time";
    private static final String LAST_LAUNCH = "last_launch_time";
    private static final String NEW_INSTALL = "show_on_install";
    private static final String FIRST_SHOWN = "first_shown";
    private static final String RATED = "rated";

    private final SharedPreferences prefs;

    /**
     * The first tracker made for the app records the install: both times are set to now.
     */
    public RatingTracker(Context context, String packageName) {
        prefs = context.getSharedPreferences(packageName + "_app_rater", Context.MODE_PRIVATE);
        if (prefs.getString(FIRST_LAUNCH, null) == null) {
            resetTimes();
        }
    }

    public boolean isOptedOut() {
        return prefs.getBoolean(RATED, false);
    }

    public void recordRated() {
        prefs.edit().putBoolean(RATED, true).apply();
    }

    public String getFirstLaunchTime() {
        return prefs.getString(FIRST_LAUNCH, null);
    }

    public String getLastLaunchTime() {
        return prefs.getString(LAST_LAUNCH, null);
    }

    public String getCurrentTime() {
        return TimeUtils.now();
    }

    /**
     * True until the install window is used or expires; later windows count from the last launch.
     */
    public boolean isNewInstall() {
        return prefs.getBoolean(NEW_INSTALL, true);
    }

    public void setShowOnInstall(boolean showOnInstall) {
        prefs.edit().putBoolean(NEW_INSTALL, showOnInstall).apply();
    }

    /**
     * Starts a new window: both times become now.
     */
    public void resetTimes() {
        String now = TimeUtils.now();
        prefs.edit().putString(FIRST_LAUNCH, now).putString(LAST_LAUNCH, now).apply();
    }

    /**
     * The install window is over.
     */
    public void recordExpiry() {
        setShowOnInstall(false);
    }

    public void setFirstShown(boolean firstShown) {
        prefs.edit().putBoolean(FIRST_SHOWN, firstShown).apply();
    }
}
