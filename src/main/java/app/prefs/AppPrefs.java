/*
 * Static accessors over a single SharedPreferences file named after the app package. The file is
 * opened on first use and kept in a static field, so every later call reuses it whatever Context
 * it passes. Each getter supplies its own default for a missing key. Setters either apply()
 * asynchronously or commit() synchronously. Day and night mode is not stored here but delegated to
 * DayNightPreference, with day mode read as the inverse of night mode.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.helper.util.DayNightPreference;

public class AppPrefs {
    private static SharedPreferences sharedPrefs;

    public static String getApiUrl(Context context) {
        return getPrefs(context).getString("api_url", "https://www.learning.example/");
    }

    public static String getBaseUrlPdf(Context context) {
        return getPrefs(context).getString("base_url_pdf", "");
    }

    public static boolean getBooleanPref(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean isOverlayEnabled(Context context) {
        return getPrefs(context).getBoolean("overlay", true);
    }

    public static int getFontSize(Context context) {
        return getPrefs(context).getInt("font_size", 15);
    }

    public static boolean isSoundPlay(Context context) {
        return getPrefs(context).getBoolean("is_sound_play", true);
    }


    /**
     * A missing key yields the string "0", not null.
     */
    public static String getStringDefaultZero(Context context, String key) {
        return getPrefs(context).getString(key, "0");
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Only the first caller's Context opens the file. The result
     * stays cached for the life of the process, so later Contexts only serve to reach this method.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        }
        return sharedPrefs;
    }

    public static String getStringOrEmpty(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static int getWebFontSize(Context context) {
        return getPrefs(context).getInt("web_font_size", 110);
    }

    public static int getZoomSize(Context context) {
        return getPrefs(context).getInt("zoom_size", 220);
    }


    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return getPrefs(context).getBoolean(key, true);
    }
    public static boolean isDayMode(Context context) {
        return !DayNightPreference.isNightModeEnabled(context);
    }

    public static void setApiUrl(Context context, String url) {
        getPrefs(context).edit().putString("api_url", url).apply();
    }

    /**
     * Written synchronously through commitStringPref, whereas setApiUrl writes asynchronously with
     * apply().
     */
    public static void setBaseUrlPdf(Context context, String url) {
        AppPrefs.commitStringPref(context, "base_url_pdf", url);
    }
    /**
     * (dayMode ? 1 : 0) == 0 is just !dayMode: true switches night mode off and false switches it
     * on.
     */
    public static void setDayMode(Context context, boolean dayMode) {
        DayNightPreference.setNightMode(context, (dayMode ? 1 : 0) == 0);
    }


    public static void setOverlayEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("overlay", enabled).commit();
    }

    public static void setFontSize(Context context, int size) {
        getPrefs(context).edit().putInt("font_size", size).apply();
    }

    public static void setImpUpdate(Context context, String value) {
        getPrefs(context).edit().putString("imp_update", value).commit();
    }
    public static void setSoundPlay(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("is_sound_play", enabled).apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void commitStringPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void setWebFontSize(Context context, int size) {
        getPrefs(context).edit().putInt("web_font_size", size).apply();
    }

    /**
     * Two synchronous commits: first an is_zoom_size marker, then the size. getZoomSize reads only
     * zoom_size and falls back to 220 when that key is absent.
     */
    public static void setZoomSize(Context context, int size) {
        getPrefs(context).edit().putBoolean("is_zoom_size", true).commit();
        getPrefs(context).edit().putInt("zoom_size", size).commit();
    }


    /**
     * Stores an explicit false rather than removing the key, so getBooleanDefaultTrue will
     * afterwards return false for it.
     */
    public static void setBooleanFalse(Context context, String key) {
        getPrefs(context).edit().putBoolean(key, false).apply();
    }

}
