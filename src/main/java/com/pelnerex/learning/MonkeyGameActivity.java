/*
 * Runs a timed two-choice quiz in which a monkey image slides down onto the chosen answer.
 * onCreate loads the category's unplayed questions into the questions list through TaskRunner2.
 * Its callback either finishes the screen when the list is empty, or binds the views, shows the
 * first question and starts a 30-second CountDownTimer. A tap scores the question in the games
 * table, cancels the timer and starts the monkey and answer-slide animations, and the end of the
 * slide resets the layout, restarts the timer and calls nextQuestion. A countdown that runs out
 * also calls nextQuestion. After the last question, the category's rows get played 0 and the
 * result screen opens.
 */
package com.pelnerex.learning;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.content.NavigationUtil;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.prefs.AppPrefs;

import com.pelnerex.learning.model.commonpojo.CommonModel;

import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

import core.ApiManager;

public class MonkeyGameActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Length of each question's countdown in milliseconds, handed to createTimer once in
     * setupQuestions.
     */
    int timerDuration = 30000;
    TextView timerText;
    ImageView monkeyImage, closeImage;
    String questionText, optionA, optionB;
    RelativeLayout timerLayout, questionLayout, firstAnswerLayout, secondAnswerLayout;
    LinearLayout mainLayout;
    TextView questionTextView, firstAnswerTextView, secondAnswerTextView;
    /**
     * monkeyTranslationY is the monkey's target translationY in pixels, rebuilt from measured
     * layout heights before each move. screenHeight is the display height, used as the drop target
     * after a wrong answer.
     */
    private int screenHeight, monkeyTranslationY, serverGameIds = 0, activityId;
    private boolean isForeground = false;
    int categoryId, currentIndex = 0, questionCount = 0;
    String correctAnswer = "", gameName = "", levelNumber = "";
    ArrayList<CommonModel> questions = new ArrayList<>();
    ObjectAnimator translateAnimator;
    AnimatorSet monkeyAnimatorSet;
    CountDownTimer countDownTimer;
    /**
     * isAnswered blocks a second tap until advanceAfterAnswer clears it, and tells the slide
     * animation's end callback that an answer is waiting to be moved past. timerStarted lets
     * startTimer tell the first start from a restart.
     */
    boolean isAnswered = false, timerStarted = false;
    // The answer animation ended while the screen was away; the game moves on when it returns.
    private boolean advanceOnResume;

    /**
     * Moves the monkey to the value already stored in monkeyTranslationY over 3 s while fading its
     * alpha to endAlpha over 2 s. Callers must set the field first. Each call replaces
     * translateAnimator and monkeyAnimatorSet with new animators.
     */
    private void animateMonkey(float endAlpha) {
        translateAnimator = ObjectAnimator.ofFloat(monkeyImage, "translationY", monkeyTranslationY);
        translateAnimator.setDuration(3000);

        ObjectAnimator animatorAlpha1 = ObjectAnimator.ofFloat(monkeyImage, "alpha", 0.5f);
        animatorAlpha1.setDuration(1000);

        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(monkeyImage, "alpha", endAlpha);
        animatorAlpha2.setDuration(2000);
        monkeyAnimatorSet = new AnimatorSet();
        // In the AnimatorSet builder, before and with both relate to the played animatorAlpha2.
        // For endAlpha 0 the fade and the move start together, and the 1 s fade to 0.5 begins when
        // the 2 s fade ends. For any other endAlpha, animatorAlpha1 is built but never played.
        if (endAlpha == 0) {
            monkeyAnimatorSet.play(animatorAlpha2).before(animatorAlpha1).with(translateAnimator);
        } else {
            monkeyAnimatorSet.play(animatorAlpha2).with(translateAnimator);
        }
        monkeyAnimatorSet.start();
    }

    /**
     * Read inside the first pre-draw callback, so it is set before any wrong answer can use it as
     * a drop target.
     */
    private void readScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
    }

    /**
     * Moves down past the question and the first answer, relative to the current target, so
     * initMonkeyPosition must have run first. Example: from 280 px, with a 400 px question and a
     * 300 px first answer, the target is 280 + 400 + 300 - 120 = 860 px.
     */
    private void moveMonkeyToSecondAnswer() {
        monkeyTranslationY = monkeyTranslationY + questionLayout.getMeasuredHeight() + firstAnswerLayout.getMeasuredHeight() - 120;
        animateMonkey(1f);
    }

    /**
     * Resets the target to just below the timer bar: a timer layout measured at 200 px gives 280
     * px. It needs measured views, so it is first called from the pre-draw listener.
     */
    private void initMonkeyPosition() {
        monkeyTranslationY = timerLayout.getMeasuredHeight() + 80;
    }

    /**
     * Like moveMonkeyToSecondAnswer, but past the question only: from 280 px with a 400 px
     * question the target is 560 px.
     */
    private void moveMonkeyToFirstAnswer() {
        monkeyTranslationY = monkeyTranslationY + questionLayout.getMeasuredHeight() - 120;
        animateMonkey(1f);
    }

    /**
     * Passes the category, activity, game name and server ids on to GameResultActivity. It then
     * finishes this screen, so Back does not lead to the finished game.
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
     * Extras are read only when the intent carries a bundle; otherwise every field keeps its
     * default. A missing string extra inside a bundle still yields null, replacing the empty
     * default.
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
     * Shows the question at currentIndex with HTML stripped from every text, and keeps its answer
     * letter in correctAnswer. Past the end of the list it does nothing, so the previous question
     * stays on screen.
     */
    private void showQuestion() {
        if (questions.size() > currentIndex) {
            questionText = DateUtils.stripHtml(questions.get(currentIndex).getOptionQuestion());
            optionA = DateUtils.stripHtml(questions.get(currentIndex).getOptionA());
            optionB = DateUtils.stripHtml(questions.get(currentIndex).getOptionB());
            questionTextView.setText(questionText);
            firstAnswerTextView.setText(optionA);
            secondAnswerTextView.setText(optionB);
            correctAnswer = DateUtils.stripHtml(questions.get(currentIndex).getOptionAns());
        }
    }

    private int getFirstAnswerWidth() {
        return this.firstAnswerLayout.getMeasuredWidth();
    }

    private int getSecondAnswerWidth() {
        return this.secondAnswerLayout.getMeasuredWidth();
    }

    /**
     * str is "A" or "B" from onClick and is compared, ignoring case, with the letter kept by
     * showQuestion. isAnswered is set before the range check, so once the list is used up every
     * later tap is ignored.
     */
    private void checkAnswer(String str) {
        if (isAnswered) {
            return;
        }
        isAnswered = true;
        if (questions.size() <= currentIndex) {
            return;
        }
        // Stops the countdown so onFinish cannot move to another question while the answer
        // animations run; advanceAfterAnswer starts it again.
        countDownTimer.cancel();
        if (str.equalsIgnoreCase(correctAnswer)) {
            // A correct answer writes played 1, score 1 and max score 1 to the row with this
            // question's id.
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, "" + questions.get(currentIndex).getId(), LearningDatabaseHelper.playedColumn, "1", LearningDatabaseHelper.scoreColumn, "1", LearningDatabaseHelper.maxScoreColumn, "1");
            DateUtils.playAnswerSound(MonkeyGameActivity.this, "correct");
            // The monkey drops onto the chosen answer while the other one slides aside. Choosing A
            // shifts the second answer right by its own width; choosing B shifts the first answer
            // left by its width.
            if (str.equalsIgnoreCase("A")) {
                moveMonkeyToFirstAnswer();
                animateAnswer(getSecondAnswerWidth(), secondAnswerLayout);
            } else {
                moveMonkeyToSecondAnswer();
                animateAnswer(-getFirstAnswerWidth(), firstAnswerLayout);
            }
        } else {
            // A wrong answer stores score -1 in place of 1, with played and max score still 1.
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, "" + questions.get(currentIndex).getId(), LearningDatabaseHelper.playedColumn, "1", LearningDatabaseHelper.scoreColumn, "-1", LearningDatabaseHelper.maxScoreColumn, "1");
            DateUtils.playAnswerSound(MonkeyGameActivity.this, "wrong");
            // The monkey lands on the correct answer, then drops off the screen
            if (correctAnswer.equalsIgnoreCase("A")) {
                moveMonkeyToFirstAnswer();
                animateAnswer(getSecondAnswerWidth(), secondAnswerLayout);
                // Both monkey animations are started in the same pass. The drop toward
                // screenHeight with alpha ending at 0 replaces the stored monkeyAnimatorSet and
                // translateAnimator.
                monkeyTranslationY = screenHeight;
                animateMonkey(0f);
            } else {
                moveMonkeyToSecondAnswer();
                animateAnswer(-getFirstAnswerWidth(), firstAnswerLayout);
                monkeyTranslationY = screenHeight;
                animateMonkey(0f);
            }
        }
    }

    /**
     * Slides one answer layout to horizontal offset f over 3 s while bringing its alpha to 1 over
     * 1 s; an f of 0 puts it back in place. The end callback advances only while isAnswered is
     * true. The two reset slides started by advanceAfterAnswer therefore end after the flag is
     * cleared and do not advance a second time.
     */
    private void animateAnswer(float f, final RelativeLayout view) {
        final ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(view, "translationX", f);
        translateXAnimator.setDuration(3000);
        translateXAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset the monkey and both answers, then move on to the next question
                if (isAnswered&& isForeground){
                    advanceAfterAnswer();
                } else if (isAnswered) {
                    // If the slide ends while the screen is paused or stopped, the advance is
                    // recorded and onResume runs it.
                    advanceOnResume = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        alphaAnimator.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(translateXAnimator);
        animatorSet.start();


    }

    /**
     * Fills the questions list in place with the category's unplayed games. TaskRunner2 runs it
     * and hands the result to onQuestionsLoaded, so the list is read only from that callback on.
     */
    private Void loadQuestions() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadUnplayedGames(questions, categoryId);
    }

    private void onQuestionsLoaded(Void aVoid) {

        setupQuestions();
    }

    /**
     * With no questions, every game row of the category gets played 0 and the screen closes
     * without init or a timer. That is why onDestroy checks countDownTimer for null.
     */
    private void setupQuestions() {
        questionCount = questions.size();
        if (questionCount != 0) {
            init();
            createTimer(timerDuration);
            startTimer();
        } else {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.categoryIdColumn, "" + categoryId, LearningDatabaseHelper.playedColumn, "0", "", "", "", "");
            finish();
        }
    }

    /**
     * Returns the monkey to the top and both answers to their places, clears isAnswered so taps
     * count again, restarts the countdown and shows the next question. The flag must be cleared
     * before the reset slides end, or their end callbacks would advance again.
     */
    private void advanceAfterAnswer() {
        initMonkeyPosition();
        animateMonkey(1);
        animateAnswer(0, firstAnswerLayout);
        animateAnswer(0, secondAnswerLayout);
        isAnswered = false;
        startTimer();
        nextQuestion();
    }

    /**
     * Builds the per-question countdown with a 1 s tick. Seconds are not zero-padded: 29000 ms
     * left shows "00:29", but 5000 ms shows "00:5".
     */
    private void createTimer(int i) {
        countDownTimer = new CountDownTimer((long) i, 1000) {

            @SuppressLint("SetTextI18n")
            public void onTick(long j) {
                timerText.setText("00:" + j / 1000);
            }

            // Time ran out without a tap: the question gets only its max score in nextQuestion,
            // and the countdown starts over for the next one.
            public void onFinish() {
                nextQuestion();
                startTimer();
            }
        };

    }

    /**
     * start on a CountDownTimer counts from its full length again, so cancelling and starting
     * resets the countdown to 30 s.
     */
    private void startTimer() {
        if (!timerStarted) {
            timerStarted = true;
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Called only when at least one question was loaded, because showQuestion and the pre-draw
     * step need the list and the views.
     */
    private void init() {


        timerText = (TextView) findViewById(R.id.tv_timer);
        monkeyImage = (ImageView) findViewById(R.id.iv_monkey);
        closeImage = (ImageView) findViewById(R.id.iv_monkey_cross);
        timerLayout = (RelativeLayout) findViewById(R.id.rl_timer);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);
        firstAnswerLayout = (RelativeLayout) findViewById(R.id.rl_first_ans);
        secondAnswerLayout = (RelativeLayout) findViewById(R.id.rl_second_ans);
        mainLayout = (LinearLayout) findViewById(R.id.ll_monkey_main);
        questionTextView = (TextView) findViewById(R.id.tv_question);
        firstAnswerTextView = (TextView) findViewById(R.id.tv_first_ans);
        secondAnswerTextView = (TextView) findViewById(R.id.tv_second_ans);
        showQuestion();
        // The start position depends on measured heights, so the first placement and animation
        // wait for the first pre-draw pass after layout.
        mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remove the listener to avoid multiple calls
                mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                // Now you can get the measured height
                initMonkeyPosition();
                readScreenHeight();
                animateMonkey(1f);

                // Returning false cancels this drawing pass.
                return false;
            }
        });
        monkeyImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        firstAnswerLayout.setOnClickListener(this);
        secondAnswerLayout.setOnClickListener(this);
    }

    /**
     * Records max score 1 for the current question while it is still in range, then moves the
     * index on. Past the last question it gives every game row of the category played 0 and stores
     * levelNumber under the gameName preference key. It opens the result only while the screen is
     * in front.
     */
    public void nextQuestion() {
        if (currentIndex < questionCount) {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, "" + questions.get(currentIndex).getId(), LearningDatabaseHelper.maxScoreColumn, "1", "", "", "", "");
        }
        currentIndex++;
        if (currentIndex < questionCount) {
            showQuestion();
        } else {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.categoryIdColumn, "" + categoryId, LearningDatabaseHelper.playedColumn, "0", "", "", "", "");

            AppPrefs.putStringPref(MonkeyGameActivity.this, gameName, levelNumber);
            if (isForeground) {
                openResult();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The monkey image has this listener too, but no case matches it, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_first_ans:
                checkAnswer("A");
                break;
            case R.id.rl_second_ans:
                checkAnswer("B");
                break;
            case R.id.iv_monkey_cross:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_monkey);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adViewtop);
        NavigationUtil.showBannerAd(relativeLayout, this);
        readIntentExtras();
        // Views are bound only in the load callback, so no view field is set before the questions
        // arrive.
        TaskRunner2.getInstance().executeWithCallback(MonkeyGameActivity.this::loadQuestions, this::onQuestionsLoaded);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs an advance left pending by the slide's end callback. overridePendingTransition(0,
        // 0) turns off the transition animation.
        isForeground = true;
        if (advanceOnResume) {
            advanceOnResume = false;
            advanceAfterAnswer();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isForeground is cleared on both pause and stop; it gates both the advance after an
        // answer and the opening of the result screen.
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Null when no questions were loaded. Cancelling stops onFinish from running after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
