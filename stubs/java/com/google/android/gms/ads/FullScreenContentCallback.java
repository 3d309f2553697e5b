package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) FullScreenContentCallback: the events of a shown
 * full-screen ad.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
