package com.midanix;

import android.view.View;

/**
 * Holder of a full-size native ad slot (a container that the ad layout was added to).
 */
public class NativeUnifiedAdsFullViewHolder extends NativeUnifiedAdsViewHolder {

    public NativeUnifiedAdsFullViewHolder(View itemView) {
        super(itemView);
    }
}
