package com.pelnerex.learning.analytics2;

import com.jalvera.util.TtsHelper;
import com.pelnerex.learning.AppApplication;

public class AnalyticsReporter {

    /**
     * Speaks the text at the given rate, only when the application and its text-to-speech helper
     * are available.
     */
    public static void speak(String text, float rate){
        // Checks both the application and its helper, so a missing helper skips the call rather
        // than failing.
        if (AppApplication.getInstance() == null || AppApplication.getInstance().getTtsHelper() == null)
            return;
        // Called statically, so it does not use the helper instance; the check above only decides
        // whether this runs.
        TtsHelper.speakAtRate(text, rate);
    }

}
