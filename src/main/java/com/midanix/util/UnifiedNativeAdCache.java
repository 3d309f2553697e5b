package com.midanix.util;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The cached native ads that AdsUtil puts into an ad slot. No ad loads here (the ad service is a
 * stand-in), so it holds none and every slot stays empty.
 */
public class UnifiedNativeAdCache {

    public UnifiedNativeAd getCachedUNA() {
        return null;
    }

    public UnifiedNativeAd getCacheVideoUNA() {
        return null;
    }

    public boolean isCachedUNAValid() {
        return false;
    }

    public boolean isCachedVideoUNAValid() {
        return false;
    }
}
