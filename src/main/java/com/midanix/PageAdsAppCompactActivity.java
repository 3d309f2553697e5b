package com.midanix;

/**
 * Base of the content pages: leaving a page by Back shows the loaded interstitial, which finishes
 * the page when it closes. With no interstitial loaded, Back works as usual.
 */
public class PageAdsAppCompactActivity extends AdsAppCompactActivity {

    @Override
    public void onBackPressed() {
        AdsInterstitial interstitial = AdsSDK.getInstance() == null ? null : AdsSDK.getInstance().getAdsInterstitial();
        if (interstitial != null && interstitial.isInterstitialAd()
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            interstitial.showInterstitial(this);
        } else {
            super.onBackPressed();
        }
    }
}
