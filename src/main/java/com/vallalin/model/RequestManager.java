package com.vallalin.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vallalin.listener.RequestCallback;

/**
 * Answers review requests from the app's own prompt settings; there is no review server. Every
 * answer reaches AppRater's listeners (no maximum), so a screen that waits for it
 * (activity.BaseActivity.loadContent) always goes on. The answer carries the dialog's words only
 * when RatingTracker's rules allow a prompt now: never after the user rated; after the install
 * more than firstMinHours and less than firstMaxHours since the first launch, later more than
 * laterMinHours and less than firstMaxHours since the last window began. The dialog, once shown,
 * starts the next window (as a shown inline prompt does); a window that is over is started afresh
 * by the inline prompt's check that follows each answer. The current count is the number of
 * prompts given so far, which AppRater weighs against its threshold.
 */
public class RequestManager {
    static final PromptText PROMPT_TEXT = new PromptText("Rate this app",
            "If you enjoy this app, please take a moment to rate it.", "Later", "Rate Now");
    // The inline prompt's own defaults: 48-72 h after install, then 24-72 h after the last window.
    static final PromptSettings SETTINGS = new PromptSettings(48L, 72L, 24L, true, true, false, PROMPT_TEXT);
    private static final String PROMPT_COUNT = "review_prompt_count";
    // The answer comes a moment after the request, as a server's would, when the asking screen
    // has its window (ReviewDialog shows only then).
    private static final long ANSWER_DELAY_MS = 1000L;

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

    public void request(final RequestCallback callback) {
        final String packageName = context.getPackageName();
        RatingTracker tracker = new RatingTracker(context, packageName);
        SharedPreferences prefs = context.getSharedPreferences(packageName + "_app_rater", Context.MODE_PRIVATE);
        boolean due = !tracker.isOptedOut() && isDue(tracker);
        int count = prefs.getInt(PROMPT_COUNT, 0) + (due ? 1 : 0);
        prefs.edit().putInt(PROMPT_COUNT, count).apply();
        final ResponseData data = new ResponseData(count, Integer.MAX_VALUE, due ? PROMPT_TEXT : null,
                due ? "Review prompt " + count : "No review prompt due");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onRequestSuccess(packageName, new ReviewResponse(data, SETTINGS));
            }
        }, ANSWER_DELAY_MS);
    }

    private static boolean isDue(RatingTracker tracker) {
        boolean install = tracker.isNewInstall();
        long hours = TimeUtils.elapsed(tracker.getCurrentTime(),
                install ? tracker.getFirstLaunchTime() : tracker.getLastLaunchTime());
        return hours > (install ? SETTINGS.getFirstMinHours() : SETTINGS.getLaterMinHours())
                && hours < SETTINGS.getFirstMaxHours();
    }
}
