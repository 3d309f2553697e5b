/*
 * Wraps one SharedPreferences file named after the package, cached in a static field on first use,
 * with typed getters that supply defaults when a key is unset. Some setters use commit, which
 * writes synchronously; others use apply, which writes in the background. Day and night mode are
 * delegated to DayNightPreference with the flag inverted.
 */
package com.pelnerex.learning.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.helper.util.DayNightPreference;

public class PrefUtils {
    /**
     * Created from whichever context reaches getPrefs first and reused for every later call.
     */
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {

        return getPrefs(context).getBoolean(key, false);
    }

    /**
     * Overlay is treated as on when it has never been set.
     */
    public static boolean getOverlay(Context context) {
        return getPrefs(context).getBoolean("overlay", true);


    }

    public static void setOverlay(Context context, boolean state) {
        getPrefs(context).edit().putBoolean("overlay", state).commit();
    }


    public static String getBaseUrlPdf(Context context) {
        return getPrefs(context).getString("base_url_pdf", "");


    }

    public static void setBaseUrlPdf(Context context, String url) {
        PrefUtils.putString(context, "base_url_pdf", url);
    }
    public static void setImpUpdate(Context context, String value) {
        getPrefs(context).edit().putString("imp_update", value).commit();
    }

    public static int getFontSize(Context context) {
        return getPrefs(context).getInt("font_size", 15);
    }

    public static void setFontSize(Context context, int size) {
        getPrefs(context).edit().putInt("font_size", size).apply();
    }

    /**
     * Returns 220 until setZoomSize stores a value.
     */
    public static int getZoomSize(Context context) {
        return getPrefs(context).getInt("zoom_size", 220);
    }

    public static void setZoomSize(Context context, int size) {
        // Two separate commits: the is_zoom_size marker is written before the size itself.
        getPrefs(context).edit().putBoolean("is_zoom_size", true).commit();
        getPrefs(context).edit().putInt("zoom_size", size).commit();

    }
    public static int getWebFontSize(Context context) {
        return getPrefs(context).getInt("web_font_size", 110);
    }

    public static void setWebFontSize(Context context, int size) {
        getPrefs(context).edit().putInt("web_font_size", size).apply();
    }


    /**
     * Both methods invert the flag, so state means day mode: setNightMode(context, true) turns
     * night mode off, and isDayMode then returns true.
     */
    public static boolean isDayMode(Context context) {
        return !DayNightPreference.isNightModeEnabled(context);
    }

    public static void setNightMode(Context context, boolean state) {
        DayNightPreference.setNightMode(context, !state);

    }



    public static String getApiUrl(Context context) {

        return getPrefs(context).getString("api_url", "https://www.learnportal.example/");
    }

    public static void setApiUrl(Context context, String url) {
        getPrefs(context).edit().putString("api_url", url).apply();
    }

    /**
     * Each key gets its own entry under "api_url_" plus the key, so key "news" reads
     * "api_url_news" and falls back to a shared default.
     */
    public static String getApiUrlForKey(Context context, String key) {
        String defaultUrl = "https://content.examhub.example/v3/android/hindi/";

        return getPrefs(context).getString("api_url_" + key, defaultUrl);
    }


    /**
     * Returns "0" instead of an empty string when the key is unset.
     */
    public static String getStringOrZero(Context context, String key){
        return getPrefs(context).getString(key, "0");
    }

    public static void setStringAsync(Context context, String key, String value){
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setSoundPlay(Context context, boolean state) {
        getPrefs(context).edit().putBoolean("is_sound_play", state).apply();
    }

    public static boolean isSoundPlay(Context context) {
        return getPrefs(context).getBoolean("is_sound_play", true);
    }

    /**
     * Pairs with getBooleanDefaultTrue to make a show-once flag: an unset key reads true, and
     * after clearFlag it reads false.
     */
    public static void clearFlag(Context context, String key) {
        getPrefs(context).edit().putBoolean(key, false).apply();
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return getPrefs(context).getBoolean(key, true);
    }
}
