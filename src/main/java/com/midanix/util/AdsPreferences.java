package com.midanix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads module's own preferences (ad unit ids and ad settings).
 */
public class AdsPreferences {

    public static SharedPreferences getDefaultSharedPref(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_ads", Context.MODE_PRIVATE);
    }
}
