package com.vallalin.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.vallalin.listener.RequestCallback;

/**
 * Answers review requests from the app's own prompt settings; there is no review server. Each
 * request is counted (the dialog's current count). The result always reaches AppRater's listeners
 * (no maximum), and once the user rated it carries no words, so no dialog shows.
 */
public class RequestManager {
    static final PromptText PROMPT_TEXT = new PromptText("Rate this app",
            "If you enjoy this app, please take a moment to rate it.", "Later", "Rate Now");
    // The inline prompt's own defaults: 48-72 h after install, then 24-72 h after the last window.
    static final PromptSettings SETTINGS = new PromptSettings(48L, 72L, 24L, true, true, false, PROMPT_TEXT);
    private static final String REQUEST_COUNT = "review_request_count";

    private static RequestManager instance;
    private Context context;

    public static RequestManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new RequestManager();
        }
        instance.context = activity.getApplicationContext();
        return instance;
    }

    public RequestManager getReviewManager() {
        return this;
    }

    public void request(RequestCallback callback) {
        String packageName = context.getPackageName();
        RatingTracker tracker = new RatingTracker(context, packageName);
        SharedPreferences prefs = context.getSharedPreferences(packageName + "_app_rater", Context.MODE_PRIVATE);
        int count = prefs.getInt(REQUEST_COUNT, 0) + 1;
        prefs.edit().putInt(REQUEST_COUNT, count).apply();
        ResponseData data = new ResponseData(count, Integer.MAX_VALUE,
                tracker.isOptedOut() ? null : PROMPT_TEXT, "Review request " + count);
        callback.onRequestSuccess(packageName, new ReviewResponse(data, SETTINGS));
    }
}
