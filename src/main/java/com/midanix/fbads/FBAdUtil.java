package com.midanix.fbads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Plain stand-in for the Facebook Audience Network banner, an ad service that this build does not
 * have. A banner request shows no ad: the container is left empty.
 */
public class FBAdUtil {
    private static final FBAdUtil instance = new FBAdUtil();

    public static FBAdUtil getInstance() {
        return instance;
    }

    public void loadBannerAd(RelativeLayout view, Context context) {
        if (view != null) {
            view.removeAllViews();
        }
    }
}
