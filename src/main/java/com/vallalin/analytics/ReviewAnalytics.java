/*
 * Singleton that logs the review flow's single analytics event, with an optional launch-kind
 * parameter.
 */
package com.vallalin.analytics;

import android.content.Context;
import android.os.Bundle;

public class ReviewAnalytics extends AnalyticsLogger {

    private static volatile ReviewAnalytics instance;

    private ReviewAnalytics(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on a volatile field creates the instance once; the context passed by
     * later calls is ignored.
     */
    public static ReviewAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (ReviewAnalytics.class) {
                if (instance == null) {
                    instance = new ReviewAnalytics(context);
                }
            }
        }
        return instance;
    }

    public void logReviewLaunch(String isInlineLaunch) {
        Bundle bundle = new Bundle();
        // A null argument still logs the event with an empty bundle, since only a null bundle is
        // dropped.
        if (isInlineLaunch != null) bundle.putString("is_review_dialog_launch", isInlineLaunch);
        logEvent("in_app_review_api", bundle);
    }
}
