package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdRequest, which no registry here serves. A request
 * carries nothing: no ad service is reached and every load fails.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
