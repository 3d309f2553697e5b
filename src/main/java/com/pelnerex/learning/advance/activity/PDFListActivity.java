package com.pelnerex.learning.advance.activity;

import com.midanix.PageAdsAppCompactActivity;

/**
 * Declares nothing of its own; all behaviour comes from PageAdsAppCompactActivity.
 */
public class PDFListActivity extends PageAdsAppCompactActivity {
}
