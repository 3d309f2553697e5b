package com.config.statistics;

import android.content.Context;

import com.config.config.ConfigPreferences;

/**
 * The trail of the screen last on top, which the next screen opened starts from.
 */
public class LastStats {

    private static final String KEY = "last_stats";

    public static String get(Context context) {
        return ConfigPreferences.getSharedPreference(context).getString(KEY, null);
    }

    public static void save(Context context, String statistics) {
        ConfigPreferences.setString(context, KEY, statistics);
    }

    /**
     * Starts the next trail afresh, e.g. when the user is back on the home screen.
     */
    public static void clear(Context context) {
        ConfigPreferences.getSharedPreference(context).edit().remove(KEY).apply();
    }
}
