/*
 * Runs a four-option listening quiz: each question from the category's unplayed games is spoken
 * aloud, and the player taps the matching option. bindQuestion copies the current row's texts into
 * fields and resolves the answer letter to correctText. checkAnswer scores a tap, locks the
 * options and reveals the next button. nextQuestion restores the options, stops any highlight
 * animation and advances questionIndex. The option views are only looked up in initViews, which
 * runs after the load finds at least one question, so the click handlers and nextQuestion depend
 * on that path having run.
 */
package com.pelnerex.learning;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.content.NavigationUtil;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.prefs.AppPrefs;

import com.pelnerex.learning.model.commonpojo.CommonModel;

import com.jalvera.util.TtsHelper;
import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class SoundGameActivity extends BaseActivity implements View.OnClickListener {
    ValueAnimator blinkAnimator;
    RelativeLayout optionARoot, optionBRoot, optionCRoot, optionDRoot, nextRoot;
    TextView optionAText, optionBText, optionCText, optionDText;
    LinearLayout speakerLayout;
    ImageView resultIcon;
    String optionA = "", optionB = "", optionC = "", optionD = "", correctText = "", question = "";
    int catId = 0;
    private int activityId;
    ArrayList<CommonModel> questions = new ArrayList<>();
    int questionIndex = 0, questionCount = 0;
    String levelNumber = "", gameName = "";
    private int serverGameId = 0;

    /**
     * Compares option text, not position, with correctText ignoring case, so two options with
     * equal text both count as correct. The options are disabled at once so that a second tap
     * cannot score the same question twice.
     */
    private void checkAnswer(String option, RelativeLayout viewShowAnimation) {
        setOptionsEnabled(false);
        nextRoot.setVisibility(View.VISIBLE);
        if (correctText.equalsIgnoreCase(option)) {

            // A correct answer writes score 1 and a wrong one writes -1; both mark the row played
            // with max score 1.
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                    LearningDatabaseHelper.playedColumn, "1",
                    LearningDatabaseHelper.scoreColumn, "1",
                    LearningDatabaseHelper.maxScoreColumn, "1");
            viewShowAnimation.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_correct_ans));
            resultIcon.setImageResource(R.drawable.correct);
            DateUtils.playAnswerSound(this, "correct");

        } else {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                    LearningDatabaseHelper.playedColumn, "1",
                    LearningDatabaseHelper.scoreColumn, "-1",
                    LearningDatabaseHelper.maxScoreColumn, "1");
            resultIcon.setImageResource(com.landelio.R.drawable.wrong);
            DateUtils.playAnswerSound(this, "wrong");
            viewShowAnimation.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_wrong_ans));
            // On a wrong tap, the first option in A to D order whose text matches correctText is
            // highlighted; if none matches, nothing animates.
            if (optionA.equalsIgnoreCase(correctText)) {
                blinkCorrectOption(1);
            } else if (optionB.equalsIgnoreCase(correctText)) {
                blinkCorrectOption(2);
            } else if (optionC.equalsIgnoreCase(correctText)) {
                blinkCorrectOption(3);
            } else if (optionD.equalsIgnoreCase(correctText)) {
                blinkCorrectOption(4);
            }
        }
    }

    /**
     * Initiallise views
     */
    private void initViews() {
        // The text views are found before bindQuestion writes to them; the option roots are found
        // after it, since bindQuestion does not touch them but the click handlers do.
        optionAText = (TextView) findViewById(R.id.tv_sound_A);
        optionBText = (TextView) findViewById(R.id.tv_sound_B);
        optionCText = (TextView) findViewById(R.id.tv_sound_C);
        optionDText = (TextView) findViewById(R.id.tv_sound_D);
        resultIcon = (ImageView) findViewById(R.id.iv_wrong_right);
        findViewById(R.id.tv_sound_next).setOnClickListener(this);
        bindQuestion();
        speakerLayout = (LinearLayout) findViewById(R.id.ll_speacker_setence);
        optionARoot = (RelativeLayout) findViewById(R.id.rv_background_option_A);
        optionBRoot = (RelativeLayout) findViewById(R.id.rv_background_option_B);
        optionCRoot = (RelativeLayout) findViewById(R.id.rv_background_option_C);
        optionDRoot = (RelativeLayout) findViewById(R.id.rv_background_option_D);
        nextRoot = (RelativeLayout) findViewById(R.id.rv_next);
        speakerLayout.setOnClickListener(this);
        optionARoot.setOnClickListener(this);
        optionBRoot.setOnClickListener(this);
        optionCRoot.setOnClickListener(this);
        optionDRoot.setOnClickListener(this);
    }

    /**
     * Sets both clickable and enabled on all four option roots; it is called with false after an
     * answer and with true when moving on.
     */
    private void setOptionsEnabled(boolean enabled) {
        optionARoot.setClickable(enabled);
        optionARoot.setEnabled(enabled);
        optionBRoot.setClickable(enabled);
        optionBRoot.setEnabled(enabled);
        optionCRoot.setClickable(enabled);
        optionCRoot.setEnabled(enabled);
        optionDRoot.setClickable(enabled);
        optionDRoot.setEnabled(enabled);

    }

    /**
     * Sends the same extras as were received, plus oritention set to false; finishing keeps back
     * navigation from returning to a completed game.
     */
    private void openResult() {
        Intent mIntent = new Intent(this, GameResultActivity.class);
        mIntent.putExtra("oritention", false);
        mIntent.putExtra("cat_id", catId);
        mIntent.putExtra("activity_id", activityId);
        mIntent.putExtra("game_name", gameName);
        mIntent.putExtra("server_game_ids", serverGameId);
        startActivity(mIntent);
        finish();
    }

    /**
     * Read intent data
     */
    private void readIntentExtras() {
        // activityId defaults to 0 here when the extra is missing, and the string extras may be
        // null.
        if (getIntent().getExtras() != null) {

            catId = getIntent().getIntExtra("cat_id", 0);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            activityId = getIntent().getIntExtra("activity_id", 0);
            serverGameId = getIntent().getIntExtra("server_game_ids", 0);
        }
    }

    /**
     * Bind question to the views
     */
    private void bindQuestion() {
        // Every read uses questions at questionIndex, so callers must keep the index inside the
        // list; initViews and nextQuestion only call this method when it is.
        question = DateUtils.stripHtml(questions.get(questionIndex).getOptionQuestion());
        optionA = DateUtils.stripHtml(questions.get(questionIndex).getOptionA());
        optionB = DateUtils.stripHtml(questions.get(questionIndex).getOptionB());
        optionC = DateUtils.stripHtml(questions.get(questionIndex).getOptionC());
        optionD = DateUtils.stripHtml(questions.get(questionIndex).getOptionD());
        optionAText.setText(optionA);
        optionBText.setText(optionB);
        optionCText.setText(optionC);
        optionDText.setText(optionD);
        // The letters A, B and C pick the matching option text, and any other value, including D,
        // falls to optionD; so "b" selects optionB and "X" selects optionD.
        if (DateUtils.stripHtml(questions.get(questionIndex).getOptionAns()).equalsIgnoreCase("A")) {
            correctText = optionA;
        } else if (DateUtils.stripHtml(questions.get(questionIndex).getOptionAns()).equalsIgnoreCase("B")) {
            correctText = optionB;

        } else if (DateUtils.stripHtml(questions.get(questionIndex).getOptionAns()).equalsIgnoreCase("C")) {
            correctText = optionC;

        } else {
            correctText = optionD;

        }
    }

    /**
     * The helper receives the questions list and catId, and showQuestions then reads the list; the
     * Void result is ignored.
     */
    private Void loadQuestions() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadUnplayedGames(questions, catId);
    }

    private void onQuestionsLoaded(Void result) {
        showQuestions();
    }

    /**
     * Ramps the chosen option's background from the correct-answer colour to the normal button
     * colour over 1050 ms and repeats without end, giving a pulsing hint. optionId 1 to 4 maps to
     * options A to D, and the animator is kept in a field so that nextQuestion can stop it.
     */
    private void blinkCorrectOption(final int optionId) {
        int colorFrom = getResources().getColor(R.color.corrrect_answer_color_code);
        int colorTo = getResources().getColor(R.color.game_button_color);
        blinkAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        blinkAnimator.setDuration(1050);
        blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (optionId == 1) {
                    optionARoot.setBackgroundColor((Integer) animator.getAnimatedValue());
                } else if (optionId == 2) {
                    optionBRoot.setBackgroundColor((Integer) animator.getAnimatedValue());
                } else if (optionId == 3) {
                    optionCRoot.setBackgroundColor((Integer) animator.getAnimatedValue());
                } else if (optionId == 4) {
                    optionDRoot.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            }

        });
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.start();
    }

    /**
     * Shows question
     */
    private void showQuestions() {
        questionCount = questions.size();

        // With no unplayed questions, the category's played flags are reset to "0" and the screen
        // finishes without building views.
        if (questionCount == 0) {

            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.categoryIdColumn, "" + catId,
                    LearningDatabaseHelper.playedColumn, "0", "", "", "", "");

            finish();
        } else {
            initViews();
        }
        // Speaks the first question once the views are bound; bindQuestion has filled question by
        // then.
        TtsHelper.speakAtRate(question, 1.0F);
    }

    /**
     * Seup toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_speacker_setence:
                TtsHelper.speakAtRate(question, 1.0F);
                break;
            case R.id.rv_background_option_A:
                checkAnswer(optionA, optionARoot);
                break;
            case R.id.rv_background_option_B:
                checkAnswer(optionB, optionBRoot);
                break;
            case R.id.rv_background_option_C:
                checkAnswer(optionC, optionCRoot);
                break;
            case R.id.rv_background_option_D:
                checkAnswer(optionD, optionDRoot);
                break;
            // Hides the next button, advances, then speaks the question field, which holds the new
            // question whenever one was bound.
            case R.id.tv_sound_next:
                nextRoot.setVisibility(View.GONE);
                nextQuestion();
                TtsHelper.speakAtRate(question, 1.0F);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_game);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        setupToolbar();
        readIntentExtras();
        // Extras are read before the load so that catId selects the category.
        TaskRunner2.getInstance().executeWithCallback(() -> loadQuestions(), this::onQuestionsLoaded);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-enables the options, records max score 1 for the row just played, then advances. The
     * highlight animator is cancelled and ended before the backgrounds are reset; otherwise its
     * updates would keep recolouring an option during the next question.
     */
    public void nextQuestion() {
        setOptionsEnabled(true);
        LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                LearningDatabaseHelper.maxScoreColumn, "1", "", "", "", "");
        questionIndex += 1;
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator.end();
        }
        // One plain rounded shape replaces both the result shape on the tapped option and any
        // animated colour on the highlighted one.
        Drawable drawable = getResources().getDrawable(R.drawable.round_rect_shape);
        optionARoot.setBackgroundDrawable(drawable);
        optionBRoot.setBackgroundDrawable(drawable);
        optionCRoot.setBackgroundDrawable(drawable);
        optionDRoot.setBackgroundDrawable(drawable);
        if (questionIndex < questionCount) {

            bindQuestion();


        } else {

            // After the last question, the category's played flags are reset, levelNumber is saved
            // under the gameName key and the result screen opens.
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.categoryIdColumn, "" + catId,
                    LearningDatabaseHelper.playedColumn, "0", "", "", "", "");

            AppPrefs.putStringPref(this, gameName, levelNumber);
            openResult();
        }
    }
}
