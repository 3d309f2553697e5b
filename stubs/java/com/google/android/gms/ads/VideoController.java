package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) VideoController of a native ad.
 */
public abstract class VideoController {

    public abstract boolean hasVideoContent();
}
