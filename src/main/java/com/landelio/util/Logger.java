package com.landelio.util;

import android.util.Log;

/**
 * Log lines of the test module, under one tag.
 */
public class Logger {
    private static final String TAG = "MCQ";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
