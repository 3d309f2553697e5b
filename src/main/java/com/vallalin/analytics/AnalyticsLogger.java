/*
 * Wraps FirebaseAnalytics and drops any event whose parameter bundle is null.
 */
package com.vallalin.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    private final FirebaseAnalytics analytics;

    /**
     * Package-private, so it is only built through subclasses in this package such as
     * ReviewAnalytics.
     */
    AnalyticsLogger(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String eventName, Bundle eventMeta) {
        if (analytics != null && eventMeta != null) { analytics.logEvent(eventName, eventMeta); }
    }
}
