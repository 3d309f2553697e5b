package com.pelnerex.learning.analytics2;

import com.jalvera.util.TtsHelper;
import com.pelnerex.learning.AppApplication;

public class AnalyticsReporter {

    /**
     * Passes the key and value to the editorial helper, only when the application
     * and its editorial helper are available.
     */
    public static void reportValue(String key, float value){
        // Checks both the application and its helper, so a missing helper skips the call rather
        // than failing.
        if (AppApplication.getInstance() == null || AppApplication.getInstance().getEditorialHelper() == null)
            return;
        AppApplication.getInstance().getEditorialHelper();
        // Called statically, so it does not use the helper instance; the check above only decides
        // whether this runs.
        TtsHelper.speakAtRate(key, value);
    }

}
