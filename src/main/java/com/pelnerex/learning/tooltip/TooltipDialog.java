/*
 * Shows a full-screen dialog with one icon and one text, and closes it when its root layout is
 * tapped. The constructor stores the activity, icon resource and text, and sets the status bar
 * color. onCreate later builds the view from those fields.
 */
package com.pelnerex.learning.tooltip;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import latest.hindi.english.translator.R;

public class TooltipDialog extends Dialog  implements View.OnClickListener {

    Activity activity;
    int iconResId = 0;
    String text = "";

    public TooltipDialog(Activity activity, int iconResId, String text) {
        super(activity);
        this.activity = activity;
        this.iconResId = iconResId;
        this.text = text;
        int statusColor = Color.argb(400, 0, 0, 0);
        applyStatusBarColor(statusColor);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tooltip);
        // Views before Jelly Bean have no setBackground, so the older setBackgroundDrawable is
        // used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.iv_tooltip).setBackgroundDrawable(ContextCompat.getDrawable(activity, iconResId));
        } else {
            findViewById(R.id.iv_tooltip).setBackground(ContextCompat.getDrawable(activity, iconResId));
        }

        ((TextView) findViewById(R.id.tv_tooltip)).setText(text);

        // Matching the parent in both directions makes the dialog fill the screen, so a tap
        // anywhere lands on the root layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) findViewById(R.id.layout_tooltip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag starts true and is set false only here, by a tap on the root layout.
                dismissedByClick = false;
                dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {

    }

    boolean dismissedByClick = true;


    private void applyStatusBarColor(int color) {
        // The status bar color and the system-bar-background flag exist only from Lollipop on, so
        // older versions skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
