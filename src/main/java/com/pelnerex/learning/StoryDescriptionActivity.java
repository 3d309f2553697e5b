/*
 * Shows one story's HTML text, taken from the serialized CommonModel extra "commonData", and makes
 * each word that starts with a letter or digit tappable. Tapping a word opens a confirmation
 * dialog. Confirming calls translateWord, which fetches an en-hi translation through
 * ConfigResultHandler behind a progress dialog. The result is spoken with TtsHelper and shown in a
 * Snackbar whose action repeats the lookup. The selectedWord field carries the tapped word from
 * the dialog to its Yes button.
 */
package com.pelnerex.learning;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnerex.learning.advance.activity.BaseActivity;
import app.content.ConfigResultHandler;
import app.content.RetryHelper;
import com.jalvera.util.TtsHelper;
import com.pelnerex.learning.utils.date.DateUtils;

import com.google.android.material.snackbar.Snackbar;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.landelio.R;

import java.text.BreakIterator;
import java.util.Locale;

public class StoryDescriptionActivity extends BaseActivity {

    String screenTitle = "Story Des";
    /**
     * Overwritten each time the dialog opens; the Yes button reads this field, not a captured
     * copy.
     */
    String selectedWord = "";

    private TextView descriptionView;
    private CoordinatorLayout coordinatorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(latest.hindi.english.translator.R.layout.activity_story_description);
        coordinatorLayout = (CoordinatorLayout) findViewById(latest.hindi.english.translator.R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(latest.hindi.english.translator.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        descriptionView = (TextView) findViewById(latest.hindi.english.translator.R.id.tv_grammer_des);
        DateUtils.showMessageDialog(this, "story_des", latest.hindi.english.translator.R.drawable.swipe,
                getString(latest.hindi.english.translator.R.string.tittle_tooltip_left_right));

        Intent intent = getIntent();
        if (intent != null) {
            final CommonModel data = ((CommonModel) intent.getSerializableExtra("commonData"));

            // Plain text of the same HTML, so that the boundary offsets found in it line up with
            // the characters of the displayed text.
            String plainText = Html.fromHtml(data.getOptionQuestion()).toString();
            descriptionView.setText(Html.fromHtml(data.getOptionQuestion()));
            highlightWords(plainText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void highlightWords(String plainText) {
        // Setting the movement method first makes the TextView keep its text as Spannable, which
        // the cast below relies on; it also routes taps to the spans.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spannable = (Spannable) descriptionView.getText();

        BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
        iterator.setText(plainText);

        // Walks consecutive boundaries, so each segment is the half-open range from start to end.
        int start = iterator.first();
        int end = iterator.next();
        while (end != BreakIterator.DONE) {
            String word = plainText.substring(start, end);

            // Skips punctuation and whitespace segments; for example, "Hi, Ram" splits into "Hi",
            // ",", " " and "Ram", and only "Hi" and "Ram" get spans.
            if (Character.isLetterOrDigit(word.charAt(0))) {
                ClickableSpan clickableSpan = createWordSpan(word);

                // With exclusive edges, text later inserted at either end is not part of the span.
                spannable.setSpan(clickableSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            start = end;
            end = iterator.next();
        }
    }

    private ClickableSpan createWordSpan(final String word) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // show an alert dialog with the word you clicked
                Log.d("tapped on:", word);
                Toast.makeText(widget.getContext(), word, Toast.LENGTH_SHORT).show();

                showMeaningDialog(word);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
                // Black text with no underline makes tappable words look like the rest of the
                // story.
                ds.setColor(Color.BLACK);
            }
        };
    }

    private void hideProgress() {
        BaseUtil.hideDialog();
    }

    private void showProgress() {
        // Closes any dialog BaseUtil is already showing before opening a new one, so repeated
        // lookups do not stack progress dialogs.
        hideProgress();
        BaseUtil.showDialog(this, "Please Wait...", false);
    }

    public void showMeaningDialog(String word) {
        selectedWord = word;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(Html.fromHtml(String.format("आप <b>%s</b> शब्द का अर्थ पता करना चाहते हैं?", word)))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        translateWord(selectedWord);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void translateWord(final String word) {
        showProgress();

        ConfigResultHandler.fetchTranslation("en-hi", word, new ConfigResultHandler.ResponseCallback() {
            @Override
            public void onCustomResponse(boolean success, String wordMeaning) {
                // Every reply hides the progress dialog; a failed or empty meaning shows nothing
                // else.
                hideProgress();
                if (success && !TextUtils.isEmpty(wordMeaning)) {
                    TtsHelper.speakAtRate("" + wordMeaning, 1.0f);
                    showMeaningSnackbar("" + wordMeaning, word);
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // Here this is the anonymous callback, not the activity.
                RetryHelper.handleRetry(this, retry);
            }
        });
    }

    private void showMeaningSnackbar(String msg, final String word) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, Html.fromHtml("<font color=\"#ffffff\">" + msg + "</font>"), Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeats the lookup for the word captured when this Snackbar was built.
                        translateWord(word);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // snackbar_text comes from the com.landelio R class imported above.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }
}
