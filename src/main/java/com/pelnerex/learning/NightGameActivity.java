/*
 * Runs a two-choice quiz paced by a moon that falls down the screen; each pass of its endlessly
 * repeating fall moves on to the next question. onCreate loads the category's unplayed questions
 * through TaskRunner2. The callback either finishes the screen for an empty list, or binds the
 * views, shows the first question and starts the moon after the first pre-draw. A tap disables
 * both options, scores the question and colours the tapped option, and a wrong tap makes the
 * correct option blink. The next moon pass re-enables the options and shows the next question, or
 * after the last one resets the category and opens the result screen.
 */
package com.pelnerex.learning;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content.NavigationUtil;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.prefs.AppPrefs;

import com.pelnerex.learning.model.commonpojo.CommonModel;

import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class NightGameActivity extends BaseActivity implements Animator.AnimatorListener, View.OnClickListener {
    private RelativeLayout mainLayout;
    private RelativeLayout optionALayout, optionBLayout;
    private LinearLayout moonLayout;

    private TextView optionAText;
    private TextView optionBText;
    private WebView questionWebView;
    /**
     * correctAnswer holds the text of the right option, not its letter, so taps are matched by
     * option text.
     */
    private String optionA = "", optionB = "", correctAnswer = "";
    private int categoryId = 0;
    private ArrayList<CommonModel> questions = new ArrayList<>();
    private int currentIndex = 0, questionCount = 0;
    private String levelNumber = "";
    private String gameName = "";
    /**
     * Both are kept so nextQuestion and onDestroy can stop them; blinkAnimator repeats until
     * cancelled.
     */
    private ValueAnimator blinkAnimator;
    private AnimatorSet moonAnimatorSet;
    private int activityId, serverGameIds = 0, screenHeight;
    /**
     * True between onResume and onPause; the moon's passes advance the quiz only while it is set.
     */
    private boolean isForeground = false;

    /**
     * Called only with a non-empty list, because showQuestion reads the list at index 0 without a
     * range check.
     */
    private void init() {
        questionWebView = findViewById(R.id.tv_night_game_question);
        // A fully transparent background, so the layout behind the question shows through the
        // WebView.
        questionWebView.setBackgroundColor(0x00000000);
        moonLayout = findViewById(R.id.ll_night_moon);
        mainLayout = findViewById(R.id.rl_night_game_main);
        optionAText = findViewById(R.id.tv_night_q1);
        optionBText = findViewById(R.id.tv_night_q2);
        optionALayout = findViewById(R.id.rv_background_option_A);
        optionBLayout = findViewById(R.id.rv_background_option_B);

        currentIndex = 0;
        showQuestion();

        optionALayout.setOnClickListener(this);
        optionBLayout.setOnClickListener(this);
        findViewById(R.id.iv_night_close).setOnClickListener(this);
    }

    private void readScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
    }

    /**
     * Disables both options first, so each question takes one tap until nextQuestion enables them
     * again; a tap never advances the screen itself. Example: options "cat" and "dog" with answer
     * letter B give correctAnswer "dog", so tapping "dog" matches.
     */
    private void checkAnswer(String str, RelativeLayout r) {
        setOptionsClickable(false);
        if (questions.size() > currentIndex) {
            if (correctAnswer.equalsIgnoreCase(str)) {
                LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, "" + questions.get(currentIndex).getId(), LearningDatabaseHelper.playedColumn, "1", LearningDatabaseHelper.scoreColumn, "1", LearningDatabaseHelper.maxScoreColumn, "1");
                r.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_correct_ans));
                DateUtils.playAnswerSound(NightGameActivity.this, "correct");
            } else {
                LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, "" + questions.get(currentIndex).getId(), LearningDatabaseHelper.playedColumn, "1", LearningDatabaseHelper.scoreColumn, "-1", LearningDatabaseHelper.maxScoreColumn, "1");
                DateUtils.playAnswerSound(NightGameActivity.this, "wrong");
                r.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_wrong_ans));
                // Highlight the option that was correct
                if (optionA.equalsIgnoreCase(correctAnswer)) {
                    blinkCorrectOption(1);
                } else if (optionB.equalsIgnoreCase(correctAnswer)) {
                    blinkCorrectOption(2);
                }
            }
        }
    }

    /**
     * Moves the moon from its starting offset to screenHeight over 10 s, repeating forever, with
     * this activity as its listener. Only the move repeats: the moon fades to 0 over the first 8
     * s, then to 0.5 over the next 2 s, and later passes keep alpha 0.5. Each question thus stays
     * up for one 10 s pass while the screen is in front.
     */
    private void startMoonAnimation() {
        ObjectAnimator animatorTranslate = ObjectAnimator.ofFloat(moonLayout, "translationY", screenHeight);
        animatorTranslate.setRepeatCount(ValueAnimator.INFINITE);
        animatorTranslate.addListener(this);
        animatorTranslate.setDuration(10000);
        ObjectAnimator animatorAlpha1 = ObjectAnimator.ofFloat(moonLayout, "alpha", 0.5f);
        animatorAlpha1.setDuration(2000);
        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(moonLayout, "alpha", 0f);
        animatorAlpha2.setDuration(8000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorAlpha2).before(animatorAlpha1).with(animatorTranslate);
        animatorSet.start();
        moonAnimatorSet = animatorSet;
    }

    /**
     * Cycles the chosen option's background from the correct-answer colour to the normal button
     * colour every 1050 ms, restarting after each cycle. i of 1 is option A and 2 is option B; any
     * other value changes nothing. It runs until nextQuestion or onDestroy cancels it.
     */
    private void blinkCorrectOption(final int i) {
        int colorFrom = getResources().getColor(R.color.corrrect_answer_color_code);
        int colorTo = getResources().getColor(R.color.game_button_color);
        blinkAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        blinkAnimator.setDuration(1050);

        blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (i == 1) {
                    optionALayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                } else if (i == 2) {
                    optionBLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            }

        });
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.start();
    }

    private void setupQuestions() {
        questionCount = questions.size();
        if (questionCount != 0) {
            init();
        } else {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.categoryIdColumn, "" + categoryId, LearningDatabaseHelper.playedColumn, "0", "", "", "", "");
            finish();
        }
        // An empty list finishes the screen without init, leaving mainLayout null, so the moon is
        // only set up when views were bound.
        if (mainLayout != null) {
            mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Remove the listener to avoid multiple calls
                    mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Now you can get the measured height
                    readScreenHeight();
                    startMoonAnimation();
                    // Returning false cancels this drawing pass.
                    return false;
                }
            });
        }
    }

    /**
     * Finishing after the start keeps Back from leading to the finished game.
     */
    private void openResult() {
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra("oritention", false);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids", serverGameIds);
        startActivity(intent);
        finish();
    }

    /**
     * Extras are read only when the intent has a bundle. A missing string extra inside a bundle
     * yields null, replacing the empty default.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getIntExtra("cat_id", 0);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            activityId = getIntent().getIntExtra("activity_id", 0);
            serverGameIds = getIntent().getIntExtra("server_game_ids", 0);
        }
    }

    /**
     * Callers must keep currentIndex below questionCount. The question's HTML goes into the
     * WebView unstripped, inside a page with white text, while the options are stripped.
     */
    private void showQuestion() {
        optionA = DateUtils.stripHtml(questions.get(currentIndex).getOptionA());
        optionB = DateUtils.stripHtml(questions.get(currentIndex).getOptionB());
        questionWebView.getSettings().setJavaScriptEnabled(true);
        String data = "<html><head><style type=\"text/css\">body{color: #fff;}</style></head><body>" + questions.get(currentIndex).getOptionQuestion() + "</body></html>";
        questionWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        optionAText.setText(optionA);
        optionBText.setText(optionB);
        // A stripped answer of A or B, in any case, becomes that option's text. Any other value
        // leaves correctAnswer holding the previous question's text.
        if (DateUtils.stripHtml(questions.get(currentIndex).getOptionAns()).equalsIgnoreCase("A")) {
            correctAnswer = optionA;
        } else if (DateUtils.stripHtml(questions.get(currentIndex).getOptionAns()).equalsIgnoreCase("B")) {
            correctAnswer = optionB;
        }

    }

    /**
     * Re-enables the options, records max score 1 for the current question, stops any blink and
     * restores the default background on both options. It then shows the next question, or after
     * the last one gives the category's rows played 0, saves levelNumber under the gameName key
     * and opens the result. Any exception is caught and ignored, leaving the later steps undone.
     */
    public void nextQuestion() {
        try {
            setOptionsClickable(true);
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, "" + questions.get(currentIndex).getId(), LearningDatabaseHelper.maxScoreColumn, "1", "", "", "", "");
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator.end();
            }
            currentIndex++;
            // The same drawable instance is set on both option layouts.
            Drawable dr = getResources().getDrawable(R.drawable.dark_game_button_white);
            optionALayout.setBackgroundDrawable(dr);
            optionBLayout.setBackgroundDrawable(dr);
            if (currentIndex < questionCount) {
                showQuestion();
            } else {
                LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.categoryIdColumn, "" + categoryId, LearningDatabaseHelper.playedColumn, "0", "", "", "", "");
                AppPrefs.putStringPref(NightGameActivity.this, gameName, levelNumber);
                openResult();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets enabled as well as clickable, so a disabled option also shows its disabled state.
     */
    private void setOptionsClickable(boolean isClickable) {
        optionALayout.setClickable(isClickable);
        optionALayout.setEnabled(isClickable);
        optionBLayout.setClickable(isClickable);
        optionBLayout.setEnabled(isClickable);
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    // Each pass of the moon moves on to the next question
    @Override
    public void onAnimationRepeat(Animator animator) {
        // While the screen is hidden, passes go by without advancing, so the question on screen
        // stays until the user returns.
        if (isForeground) {
            nextQuestion();
        }
    }

    @Override
    public void onClick(View view) {
        // Each option passes its own text and layout, so checkAnswer can colour the tapped one.
        switch (view.getId()) {
            case R.id.rv_background_option_A:
                checkAnswer(optionA, optionALayout);
                break;
            case R.id.rv_background_option_B:
                checkAnswer(optionB, optionBLayout);
                break;
            case R.id.iv_night_close:
                finish();
                break;
        }
    }

    private Void fetchQuestions() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadUnplayedGames(questions, categoryId);
    }

    private void onQuestionsLoaded(Void aVoid) {
        setupQuestions();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_night_game);
        RelativeLayout relativeLayout = findViewById(R.id.adViewtop);
        NavigationUtil.showBannerAd(relativeLayout, this);
        readIntentExtras();
        TaskRunner2.getInstance().executeWithCallback(NightGameActivity.this::fetchQuestions, this::onQuestionsLoaded);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Both animators repeat endlessly, so they are cancelled to stop their callbacks from
        // reaching the destroyed screen.
        if (moonAnimatorSet != null) {
            moonAnimatorSet.cancel();
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        super.onDestroy();
    }
}
