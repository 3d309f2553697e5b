package com.midanix;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show ads. Banners and native slots are placed by the screens
 * themselves through AdsSDK; with no AdsSDK instance or no ad, the screens show only content.
 */
public class AdsAppCompactActivity extends AppCompatActivity {
}
