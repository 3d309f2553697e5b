package com.config.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the config module, in their own preferences file.
 */
public class ConfigPreferences {

    /**
     * When set to a base URL B (ending in '/'), every host alias A resolves to B + A + "/": this
     * points the app at another content server, e.g. http://127.0.0.1:8080/.
     */
    public static final String HOST_BASE_URL = "host_base_url";

    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences("config_preferences", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        getSharedPreference(context).edit().putString(key, value).apply();
    }
}
