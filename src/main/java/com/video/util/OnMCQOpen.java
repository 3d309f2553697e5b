package com.video.util;

import android.app.Activity;

/**
 * Set by the app on VideoContentSdk: opens the test that belongs to a video.
 */
public interface OnMCQOpen {
    void onMcqOpen(int testCategoryId, int testSubCatId, int testId, Activity activity);
}
