/*
 * Base activity that sets up a rating prompt when created; when the rater request succeeds, it
 * unregisters this activity's callback and shows a prompt, and any result callback then loads the
 * subclass's content.
 */
package com.pelnerex.learning.activity;

import android.os.Bundle;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.AppApplication;
import com.vallalin.listener.RequestCallback;
import com.vallalin.listener.ResultCallback;
import com.vallalin.model.PromptController;
import com.vallalin.model.PromptText;
import com.vallalin.model.ReviewResponse;

public abstract class BaseActivity extends PageAdsAppCompactActivity implements RequestCallback, ResultCallback {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rating prompt is set up per activity here and released in onRequestSuccess by this
        // activity's hashCode.
        AppApplication.getInstance().initAppRater(this);
    }

    @Override
    public void onRequestSuccess(String s, ReviewResponse appConfig) {
        // The callback key is this instance's hashCode().
        AppApplication.getInstance().getAppRater(this).removeCallback(hashCode());
        PromptController prompt = new PromptController(this);
        prompt.show();
    }

    /**
     * Subclasses load their page content here; onResult is the only caller shown.
     */
    protected abstract void loadContent();

    @Override
    public void onResult(Boolean shouldPostpone, PromptText clicked) {
       // Both arguments are ignored, so content loads whatever the user chose.
       loadContent();
    }

    /**
     * Errors are ignored here, so this path never calls loadContent.
     */
    @Override
    public void onRequestError(String message) {

    }

}
