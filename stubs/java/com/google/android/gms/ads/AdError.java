package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdError: the type of a failed ad's report.
 */
public class AdError {
}
