/*
 * Drives a bottom sheet that translates a tapped word, shows it, speaks it and can save it to a
 * vocabulary store. bindViews() must run first, since the shared listener writes to views it
 * finds. A word tap arriving in onMessage opens the sheet and asks TranslationHelper to translate,
 * passing this same listener. A word and meaning arriving in onMessageWithSource are stored,
 * loaded in a web view, spoken and shown, and a five-second timer is scheduled to hide the sheet.
 * Collapsing the sheet clears the selected word, which the toggle, drag and save paths all check.
 */
package com.jalvera.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jalvera.AppResources;
import com.jalvera.EditorialManager;
import com.jalvera.api.TranslationHelper;
import com.jalvera.callback.Callbacks;
import com.jalvera.util.db.EditorialDatabase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

public class TranslationSheet {
    private final Activity activity;
    private WebViewHelper webViewHelper;
    private LinearLayout bottomSheetLayout;
    private View translationView, emptyView, resultView;
    private LinearLayout toggleLayout;
    private BottomSheetBehavior behavior;
    private TextView wordText;
    private ImageView themeIcon;
    /**
     * Both null while nothing is selected; hideSheet resets them, and the toggle, drag guard and
     * save button test them.
     */
    private String selectedWord, selectedMeaning;
    private Handler handler;
    /**
     * Set once the hint toast has shown, so it appears at most once per instance.
     */
    private boolean hintShown;
    private EditorialDatabase vocabularyDao;
    private ProgressBar progressBar;

    private final Callbacks.LoadCallback listener = new Callbacks.LoadCallback() {
        @Override
        public void onProgressVisibility(int visibility) {
            // Lets the translation request show or hide the progress bar through the same
            // listener.
            progressBar.setVisibility(visibility);
        }

        @Override
        public void onException(Exception ex) {
        }

        @Override
        public void onMessage(String message) {
            // Empty taps are ignored; the text ends with " = " until the meaning arrives.
            if (!TextUtils.isEmpty(message)) {
                showSheet();
                wordText.setText(message + " = ");
                TranslationHelper.translateText(activity, message, listener);
            }
        }

        @Override
        public void onMessageWithSource(String word, String meaning) {
            TranslationSheet.this.selectedWord = word;
            TranslationSheet.this.selectedMeaning = meaning;
            // Devanagari in the word sets the flag passed to buildTranslateUrl.
            boolean hindi = AppUtils.containsDevanagari(selectedWord);
            showWord(selectedWord, hindi);
            speakWord(meaning);
            wordText.setText(word + " = " + meaning);
            // Dragging is switched on only now that a word exists; hideSheet switches it off
            // again.
            behavior.setDraggable(true);
            scheduleAutoHide();
        }
    };

    public TranslationSheet(Activity activity) {
        // Created on the constructing thread, so the auto-hide runnable runs on that thread's
        // looper.
        this.handler = new Handler();
        this.activity = activity;
    }


    /**
     * When speaker mode is on, speaking a single space flushes whatever is playing, since speech
     * uses QUEUE_FLUSH.
     */
    public void resetSpeech() {
        speakWord(" ");
    }

    public void stop() {
        stopTts();
    }

