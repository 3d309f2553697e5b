package com.midanix;

/**
 * Told by NativeAdsListAdapter when the last row of its list is bound.
 */
public interface OnCustomLoadMore {
    void onLoadMore();
}
