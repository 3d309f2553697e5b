package com.pelnerex.learning.advance.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.advance.util.ThemeColors;

/**
 * The screens' base (also named base., core. and t7.BaseActivity): ads, and through
 * activity.BaseActivity the rating prompt.
 */
public abstract class BaseActivity extends com.pelnerex.learning.activity.BaseActivity {
    private boolean adsEnabled;
    protected ThemeColors helper;

    protected boolean checkAdsEnabled() {
        return helper.isOnline();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // helper must be assigned before checkAdsEnabled runs, since it calls helper.isOnline.
        // Overrides of checkAdsEnabled can rely on helper being set.
        helper = ThemeColors.of(this);
        adsEnabled = checkAdsEnabled();
        initBase();
    }

    private void initBase() {
        initUi();
    }

    /**
     * Hook for subclasses, run at the end of onCreate here (before a subclass's own onCreate body).
     */
    protected void initUi() {
    }

    /**
     * The screens load their content themselves; nothing waits for the rating prompt's answer.
     */
    @Override
    protected void loadContent() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

}
