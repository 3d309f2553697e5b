package com.midanix;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Holds a native ad slot: parent is the view that is shown or hidden, unifiedNativeAdView the ad
 * view found inside it (null when the layout has none, which hides the slot).
 */
public class NativeUnifiedAdsViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView unifiedNativeAdView;
    public View parent;

    public NativeUnifiedAdsViewHolder(View itemView) {
        super(itemView);
        parent = itemView;
        unifiedNativeAdView = findAdView(itemView);
    }

    private static UnifiedNativeAdView findAdView(View view) {
        if (view instanceof UnifiedNativeAdView) {
            return (UnifiedNativeAdView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                UnifiedNativeAdView adView = findAdView(group.getChildAt(i));
                if (adView != null) {
                    return adView;
                }
            }
        }
        return null;
    }
}
