/*
 * Places one banner in a given RelativeLayout. Depending on AdsSDK.isFBAds, the banner comes
 * either from FBAdUtil or from an AdMob AdView. For AdMob, a failed load is retried on the same
 * AdView while the retry count is under a limit and the device is connected. A successful load
 * resets that count and re-attaches the view.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.midanix.fbads.FBAdUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.helper.util.BaseUtil;

public class AdsBanner {

    /**
     * After the first failed load, up to 3 reloads are made, so one initAdsAdmob call makes at
     * most 4 load attempts.
     */
    static final int FAILED_MAX_COUNT = 3;
    private int failCount = 0;

    /**
     * The static accessors give the anonymous AdListener read and write access to the private
     * failCount.
     */
    static int getFailCount(AdsBanner adsBanner) {
        int count = adsBanner.failCount;
        return count;
    }

    static void setFailCount(AdsBanner adsBanner, int failCount) {
        adsBanner.failCount = failCount;
    }

    /**
     * Gives an anchored adaptive size for the screen width in dp. For example, 1080 px at density
     * 2.75 gives (int) 392.7 = 392 dp. A null activity falls back to the fixed AdSize.BANNER.
     */
    public AdSize getAdSize(Activity activity) {
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (outMetrics.widthPixels / outMetrics.density));
        }
        return AdSize.BANNER;
    }

    /**
     * The FBAdUtil path is used only when the AdsSDK instance exists, isFBAds returns true and
     * FBAdUtil has an instance; every other case loads AdMob.
     */
    void initAds(RelativeLayout viewGroup, String id, AdSize adSize, Context context) {
        if (AdsSDK.getInstance() == null || !AdsSDK.getInstance().isFBAds(context) || FBAdUtil.getInstance() == null) {
            initAdsAdmob(viewGroup, id, adSize, context);
        } else {
            FBAdUtil.getInstance().loadBannerAd(viewGroup, context);
        }
    }

    void initAdsAdmob(final RelativeLayout view, String adsUnitId, AdSize adSize, Context context) {
        // An empty or null unit id, a null context or a null view skips the banner entirely.
        if (!AdsId.isEmptyOrNull(adsUnitId) && context != null && view != null) {
            // Each call starts a fresh retry budget for its new AdView.
            this.failCount = 0;
            final AdView adView = new AdView(context);
            adView.setAdUnitId(adsUnitId);
            adView.setAdSize(adSize);
            adView.loadAd(AdsSDK.getAdRequest());
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Trace of the retry count: failures at counts 0, 1 and 2 each raise the count
                    // and reload; a failure at count 3, or while offline, stops retrying.
                    if (AdsBanner.getFailCount(AdsBanner.this) < FAILED_MAX_COUNT && BaseUtil.isConnected(AdsSDK.getInstance().getContext())) {
                        AdsBanner.setFailCount(AdsBanner.this, AdsBanner.getFailCount(AdsBanner.this) + 1);
                        adView.loadAd(AdsSDK.getAdRequest());
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdsBanner.setFailCount(AdsBanner.this, 0);
                    if (view != null) {
                        // removeAllViews runs first so the layout keeps only this AdView, even
                        // though it was already added below.
                        view.removeAllViews();
                        view.addView(adView);
                    }
                }
            });
            // The AdView is attached right away, before loading finishes, so the layout changes as
            // soon as this method runs.
            view.removeAllViews();
            view.addView(adView);
        }
    }
}
