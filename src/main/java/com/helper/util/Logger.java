package com.helper.util;

import android.util.Log;

/**
 * Error log of the helper module.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
