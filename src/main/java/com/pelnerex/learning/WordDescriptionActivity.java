/*
 * Holds one English/Hindi pair in two fields. onCreate reads the pair from the intent extras,
 * shows each side as formatted HTML, and makes this activity the click listener for the copy and
 * speak icons. onClick reads the same fields again and removes the markup before copying or
 * speaking. The toolbar's up arrow finishes the screen the same way the back key does.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.content.NavigationUtil;

import com.pelnerex.learning.advance.activity.BaseActivity;
import com.pelnerex.learning.analytics2.AnalyticsReporter;
import com.pelnerex.learning.utils.LearningUtils;

import latest.hindi.english.translator.R;

/**
 * One English/Hindi pair, opened from a chat line or a vocabulary word with the extras "english"
 * and "hindi". Copy puts the pair on the clipboard; speak reads the English text.
 */
public class WordDescriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields start empty, so the views and onClick still have text when the intent carries no
     * extras bundle.
     */
    private String english = "";
    private String hindi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_description);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString with a default gives "" when the key is missing or mapped to null, so the
            // fields never become null here.
            english = extras.getString("english", "");
            hindi = extras.getString("hindi", "");
        }
        ((TextView) findViewById(R.id.tv_english)).setText(Html.fromHtml(english));
        ((TextView) findViewById(R.id.tv_hindi)).setText(Html.fromHtml(hindi));
        // Both icons share one listener, and onClick tells them apart by view id.
        findViewById(R.id.iv_voc_copy).setOnClickListener(this);
        findViewById(R.id.iv_voc_speak).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_voc_copy) {
            // Copies the plain text of both sides joined by " = ". For example, "<b>Hello</b>" and
            // "Namaste" are copied as "Hello = Namaste".
            LearningUtils.copyToClipboard(this, "Copy",
                    Html.fromHtml(english).toString() + " = " + Html.fromHtml(hindi).toString());
        } else if (v.getId() == R.id.iv_voc_speak) {
            // Only the English side is spoken, with its markup removed.
            AnalyticsReporter.speak(Html.fromHtml(english).toString(), 1.0F);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as back;
        // any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
