package com.midanix.util;

/**
 * Registered with AdsSDK.addAdsCallBack under a name; told when a native ad has been cached, so
 * a list can rebind its ad slots.
 */
public interface AdsCallBack {
    void onNativeAdsCache();
}
