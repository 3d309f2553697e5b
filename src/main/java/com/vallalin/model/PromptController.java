package com.vallalin.model;

import android.app.Activity;

/**
 * Stand-in for the app store's in-app review sheet, which the store shows or withholds by its own
 * quota and which is not rebuilt here: show() only records the request. The prompts this module
 * draws itself are ReviewDialog and InlinePrompt.
 */
public class PromptController {
    private final Activity activity;

    public PromptController(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        ReviewLog.log(activity, "in-app review requested");
    }
}
