/*
 * Static accessors for the app's settings, backed by one SharedPreferences file named after the
 * package. Day/night mode is the exception: it is delegated to DayNightPreference with the flag
 * inverted.
 */
package com.jalvera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.helper.util.DayNightPreference;

public class AppPrefs {

    /**
     * Cached on first use; later calls reuse it whatever Context they pass.
     */
    private static SharedPreferences prefs;

    private static final String KEY_SPEAKER_MODE = "speaker_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_LOCALE_NAME = "locate_name";
    private static final String KEY_TRANSLATION = "trans";

    /**
     * Get an instance of shared shared preferences associated with this library
     * @return SharedPreferences instance for developer
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }
    public static boolean isDayMode(Context context) {
        return !DayNightPreference.isNightModeEnabled(context);
    }

    public static void setDayMode(Context context, boolean enable) {
        // Stored as night mode, so enable=true writes night mode off.
        DayNightPreference.setNightMode(context, !enable);
    }
    public static String getTranslateKey(Context context) {
        return getPrefs(context).getString(KEY_TRANSLATION,
                "YOUR_TRANSLATE_API_KEY");
    }

    public static void setSpeakerMode(Context context, boolean isSpeaker) {
        getPrefs(context).edit().putBoolean(KEY_SPEAKER_MODE, isSpeaker).apply();
    }

    public static boolean isSpeakerMode(Context context) {
        // Defaults to speaker on until the user toggles it.
        return getPrefs(context).getBoolean(KEY_SPEAKER_MODE, true);
    }

    public static int getFontSize(Context context){
        // Read by UiHelper as a size in sp; 17 when never set.
        return getPrefs(context).getInt(KEY_FONT_SIZE, 17);
    }
    public static void setFontSize(Context context, int fontSize){
        getPrefs(context).edit().putInt(KEY_FONT_SIZE, fontSize).apply();
    }

    public static String getLocaleName(Context context){
        // Defaults to the device locale in Locale.toString form, such as en_US; TtsHelper turns
        // the underscore into a hyphen before using it as a language tag.
        String localeName = context.getResources().getConfiguration().locale.toString();
        return getPrefs(context).getString(KEY_LOCALE_NAME, localeName);
    }

}
