package com.midanix.nativead;

import android.app.Activity;
import android.view.View;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.util.AdsUtil;

/**
 * Puts the cached native ad of AdsSDK into an ad slot. Without an SDK instance or a cached ad the
 * slot is hidden, so only content shows.
 */
public class NativeAdsUIUtil {

    public static void bindUnifiedNativeAd(Activity activity, NativeUnifiedAdsViewHolder holder, boolean isVideoAds) {
        if (AdsSDK.getInstance() == null) {
            holder.parent.setVisibility(View.GONE);
        } else {
            AdsUtil.bindUnifiedNativeAd(AdsSDK.getInstance().getAdsNative(), holder, isVideoAds);
        }
    }
}
