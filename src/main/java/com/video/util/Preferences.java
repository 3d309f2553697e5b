/*
 * Stores and reads app-wide string and int settings in one private SharedPreferences file named
 * after the app package, reached through a single shared instance. Every key is prefixed with the
 * package name plus "_VIDEO_". The get and put methods use the static store, so getInstance or
 * initSharedPreferenceObj must run before them. Writes use apply, so they are saved
 * asynchronously.
 */
package com.video.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static Preferences preferences;
    private static SharedPreferences sharedPreferences;

    private String PRE_TEXT;

    public static Preferences getInstance(Context context) {
        if (preferences == null) {
            preferences = new Preferences(context);
        }
        return preferences;
    }

    private Preferences(Context context) {
        // For package "a.b" and key "k", the stored key is "a.b_VIDEO_k".
        this.PRE_TEXT = context.getPackageName() + "_VIDEO_";
        initSharedPreferenceObj(context);
    }

    public static SharedPreferences initSharedPreferenceObj(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    /**
     * An absent key gives null here and 0 from getInt, so a stored 0 cannot be told apart from a
     * missing one.
     */
    public String getString(String key) {
        return sharedPreferences.getString(PRE_TEXT + key, null);
    }


    public void putString(String key, String value) {
        sharedPreferences.edit().putString(PRE_TEXT + key, value).apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(PRE_TEXT + key, 0);
    }


    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(PRE_TEXT + key, value).apply();
    }

}