    public TranslationSheet bindViews(View rootView) {
        bottomSheetLayout = rootView.findViewById(AppResources.IdRes.bottom_sheet);
        toggleLayout = rootView.findViewById(AppResources.IdRes.layout_toggle);
        resultView = rootView.findViewById(AppResources.IdRes.layout_result);
        emptyView = rootView.findViewById(AppResources.IdRes.layout_empty);
        wordText = rootView.findViewById(AppResources.IdRes.tv_word);
        translationView = rootView.findViewById(AppResources.IdRes.layout_translation);
        WebView webView = rootView.findViewById(AppResources.IdRes.web_view);
        webViewHelper = new WebViewHelper(webView);
        themeIcon = rootView.findViewById(AppResources.IdRes.iv_speaker);
        // The behaviour is taken from the sheet layout; hideSheet fetches it again from the same
        // layout.
        behavior = BottomSheetBehavior.from(bottomSheetLayout);
        Button button = rootView.findViewById(AppResources.IdRes.btn_add_vocabulary);
        progressBar = rootView.findViewById(AppResources.IdRes.progress_bar);
        // Without a selected word the toggle only shows the hint; otherwise it flips between
        // expanded and collapsed.
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedWord == null) {
                    showSelectWordHint();
                    return;
                }
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // With no word, a drag is snapped back to collapsed and the translation area stays
                // hidden; with a word, the area shows in every state but collapsed.
                if (selectedWord == null) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    showSelectWordHint();
                    translationView.setVisibility(View.GONE);
                } else {
                    translationView.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
                }

                // Every collapse, including the one forced above, resets the sheet through
                // hideSheet.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    hideSheet();
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToVocabulary();
            }
        });
        // The icon reflects the stored preference on bind, before any tap.
        updateThemeIcon();
        themeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored speaker preference and redraws the icon; speakWord checks it
                // per word, so it affects later words, not speech already playing.
                AppPrefs.setSpeakerMode(activity, !AppPrefs.isSpeakerMode(activity));
                updateThemeIcon();
            }
        });


        return this;
    }

    private void updateThemeIcon() {
        themeIcon.setImageResource(AppPrefs.isSpeakerMode(activity) ?
                AppResources.DrawableIds.ic_speaker_on :
                AppResources.DrawableIds.ic_speaker_off);
    }


    public Callbacks.LoadCallback getListener() {
        return listener;
    }

    private void showSheet() {
        resultView.setVisibility(View.VISIBLE);
        themeIcon.setVisibility(View.VISIBLE);
        // Swaps the placeholder for the result area; hideSheet reverses each of these changes.
        emptyView.setVisibility(View.GONE);
        toggleLayout.setGravity(Gravity.CENTER);
        toggleLayout.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorIds.sheet_background));
    }

    /**
     * Clears any earlier timer first, so only the latest word's 5000 ms countdown can fire.
     */
    private void scheduleAutoHide() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSheet();
                }
            }, 5000);
        }
    }

    /**
     * Does nothing unless the sheet is already collapsed: if the user has expanded it when the 5 s
     * timer fires, the word stays until a later collapse calls this again.
     */
    private void hideSheet() {
        if (bottomSheetLayout == null) {
            return;
        }

        behavior = BottomSheetBehavior.from(bottomSheetLayout);
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            // The reset is posted to the toggle view's queue, so it runs after the current state
            // callback returns.
            toggleLayout.post(new Runnable() {
                @Override
                public void run() {
                    wordText.setText(AppResources.StringIds.word_placeholder);
                    resultView.setVisibility(View.GONE);
                    themeIcon.setVisibility(View.GONE);
                    translationView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    toggleLayout.setGravity(Gravity.BOTTOM);
                    toggleLayout.setBackgroundColor(Color.TRANSPARENT);
                    selectedWord = null;
                    selectedMeaning = null;
                    behavior.setDraggable(false);
                }
            });

        }

    }


    private void addToVocabulary() {
        if (selectedWord == null || selectedMeaning == null) {
            return;
        }
        // Fetched lazily on the first save and kept for later ones.
        if (vocabularyDao == null) {
            vocabularyDao = EditorialManager.getInstance().getArticleCache(activity);
        }
        // The save runs in the background. The word and meaning are taken at the tap, and the
        // toast shows that word.
        final String word = selectedWord;
        final String meaning = selectedMeaning;
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                vocabularyDao.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        vocabularyDao.saveWord(word, meaning);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                onSaved(null);
            }

            public void onSaved(Void vocabulary) {
                Toast.makeText(activity, word + " added in vocabulary.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void showSelectWordHint() {
        if (!hintShown) {
            AppUtils.showToast(activity, "Please select any word.");
            hintShown = true;
        }
    }

    private void showWord(String word, boolean isHindi) {
        // The URL is built from the word and the Devanagari flag, then loaded after a reload with
        // the web view background set.
        String complexUrl = AppUtils.buildTranslateUrl(word, isHindi);
        webViewHelper.getWebView().setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorIds.web_view_background));
        webViewHelper.reload();
        webViewHelper.loadUrl(complexUrl);
    }

    private void speakWord(String meaning) {
        // Skipped when speaker mode is off; the check is made per word.
        if (AppPrefs.isSpeakerMode(activity)) {
            EditorialManager.getInstance().getTtsHelper(activity).speak(meaning);
        }
    }

    private void stopTts(){
        EditorialManager.getInstance().getTtsHelper(activity).stop();
    }

    /**
     * Returns false after collapsing an expanded sheet, meaning the back press was used; true
     * tells the caller to handle back itself.
     */
    public boolean handleBack() {
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            return true;
        }
        return false;
    }
}
