package com.midanix.util;

/**
 * Told when a native ad has been cached, so a list can rebind its ad slots.
 */
public interface AdsCallBack {
    void onNativeAdsCache();
}
