package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdListener: the events of a banner or native ad load.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
