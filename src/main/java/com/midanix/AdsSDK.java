package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.helper.util.BaseUtil;
import com.midanix.util.AdsPreferences;
import com.midanix.util.UnifiedNativeAdCache;

/**
 * The ads module's entry: ad unit ids (AdsId, from Remote Config), the banner, one interstitial
 * and the native ad cache. The Application calls init once; before that getInstance() is null and
 * every caller goes on without ads.
 */
public class AdsSDK {
    /**
     * Preference that switches banners to the Facebook network.
     */
    static final String KEY_FB_ADS = "is_fb_ads";
    private static AdsSDK instance;

    private final Context context;
    private final boolean IS_ADS_ENABLED;
    private final int ADS_REQUEST_RETRY_LIMIT = 2;
    private final AdsId adsId;
    private UnifiedNativeAdCache adsNative;
    private AdsInterstitial adsInterstitial;

    private AdsSDK(Context context, boolean isAdsEnabled) {
        this.context = context;
        this.IS_ADS_ENABLED = isAdsEnabled;
        this.adsId = new AdsId(context, new AdsId.OnAdsLoadListener() {
            @Override
            public void OnAdsLoad() {
                onAdsIdLoaded();
            }
        }, context.getPackageName());
    }

    /**
     * Creates the instance once (later calls return it) and starts loading the ad unit ids.
     */
    public static AdsSDK init(Context context, boolean isAdsEnabled) {
        if (instance == null) {
            instance = new AdsSDK(context.getApplicationContext(), isAdsEnabled);
            instance.adsId.startLoadingId();
        }
        return instance;
    }

    public static AdsSDK getInstance() {
        return instance;
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static boolean isEmptyOrNull(String data) {
        return data == null || TextUtils.isEmpty(data);
    }

    private void onAdsIdLoaded() {
        if (IS_ADS_ENABLED) {
            MobileAds.initialize(context);
            adsInterstitial = new AdsInterstitial(context, adsId.getInterstitialId());
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isIS_ADS_ENABLED() {
        return IS_ADS_ENABLED;
    }

    /**
     * Ads are requested only when enabled and online.
     */
    public boolean isAdsEnable(Context context) {
        return IS_ADS_ENABLED && context != null && BaseUtil.isConnected(context);
    }

    public boolean isFBAds(Context context) {
        return AdsPreferences.getDefaultSharedPref(context).getBoolean(KEY_FB_ADS, false);
    }

    public int getADS_REQUEST_RETRY_LIMIT() {
        return ADS_REQUEST_RETRY_LIMIT;
    }

    public UnifiedNativeAdCache getAdsNative() {
        if (adsNative == null) {
            adsNative = new UnifiedNativeAdCache();
        }
        return adsNative;
    }

    /**
     * The interstitial, once the ad unit ids are loaded and ads are enabled; else null.
     */
    public AdsInterstitial getAdsInterstitial() {
        return adsInterstitial;
    }

    /**
     * Puts an adaptive banner as wide as the screen into view.
     */
    public void setAdaptiveBannerAdsOnView(RelativeLayout view, Activity activity) {
        if (view != null && activity != null && isAdsEnable(activity)) {
            AdsBanner adsBanner = new AdsBanner();
            adsBanner.initAds(view, adsId.getBannerAdId(), adsBanner.getAdSize(activity), activity);
        }
    }

    /**
     * No native ad ever caches here, so no callback is registered and there is none to remove.
     */
    public void removeAdsCallBack(String name) {
    }
}
