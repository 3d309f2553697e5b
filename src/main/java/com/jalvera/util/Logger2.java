package com.jalvera.util;

import android.util.Log;

import com.jalvera.EditorialManager;

/**
 * log class for the library
 *
 */
public class Logger2 {

    /**
     * Logs the message to be printed
     */
    public static void log(String message) {
        // Nothing is logged unless the manager reports enabled. The check runs on every call, so a
        // toggle takes effect at once.
        if(EditorialManager.getInstance().isEnabled()) {
            String tag = "editorial-sdk-log";
            // The marker lines bracket each message so it can be found among other logcat output.
            Log.d(tag, "-----------------------------editorial-sdk----------------------------->");
            Log.d(tag, message);
            Log.d(tag, "<-----------------------------editorial-sdk------------------------------");
        }
    }

    /**
     * Logs the message to be printed
     */
    public static void logLine(String message) {
        if(EditorialManager.getInstance().isEnabled()) {
            String tag = "editorial-sdk-log";
            Log.d(tag, "-----------------------------editorial-sdk----------------------------->");
            Log.d(tag, message);
            Log.d(tag, "<-----------------------------editorial-sdk------------------------------");
        }
    }

    /**
     * Logs the messages to be printed
     */
    public static void logLines(String... messages) {
        if(EditorialManager.getInstance().isEnabled()) {
            String tag = "editorial-sdk-log";
            Log.d(tag, "-----------------------------editorial-sdk----------------------------->");
            // Each message is its own Log.d line inside one pair of markers. An empty array prints
            // only the markers.
            for (String message : messages) {
                Log.d(tag, message);
            }
            Log.d(tag, "<-----------------------------editorial-sdk------------------------------");
        }
    }

    /**
     * @return Class name->Tag
     */
    public static String formatTag(Class<?> _class, String tag) {
        // A null tag still gives a usable tag, e.g. "com.jalvera.util.AppPrefs->".
        tag = tag == null ? "" : tag;
        return _class.getName() + "->" + tag;
    }
}
