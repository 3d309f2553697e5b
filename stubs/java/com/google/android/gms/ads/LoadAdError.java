package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads (AdMob) LoadAdError. This build has no ad service, so every load
 * reports one of these, later on the main thread as the real SDK does.
 */
public class LoadAdError extends AdError {

    /**
     * Posts the failure of one load to the main thread. The callback runs after the caller has
     * returned, so listeners set right after loadAd still receive it.
     */
    public static void postNoFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new LoadAdError());
            }
        });
    }

    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
