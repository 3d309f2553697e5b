/*
 * Keeps at most one loaded AdMob interstitial and reloads it after each show ends. A load starts
 * from the constructor when the ad id is non-empty. Failed loads retry up to the AdsSDK retry
 * limit. showInterstitial records the activity, a finish flag and a callback, which the shared
 * FullScreenContentCallback later uses on dismissal or show failure. Both of those end states
 * clear the ad, report onAdClose, optionally finish the activity and start a new load.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsInterstitial {
    public static final String TAG = "AdsTest";
    private String adId;
    private Activity activity;
    private Context context;
    private int failCount = 0;
    /**
     * Attached to every loaded ad in onAdLoaded. Both overrides do the same cleanup, so a show
     * that fails ends the same way as a normal dismissal.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            Log.e(AdsInterstitial.TAG, "mInterstitialAd : onAdDismissedFullScreenContent");
            // The ad is cleared because a shown interstitial is not shown again;
            // isInterstitialAd() turns false until the reload at the end succeeds.
            AdsInterstitial.setInterstitialAd(AdsInterstitial.this, null);
            AdsInterstitial.setInterstitialAdShown(AdsInterstitial.this, false);
            if (AdsInterstitial.this.getOnFullScreenAdsCallback() != null) {
                AdsInterstitial.this.getOnFullScreenAdsCallback().onAdClose();
            }
            // The activity is finished only when showInterstitial was called with isActivityFinish
            // true.
            if (AdsInterstitial.getActivity(AdsInterstitial.this) != null && AdsInterstitial.isActivityFinish(AdsInterstitial.this)) {
                AdsInterstitial.getActivity(AdsInterstitial.this).finish();
            }
            // Reloading does not reset failCount, so retries used up by earlier load failures stay
            // used until a load succeeds or resetFailCount is called.
            AdsInterstitial.reloadFullAds(AdsInterstitial.this);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Log.e(AdsInterstitial.TAG, "mInterstitialAd : onAdFailedToShowFullScreenContent");
            AdsInterstitial.setInterstitialAd(AdsInterstitial.this, null);
            AdsInterstitial.setInterstitialAdShown(AdsInterstitial.this, false);
            if (AdsInterstitial.this.getOnFullScreenAdsCallback() != null) {
                AdsInterstitial.this.getOnFullScreenAdsCallback().onAdClose();
            }
            if (AdsInterstitial.getActivity(AdsInterstitial.this) != null && AdsInterstitial.isActivityFinish(AdsInterstitial.this)) {
                AdsInterstitial.getActivity(AdsInterstitial.this).finish();
            }
            AdsInterstitial.reloadFullAds(AdsInterstitial.this);
        }
    };
    /**
     * isActivityFinish, activity and onFullScreenAdsCallback are set by each showInterstitial call
     * and read later by the content callback.
     */
    private boolean isActivityFinish;
    private boolean isInterstitialAdShown;
    private InterstitialAd mInterstitialAd;
    private OnFullScreenAdsCallback onFullScreenAdsCallback;

    /**
     * Static accessors let the anonymous callbacks read and write the private fields.
     */
    static Activity getActivity(AdsInterstitial adsInterstitial) {
        Activity currentActivity = adsInterstitial.activity;
        return currentActivity;
    }

    static int getFailCount(AdsInterstitial adsInterstitial) {
        int count = adsInterstitial.failCount;
        return count;
    }

    static boolean isActivityFinish(AdsInterstitial adsInterstitial) {
        boolean finish = adsInterstitial.isActivityFinish;
        return finish;
    }

    static InterstitialAd getInterstitialAd(AdsInterstitial adsInterstitial) {
        InterstitialAd interstitialAd = adsInterstitial.mInterstitialAd;
        return interstitialAd;
    }

    static void setFailCount(AdsInterstitial adsInterstitial, int failCount) {
        adsInterstitial.failCount = failCount;
    }

    static void setInterstitialAdShown(AdsInterstitial adsInterstitial, boolean isShown) {
        adsInterstitial.isInterstitialAdShown = isShown;
    }

    static void setInterstitialAd(AdsInterstitial adsInterstitial, InterstitialAd interstitialAd) {
        adsInterstitial.mInterstitialAd = interstitialAd;
    }

    static void reloadFullAds(AdsInterstitial adsInterstitial) {
        adsInterstitial.initFullAds();
    }

    public interface OnFullScreenAdsCallback {
        void onAdClose();

        void onAdLoaded();

        void onAdRequestFail();
    }

    public AdsInterstitial(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        // With a null or empty adId no load ever starts, so showInterstitial finds no ad.
        if (!AdsSDK.isEmptyOrNull(adId)) {
            initFullAds();
        }
    }

    private void initFullAds() {
        Log.e(TAG, "mInterstitialAd : initFullAds");
        // When the SDK instance is missing or ads are disabled, nothing loads and no callback
        // fires.
        if (AdsSDK.getInstance() != null && AdsSDK.getInstance().isAdsEnable(this.context)) {
            Log.e(TAG, "mInterstitialAd initFullAds : load call");
            InterstitialAd.load(this.context, this.adId, AdsSDK.getAdRequest(), new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    Log.e(AdsInterstitial.TAG, "mInterstitialAd : onAdLoaded");
                    // A successful load resets the retry budget and attaches
                    // fullScreenContentCallback before any show can happen.
                    AdsInterstitial.setFailCount(AdsInterstitial.this, 0);
                    AdsInterstitial.setInterstitialAd(AdsInterstitial.this, interstitialAd);
                    AdsInterstitial.getInterstitialAd(AdsInterstitial.this).setFullScreenContentCallback(AdsInterstitial.this.fullScreenContentCallback);
                    if (AdsInterstitial.this.getOnFullScreenAdsCallback() != null) {
                        AdsInterstitial.this.getOnFullScreenAdsCallback().onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e(AdsInterstitial.TAG, "mInterstitialAd : onAdFailedToLoad");
                    AdsInterstitial.setInterstitialAd(AdsInterstitial.this, null);
                    if (AdsInterstitial.this.getOnFullScreenAdsCallback() != null) {
                        // onAdRequestFail is reported on every failure, including those followed
                        // by an automatic retry.
                        AdsInterstitial.this.getOnFullScreenAdsCallback().onAdRequestFail();
                    }
                    // Trace with a retry limit of 2: failures at counts 0 and 1 each reload, and
                    // the failure at count 2 stops, giving three requests in all.
                    if (AdsSDK.getInstance() != null && AdsInterstitial.getFailCount(AdsInterstitial.this) < AdsSDK.getInstance().getADS_REQUEST_RETRY_LIMIT()) {
                        AdsInterstitial.setFailCount(AdsInterstitial.this, AdsInterstitial.getFailCount(AdsInterstitial.this) + 1);
                        AdsInterstitial.reloadFullAds(AdsInterstitial.this);
                    }
                }
            });
        }
    }

    public OnFullScreenAdsCallback getOnFullScreenAdsCallback() {
        return this.onFullScreenAdsCallback;
    }

    public boolean isInterstitialAd() {
        // True only while a loaded ad is held; it is cleared on load failure, show failure or
        // dismissal.
        return this.mInterstitialAd != null;
    }

    public boolean isInterstitialAdShown() {
        return this.isInterstitialAdShown;
    }

    /**
     * Restores the retry budget; it does not start a load by itself.
     */
    public void resetFailCount() {
        this.failCount = 0;
    }

    public void setOnFullScreenAdsCallback(OnFullScreenAdsCallback onFullScreenAdsCallback) {
        this.onFullScreenAdsCallback = onFullScreenAdsCallback;
    }

    public void showInterstitial(Activity activity) {
        // Passes true and null, which replaces any callback set before with none.
        showInterstitial(activity, true, null);
    }

    /**
     * Stores the activity, flag and callback before showing, because the content callback reads
     * them after the ad closes.
     */
    public void showInterstitial(Activity activity, boolean isActivityFinish, OnFullScreenAdsCallback onFullScreenAdsCallback) {
        this.activity = activity;
        this.isActivityFinish = isActivityFinish;
        setOnFullScreenAdsCallback(onFullScreenAdsCallback);
        Log.e(TAG, "mInterstitialAd : showInterstitial : " + this.mInterstitialAd);
        if (this.mInterstitialAd != null) {
            // Stays true until the ad is dismissed or fails to show.
            this.isInterstitialAdShown = true;
            this.mInterstitialAd.show(activity);
        } else if (activity != null && isActivityFinish) {
            // Without a loaded ad, the activity finishes at once when the flag is set, and
            // onAdClose is not called.
            activity.finish();
        }
    }
}
