/*
 * Runs one review-prompt flow for the current Activity. requestReview asks RequestManager's review
 * manager for a response. On success it stores the package name and response and sets ready. It
 * then builds the inline prompt through configurePrompt, runs processResponse and calls every
 * registered RequestCallback. processResponse passes the threshold and response data to
 * ResultNotifier, whose result opens a ReviewDialog and goes to each ResultCallback listener.
 * configurePrompt and processResponse only log an error while response is still null, so they need
 * a successful request first; showInline draws only after configurePrompt has created the prompt.
 */
package com.vallalin;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vallalin.dialog.ReviewDialog;
import com.vallalin.listener.RequestCallback;
import com.vallalin.listener.ResultCallback;
import com.vallalin.model.PromptSettings;
import com.vallalin.model.PromptText;
import com.vallalin.model.RatingTracker;
import com.vallalin.model.RequestManager;
import com.vallalin.model.ReviewLog;
import com.vallalin.model.ReviewResponse;
import com.vallalin.model.ResponseData;
import com.vallalin.ui.InlinePrompt;
import com.vallalin.ui.ResultNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppRater {

    /**
     * Set by the first getInstance call and never cleared in this class, so listeners, callbacks
     * and the last response stay shared across activities.
     */
    private static AppRater instance;

    private List<ResultCallback> listeners;
    /**
     * Keyed by a caller-chosen id, so adding a second callback under the same id replaces the
     * first.
     */
    private HashMap<Integer, RequestCallback> callbacks;

    /**
     * Set true only in onRequestSuccess and never set back to false.
     */
    private boolean ready = false;

    /**
     * Fixed by the first getInstance call; ResultNotifier compares it against the response's max
     * and current counts.
     */
    private int threshold;
    private String packageName;
    private RatingTracker tracker;
    private ReviewResponse response;
    private Activity activity;

    private AppRater(Activity activity, int threshold) {
        this.listeners = new ArrayList<>();
        this.callbacks = new HashMap<>();

        this.activity = activity;
        // Used here only for the opt-out check in canPrompt.
        this.tracker = new RatingTracker(activity, activity.getApplicationContext().getPackageName());
        this.threshold = threshold;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only the first call creates the instance. Later calls point it at their activity, so that
     * dialogs and prompts go to a live screen; the threshold they pass is ignored.
     */
    public static AppRater getInstance(Activity activity, int threshold) {
        if(instance == null) {
            instance = new AppRater(activity, threshold);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    public AppRater addListener(ResultCallback listener) {
        this.listeners.add(listener);
        return this;
    }

    public AppRater addCallback(int id, RequestCallback callback) {
        try {
            this.callbacks.put(id, callback);
        } catch (Exception e) { e.printStackTrace(); }
        return this;
    }

    public void removeCallback(int id) {
        // An unknown id or an empty map leaves the map unchanged.
        try { if (callbacks != null && callbacks.size() > 0) {
            if (callbacks.get(id) != null) {
                callbacks.remove(id);
            }
        }} catch (Exception e) { e.printStackTrace(); }
    }

    public AppRater requestReview() {
        RequestManager.getInstance(activity).getReviewManager().request(new RequestCallback() {
            @Override
            public void onRequestSuccess(String packageName, ReviewResponse response) {
                // configurePrompt runs before processResponse, so the inline prompt exists by the
                // time the dialog and listeners are reached; the RequestCallbacks are told last.
                ReviewLog.log(packageName);
                ready = true;
                AppRater.this.packageName = packageName;
                AppRater.this.response = response;
                AppRater.this.configurePrompt();
                if(listeners != null) processResponse();
                notifyCallbacks();
            }

            @Override
            public void onRequestError(String error) {
                // On error only a log line is written: ready, packageName and response keep their
                // earlier values.
                ReviewLog.log(error);
            }
        });
        return this;
    }

    private void notifyCallbacks() {
        try { if (callbacks != null && callbacks.size() > 0) {
            // A copy: each callback removes itself (activity.BaseActivity.onRequestSuccess).
            Set<Integer> keys = new HashSet<>(callbacks.keySet());
            for (int key: keys) {
                if (callbacks.get(key) != null) {
                    // Each registered callback gets the message "true" and a null response, not
                    // the response just received.
                    callbacks.get(key).onRequestSuccess("true", null);
                }
            }}
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void processResponse() {
        if(response == null) {
            ReviewLog.log(activity, "Error :102 (Invalid Request)");
            return;
        }

        ResponseData data = response.getData();
        ResultNotifier.create(threshold, data)
            .withLogMessage(data.getLogMessage())
            .setListener(new ResultCallback() {
                @Override
                public void onResult(Boolean state, PromptText text) {
                    // The dialog is shown before the listeners are told. The state is passed on as
                    // the dialog's forceRating flag.
                    ReviewDialog.create(activity, state, text).show();

                    if(listeners != null) for(ResultCallback listener : listeners) {
                        listener.onResult(state, text);
                    }
                }
            })
            .dispatch();
    }

    public void configurePrompt() {
        if(response == null) {
            ReviewLog.log(activity, "Error :103 (Invalid Request)");
            return;
        }

        PromptSettings settings = response.getSettings();
        // canPrompt turns false once a rating has been recorded, and then no InlinePrompt is
        // created here.
        if (canPrompt()) {
            InlinePrompt.create(activity)
                .setFirstMinHours(settings.getFirstMinHours())
                .setFirstMaxHours(settings.getFirstMaxHours())
                .setLaterMinHours(settings.getLaterMinHours())
                .setShowOnFirst(settings.isShowOnFirst())
                .setAutoClose(settings.isAutoClose())
                .setPersistent(settings.isPersistent())
                .setPromptText(settings.getPromptText())
                .initialize();
        }
    }

    public void showInline(RelativeLayout parent) {
        // Does nothing while no InlinePrompt exists, for example before a successful request,
        // after opting out, or after the prompt's Activity was destroyed.
        if((InlinePrompt.getInstance()!= null) && (parent != null)) {
            InlinePrompt.getInstance().show(parent);
        }
    }

    private boolean canPrompt() {
        return !tracker.isOptedOut();
    }
}
