package com.vallalin.model;

import android.app.Activity;
import android.util.Log;

/**
 * Log lines of the rating prompt, under one tag.
 */
public class ReviewLog {
    private static final String TAG = "AppRater";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Activity activity, String message) {
        log((activity != null ? activity.getLocalClassName() + ": " : "") + message);
    }
}
