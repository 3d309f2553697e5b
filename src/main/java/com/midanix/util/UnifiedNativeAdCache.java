package com.midanix.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.midanix.AdsSDK;

/**
 * Keeps the last loaded native ad, one with video content and one without, each shown for at most
 * an hour after it loaded. load() asks for a new ad when the plain one is missing or stale.
 */
public class UnifiedNativeAdCache {
    private static final long VALIDITY_MILLIS = 60 * 60 * 1000L;

    private final Context context;
    private final String adId;
    private final AdsCallBack onCache;
    private UnifiedNativeAd cachedUNA, cacheVideoUNA;
    private long cachedTime, cachedVideoTime;
    private boolean loading;

    /**
     * @param onCache told each time an ad has been cached
     */
    public UnifiedNativeAdCache(Context context, String adId, AdsCallBack onCache) {
        this.context = context;
        this.adId = adId;
        this.onCache = onCache;
    }

    /**
     * Does nothing without an ad unit id, while a load is running, or while the plain ad is valid.
     */
    public void load() {
        if (AdsSDK.isEmptyOrNull(adId) || loading || isCachedUNAValid()) {
            return;
        }
        loading = true;
        new AdLoader.Builder(context, adId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        loading = false;
                        if (ad.getVideoController() != null && ad.getVideoController().hasVideoContent()) {
                            cacheVideoUNA = ad;
                            cachedVideoTime = System.currentTimeMillis();
                        } else {
                            cachedUNA = ad;
                            cachedTime = System.currentTimeMillis();
                        }
                        onCache.onNativeAdsCache();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                    }
                })
                .build()
                .loadAd(AdsSDK.getAdRequest());
    }

    public UnifiedNativeAd getCachedUNA() {
        return cachedUNA;
    }

    public UnifiedNativeAd getCacheVideoUNA() {
        return cacheVideoUNA;
    }

    public boolean isCachedUNAValid() {
        return cachedUNA != null && System.currentTimeMillis() - cachedTime < VALIDITY_MILLIS;
    }

    public boolean isCachedVideoUNAValid() {
        return cacheVideoUNA != null && System.currentTimeMillis() - cachedVideoTime < VALIDITY_MILLIS;
    }
}
