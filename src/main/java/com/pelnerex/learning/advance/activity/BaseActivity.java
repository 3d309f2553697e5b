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
    private boolean dayMode;
    protected ThemeColors helper;

    protected boolean isDayMode() {
        return helper.isDayMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // helper must be assigned before isDayMode runs, since it calls helper.isDayMode.
        // Overrides of isDayMode can rely on helper being set.
        helper = ThemeColors.of(this);
        dayMode = isDayMode();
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
