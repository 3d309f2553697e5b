package com.vallalin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallalin.ResourceIds.LayoutIds;
import com.vallalin.ResourceIds.ThemeIds;
import com.vallalin.ResourceIds.ViewIds;
import com.vallalin.model.PromptText;
import com.vallalin.model.RatingTracker;

public class ReviewDialog {

    private Activity activity;
    private Dialog dialog;
    private PromptText text;
    private Boolean forceRating;

    /**
     * forceRating must not be null, because it is unboxed in show and in bindViews.
     */
    public static ReviewDialog create(Activity activity, Boolean forceRating, PromptText text) {
        ReviewDialog dialog = new ReviewDialog();
        dialog.activity = activity;
        dialog.forceRating = forceRating;
        dialog.text = text;
        return dialog;
    }

    public void show() {
        if (activity == null || text == null) return;
        // Nothing is shown while the activity lacks window focus.
        if (!activity.hasWindowFocus()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ThemeIds.themeDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(LayoutIds.layoutDialog, null);
        layout = bindViews(layout);
        builder.setView(layout);
        // When forceRating is true, back and outside taps cannot close the dialog and the dismiss
        // button is hidden, so rating is the only way out.
        builder.setCancelable(!this.forceRating);

        dialog = builder.create();
        dialog.show();
        // Showing starts the next window of RatingTracker's rules, as a shown inline prompt does.
        RatingTracker tracker = new RatingTracker(activity, activity.getApplicationContext().getPackageName());
        tracker.resetTimes();
        tracker.recordExpiry();
    }

    private View bindViews(View view) {
        TextView alertTitle = view.findViewById(ViewIds.textTitle);
        TextView alertBody = view.findViewById(ViewIds.textMessage);
        Button primaryButton = view.findViewById(ViewIds.buttonPrimary);
        Button secondaryButton = view.findViewById(ViewIds.buttonSecondary);

        String title = text.getTitle();
        // title must be non-null. An empty title keeps the layout's default text.
        if (!title.equals("")) alertTitle.setText(title);
        alertBody.setText(text.getMessage());
        secondaryButton.setText(text.getSecondaryText());
        primaryButton.setText(text.getPrimaryText());

        //Hide the dismiss button when the flag is set
        if(forceRating) primaryButton.setVisibility(View.GONE);

        //On tapping dismiss, close the dialog
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned in show before the view can receive clicks.
                dialog.dismiss();
            }
        });

        //On tapping rate, close the dialog; open the store
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(activity);
                // The store opens first and the dialog is dismissed after. The choice is kept, so no
                // prompt comes again (RatingTracker.isOptedOut).
                new RatingTracker(activity, activity.getApplicationContext().getPackageName()).recordRated();
                dialog.dismiss();
            }
        });

        return view;
    }

    private void openStore(Activity activity) {
        //Open Google Play store to the app's details page
        String appPackageName = activity.getApplicationContext().getPackageName();
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
