/*
 * Decides whether an inline rating banner may appear and draws it into host RelativeLayouts.
 * create replaces the shared instance with default limits, the setters override them, and
 * initialize reads launch times from RatingTracker and sets canShow once. A new install qualifies
 * when the hours since first launch lie strictly between firstMinHours and firstMaxHours.
 * Otherwise the hours since last launch must lie strictly between laterMinHours and firstMaxHours,
 * and past the upper bound the stored times are reset. show must follow initialize: it inflates
 * the banner into a parent, or without one and with autoClose opens PromptController instead; a
 * rating tap records the choice, which blocks later shows.
 */
package com.vallalin.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalin.ResourceIds.LayoutIds;
import com.vallalin.ResourceIds.ViewIds;
import com.vallalin.model.PromptController;
import com.vallalin.model.PromptText;
import com.vallalin.model.RatingTracker;
import com.vallalin.model.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class InlinePrompt {

    private final Activity activity;
    private final PromptController prompter;
    private final RatingTracker tracker;
    private final String packageName;
    private String firstLaunchTime;
    private String lastLaunchTime;
    /**
     * Time strings from RatingTracker; TimeUtils.elapsed turns pairs of them into a difference
     * that is compared with the hour limits.
     */
    private String currentTime;

    private boolean showOnFirst;
    private boolean autoClose;
    /**
     * Set only by evaluateEligibility and never reset, so one successful initialize lets show draw
     * until the user opts out.
     */
    private boolean canShow = false;
    /**
     * The first show call draws whenever the guard passes; later calls also need dismissed to be
     * false and showOnFirst to be false.
     */
    private boolean firstCheckDone = false;
    /**
     * Set only when persistent is true and the dismiss button is tapped.
     */
    private boolean dismissed = false;

    private long firstMinHours;
    private long firstMaxHours;
    private long laterMinHours;

    private PromptText promptText;
    private static InlinePrompt instance;
    /**
     * Every parent drawn into is kept, so a tap on any banner clears all of them.
     */
    private List<RelativeLayout> shownLayouts;
    private boolean persistent;

    private InlinePrompt(Activity activity) {
        this.shownLayouts = new ArrayList<>();

        this.activity = activity;
        this.packageName = activity.getApplicationContext().getPackageName();
        //default values
        this.firstMinHours = 48L;
        this.showOnFirst = true;
        this.autoClose = true;
        this.firstMaxHours = 72L;
        this.laterMinHours = 24L;
        this.persistent = false;

        this.tracker = new RatingTracker(activity, packageName);
        this.prompter = new PromptController(activity);
        // Registered per instance, so each one unhooks itself and releases its layouts when its
        // own Activity is destroyed.
        releaseOnDestroy();
    }

    public static InlinePrompt getInstance() {
        return instance;
    }

    public static InlinePrompt create(Activity activity) {
        // Each call replaces the shared instance, so getInstance returns the most recently created
        // prompt until its Activity is destroyed.
        instance = new InlinePrompt(activity);
        return instance;
    }

    public InlinePrompt setFirstMinHours(long hours) {
        this.firstMinHours = hours;
        return this;
    }

    public InlinePrompt setFirstMaxHours(long hours) {
        this.firstMaxHours = hours;
        return this;
    }

    public InlinePrompt setLaterMinHours(long hours) {
        this.laterMinHours = hours;
        return this;
    }

    public InlinePrompt setShowOnFirst(boolean showOnFirst) {
        this.showOnFirst = showOnFirst;
        return this;
    }

    public InlinePrompt setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public InlinePrompt setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public InlinePrompt setPromptText(PromptText promptText) {
        this.promptText = promptText;
        return this;
    }

    public void initialize() {
        this.firstLaunchTime = tracker.getFirstLaunchTime();
        this.lastLaunchTime = tracker.getLastLaunchTime();
        this.currentTime = tracker.getCurrentTime();
        this.evaluateEligibility();
    }

    public void show(RelativeLayout parent) {
        // Nothing is drawn before initialize has set canShow, or once the tracker reports an
        // opt-out.
        if (!canShow || tracker == null || tracker.isOptedOut()) { return; }

        // With showOnFirst true, each instance draws the banner on its first show call only.
        if (firstCheckDone) { if (dismissed || showOnFirst) { return; }
            if (parent != null) this.inflateInto(parent);
            else if (autoClose)  { showFallback(); }
        } else {
            this.firstCheckDone = true;
            if(parent != null) this.inflateInto(parent);
            else if(autoClose) { showFallback(); }
        }
    }

    private void showFallback() {
        if(prompter != null) { prompter.show(); }
    }

    private void releaseOnDestroy() {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // Destruction of other activities is ignored; instance is cleared only if a later
                // create has not already replaced it.
                if (a != activity) return;
                app.unregisterActivityLifecycleCallbacks(this);
                shownLayouts.clear();
                if (instance == InlinePrompt.this) instance = null;
            }
        });
    }

    private void evaluateEligibility() {
        // New installs use the first-launch window; once eligible, the tracker's show-on-install
        // flag is cleared.
        if (tracker.isNewInstall()) {
            if (isEligibleAfterInstall()) {
                tracker.setShowOnInstall(false);
                canShow = true;
            }
        } else if (isEligibleAfterLaunch()) {
            canShow = true;
        }
    }

    //New install: eligible once more than firstMinHours but less than firstMaxHours
    //have passed since the first launch; past the window the times are reset
    private boolean isEligibleAfterInstall() {

        // With defaults, 50 hours gives true (50 > 48 and 50 < 72); 80 hours resets times, records
        // expiry and gives false; 48 hours gives false because both bounds are strict.
        long difference = TimeUtils.elapsed(currentTime, firstLaunchTime);
        if(difference > firstMinHours) {
            if(difference < firstMaxHours) return true;
            else { expirePrompt(true); }
        }
        return false;
    }

    private boolean isEligibleAfterLaunch() {
        long difference = TimeUtils.elapsed(currentTime, lastLaunchTime);
        if(difference > laterMinHours) {
            // The upper bound reuses firstMaxHours; with defaults, 30 hours gives true, while 100
            // hours resets the times without recording expiry.
            if(difference < firstMaxHours) return true;
            else { expirePrompt(false); }
        }
        return false;
    }

    /**
     * Both windows reset the stored times, but only the install window also records expiry.
     */
    private void expirePrompt(boolean onInstall) {
        tracker.resetTimes();
        if(onInstall) { tracker.recordExpiry(); }
    }

    private void inflateInto(RelativeLayout parentLayout) {
        shownLayouts.add(parentLayout);
        LayoutInflater inflater = LayoutInflater.from(parentLayout.getContext());

        // Clearing first keeps repeated draws into the same parent from stacking banners; inflate
        // attaches the banner and returns the parent, which bindViews then searches.
        parentLayout.removeAllViews();
        View view = inflater.inflate(LayoutIds.layoutInline, parentLayout);
        bindViews(view);
    }

    private View bindViews(View view) {
        TextView inlineTitle = view.findViewById(ViewIds.textHeader);
        TextView inlineMessage = view.findViewById(ViewIds.textBody);
        Button primaryButton = view.findViewById(ViewIds.buttonPrimary);
        Button secondaryButton = view.findViewById(ViewIds.buttonSecondary);

        if (promptText != null) {
            String title = promptText.getTitle();
            if (!title.equals("") && inlineTitle != null) inlineTitle.setText(title);
            inlineMessage.setText(promptText.getMessage());
            secondaryButton.setText(promptText.getSecondaryText());
            primaryButton.setText(promptText.getPrimaryText());
        }

        // These run on each draw, before any tap, so showing the banner is enough to mark it shown
        // and restart RatingTracker's window.
        if (showOnFirst) tracker.setFirstShown(true);
        expirePrompt(true);

        //Remove the inline layout when tapped to dismiss
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLayouts();
                // Without persistent, dismiss only removes the current banners, and a later show
                // call may draw again.
                if(persistent) dismissed = true;
            }
        });

        //Remove the inline layout and open store when tapped to rate
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(activity);
                clearLayouts();
                // Recording the rating makes isOptedOut true, which blocks both this prompt and
                // AppRater.configurePrompt afterwards.
                tracker.recordRated();
            }
        });

        return view;
    }

    private void clearLayouts() {
        // Null or already empty parents are skipped, and the list is emptied so later taps do not
        // touch old parents.
        for(RelativeLayout parent : shownLayouts) {
            if(parent != null) {
                if(parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            }
        }
        shownLayouts.clear();
    }

    private void openStore(Activity activity) {
        // Uses the package name captured at construction.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(rateIntent);
    }
}
