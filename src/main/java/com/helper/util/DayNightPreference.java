package com.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The day/night choice, kept in its own preferences file; day mode is the default.
 */
public class DayNightPreference {

    private static final String NIGHT_MODE = "is_night_mode";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("day_night_preference", Context.MODE_PRIVATE);
    }

    public static boolean isNightModeEnabled(Context context) {
        return getPreferences(context).getBoolean(NIGHT_MODE, false);
    }

    public static void setNightMode(Context context, boolean nightMode) {
        getPreferences(context).edit().putBoolean(NIGHT_MODE, nightMode).apply();
    }
}
