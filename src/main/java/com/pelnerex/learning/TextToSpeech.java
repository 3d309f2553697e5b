/*
 * Screen with an editable text field and three buttons that copy its text to the clipboard,
 * replace it with the clipboard contents, or pass it to AnalyticsReporter.speak. onCreate sets the
 * layout, a banner ad and a toolbar with an up arrow, then initViews binds the field and registers
 * this activity as the one click listener for all three buttons, so onClick tells them apart by
 * view id.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.pelnerex.learning.analytics2.AnalyticsReporter;
import com.pelnerex.learning.utils.LearningUtils;

import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

public class TextToSpeech extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initViews; onClick relies on onCreate having run first.
     */
    EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_speech);
        RelativeLayout adMobView = findViewById(R.id.adViewtop);
        LearningUtils.setBannerAds(adMobView, this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
    }

    private void initViews() {
        inputText = (EditText) findViewById(R.id.et_text_speach);
        findViewById(R.id.ll_copy).setOnClickListener(this);
        findViewById(R.id.ll_paste).setOnClickListener(this);
        findViewById(R.id.ll_speaker).setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow reports android.R.id.home and is treated as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_copy) {
            LearningUtils.copyToClipboard(this, "Copy", "" + inputText.getText().toString());
        } else if (id == R.id.ll_paste) {
            // The clipboard text overwrites the whole field rather than inserting at the cursor.
            inputText.setText(LearningUtils.getClipboardText(this));
        } else if (id == R.id.ll_speaker) {
            // The speaker button speaks the entered text at the normal rate, 1.0.
            AnalyticsReporter.speak("" + inputText.getText().toString(), 1.0F);
        }
    }
}
