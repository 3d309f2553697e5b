/*
 * Runs a timed quiz round for one question: questions for a category are loaded off the main
 * thread, and the current question's comma-separated options become tappable clouds in a scrolling
 * footer. The footer scroll is animated back and forth in 40-second passes, and each finished pass
 * lowers remainingCount. The question ends after three passes or once every correct option has
 * been tapped. nextLevel then marks the row played and either relaunches this activity with the
 * same extras or opens the result screen. The scroll can only start after layout, because its
 * target comes from the footer's measured right edge.
 */
package com.pelnerex.learning;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnerex.learning.model.commonpojo.CommonModel;

import app.content.NavigationUtil;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.prefs.AppPrefs;

import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class BubbleActivity extends BaseActivity implements View.OnClickListener, Animator.AnimatorListener, View.OnTouchListener {

    AnimatorSet scrollLeftSet;
    AnimatorSet scrollRightSet;
    ObjectAnimator scrollXAnimator;
    ObjectAnimator scrollYAnimator;
    ObjectAnimator scrollXResetAnimator;
    ObjectAnimator scrollYResetAnimator;
    View topCloud;
    View centreCloud;
    View bottomCloud;
    TextView questionText;
    ImageView closeButton;
    HorizontalScrollView bubbleScroll;
    LinearLayout footer;
    /**
     * Right edge of the footer read after layout; the rightward pass scrolls to this X value, so
     * it stays 0 if read too early.
     */
    private int footerRight;
    private int scrollMeasuredHeight;
    private int screenWidth;
    private int screenHeight;
    ArrayList<String> correctAnswers = new ArrayList<>();
    ArrayList<String> wrongAnswers = new ArrayList<>();
    ArrayList<String> allOptions = new ArrayList<>();
    /**
     * Scroll passes left before the question advances on its own; loadQuestion resets it to 3.
     */
    int remainingCount = 3;
    int correctCount = 0;
    int wrongCount = 0;
    /**
     * Lets onAnimationEnd chain the next pass only while the activity is started; onStop clears
     * it.
     */
    boolean isActive = false;
    /**
     * Length of each scroll pass in milliseconds: 40 s, so three passes last about two minutes.
     */
    long animationDuration = 40000;
    private int categoryId = 0;
    private String levelNumber = "";
    private String gameName = "";

    private int serverGameIds = 0;
    private ArrayList<CommonModel> questions = new ArrayList<>();
    private int activityId;
    private int questionIndex = 0;
    private int questionCount = 0;
    private int optionCount = 0;
    /**
     * Direction of the next pass: true starts the leftward reset, false the rightward scroll;
     * flipped after each pass.
     */
    private boolean toggle = true;

    /**
     * Needs questions to be non-empty, questionIndex in range and init's views already found.
     */
    private void loadQuestion() {
        remainingCount = 3;
        isActive = true;
        correctAnswers.clear();
        allOptions.clear();
        wrongAnswers.clear();
        questionText.setText(DateUtils.stripHtml(questions.get(questionIndex).getOptionQuestion()));
        // Example: "1cat,0dog,1cow" gives correct [cat, cow], wrong [dog] and all options [cat,
        // dog, cow]; items starting with any other character are dropped, and an empty item such
        // as the middle of "a,,b" throws at charAt(0).
        ArrayList<String> items = new ArrayList<String>(
                Arrays.asList(questions.get(questionIndex).getOptionA().split(",")));
        for (int i = 0; i < items.size(); i++) {
            // Each option is prefixed with "1" when correct and "0" when wrong
            String tempStr = Character.toString(items.get(i).charAt(0));
            if (tempStr.equalsIgnoreCase("1")) {
                correctAnswers.add(DateUtils.stripHtml(items.get(i).substring(1)));
                allOptions.add(DateUtils.stripHtml(items.get(i).substring(1)));
            } else if (tempStr.equalsIgnoreCase("0")) {
                wrongAnswers.add(DateUtils.stripHtml(items.get(i).substring(1)));
                allOptions.add(DateUtils.stripHtml(items.get(i).substring(1)));
            }
        }
        correctCount = 0;
        wrongCount = 0;
        // Used as the max score written with each answer.
        optionCount = allOptions.size();
        // Must run before addCloudRows because addSpacer sizes its blank views from screenWidth.
        measureScreen();
        addCloudRows();
    }

    /**
     * Both Y animators target 0, so only the X animators move the scroll: one to footerRight, one
     * back to 0.
     */
    private void createScrollAnimators() {
        scrollXResetAnimator = ObjectAnimator.ofInt(bubbleScroll, "scrollX", 0);
        scrollXAnimator = ObjectAnimator.ofInt(bubbleScroll, "scrollX", footerRight);
        scrollYAnimator = ObjectAnimator.ofInt(bubbleScroll, "scrollY", 0);
        scrollYResetAnimator = ObjectAnimator.ofInt(bubbleScroll, "scrollY", 0);
    }

    /**
     * Runs on the TaskRunner2 worker and fills the questions field in place; the Void result can
     * only be null.
     */
    private Void loadQuestions() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadUnplayedGames(questions, categoryId);
    }

    /**
     * Ignores the argument and reads the list filled by loadQuestions.
     */
    private void onQuestionsLoaded(Void unused) {
        startGameOrExit();
    }

    /**
     * Slides the whole container down by the footer's height over 2 s, then hides it; this
     * animation has its own listener, so it never reaches onAnimationEnd or remainingCount.
     */
    private void animateCloudOut(View view) {
        int bottom = footer.getHeight();
        view.animate()
                .translationY(bottom)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.animate().cancel();
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).setDuration(2000);
    }

    /**
     * The click hides the cloud body, so each cloud can be answered only once; the centreCloud
     * field keeps only the most recently inflated cloud.
     */
    private void addCentreCloud(LayoutInflater inflater, RelativeLayout rl_parent, String optionValue, RelativeLayout.LayoutParams relativeLayoutParam) {
        centreCloud = inflater.inflate(R.layout.cloud_item_centre, null);
        LinearLayout llCloud = (LinearLayout) centreCloud.findViewById(R.id.ll_cloud_top);
        ImageView ivCloud = (ImageView) centreCloud.findViewById(R.id.iv_cloud_top);
        TextView tvCloudCentre = (TextView) centreCloud.findViewById(R.id.tv_cloud_centre);
        tvCloudCentre.setText(optionValue);
        centreCloud.setLayoutParams(relativeLayoutParam);
        llCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llCloud.setVisibility(View.GONE);
                ivCloud.setVisibility(View.VISIBLE);
                BubbleActivity.this.checkAnswer(optionValue, ivCloud);
                animateCloudOut(rl_parent);
            }
        });
        rl_parent.addView(centreCloud);
    }

    /**
     * Order matters: measure first so the animators get the real footerRight, then build them,
     * then start the first, rightward pass.
     */
    private void startScrollAnimations() {
        measureFooter();
        createScrollAnimators();
        startRightScroll();
    }

    /**
     * With no unplayed questions, the played column is set to "0" for rows matching this category
     * id and the activity closes without showing the game.
     */
    private void startGameOrExit() {
        this.questionCount = questions.size();
        if (questionCount != 0) {
            init();
        } else {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.categoryIdColumn, "" + categoryId,
                    LearningDatabaseHelper.playedColumn, "0",
                    "", "", "", "");

            finish();
        }
    }

    private void addBottomCloud(LayoutInflater inflater, RelativeLayout rl_parent, String optionValue, RelativeLayout.LayoutParams relativeLayoutParam) {
        bottomCloud = inflater.inflate(R.layout.cloud_item_bottom, null);
        LinearLayout llCloud = (LinearLayout) bottomCloud.findViewById(R.id.ll_cloud_top);
        ImageView ivCloud = (ImageView) bottomCloud.findViewById(R.id.iv_cloud_top);
        TextView tvBottomCloud = (TextView) bottomCloud.findViewById(R.id.tv_cloud_bottom);
        tvBottomCloud.setText(optionValue);
        bottomCloud.setLayoutParams(relativeLayoutParam);

        llCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llCloud.setVisibility(View.GONE);
                ivCloud.setVisibility(View.VISIBLE);
                BubbleActivity.this.checkAnswer(optionValue, ivCloud);
                animateCloudOut(rl_parent);
            }
        });

        rl_parent.addView(bottomCloud);
    }

    /**
     * Each call builds a new set with this activity as listener, so its end feeds onAnimationEnd
     * and starts the next pass.
     */
    private void startResetAnimation() {

        scrollLeftSet = new AnimatorSet();
        scrollLeftSet.setDuration(animationDuration);
        scrollLeftSet.playTogether(scrollXResetAnimator, scrollYResetAnimator);
        scrollLeftSet.addListener(this);
        scrollLeftSet.start();
    }

    /**
     * Called only from the load callback, so the view fields are null until the questions have
     * arrived.
     */
    private void init() {

        questionText = (TextView) findViewById(R.id.tv_cloud_question);
        closeButton = (ImageView) findViewById(R.id.iv_cloud_cross);
        closeButton.setOnClickListener(this);

        bubbleScroll = (HorizontalScrollView) findViewById(R.id.sv_bubble_main);
        footer = (LinearLayout) findViewById(R.id.rl_footer);
        //load cards in the footer linear layout

        loadQuestion();

        //Make sure Measurements are complete then start scroll animations
        footer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it run once; returning false skips
                        // this one draw, and the animations start with the footer already
                        // measured.
                        footer.getViewTreeObserver().removeOnPreDrawListener(this);
                        BubbleActivity.this.startScrollAnimations();
                        return false;
                    }
                });
    }

    /**
     * Only OK leaves the game, through the result screen; cancelling just closes the dialog while
     * the scroll keeps running.
     */
    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BubbleActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("EXIT GAME");
        builder.setMessage("Are you sure you want to leave the game");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                BubbleActivity.this.openGameResult();
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A column holding one cloud; the containers are added to the footer in call order.
     */
    private void addCentreRow(String options) {
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = (LayoutInflater) BubbleActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rl_parent = new RelativeLayout(this);
        addCentreCloud(inflater, rl_parent, options, relativeLayoutParam);
        footer.addView(rl_parent);
    }

    /**
     * Each cloud gets its own RelativeLayout, and both share one LayoutParams instance.
     */
    private void addTopBottomRow(String topOption, String bottomOption) {
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) BubbleActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout topContainer = new RelativeLayout(this);// at the top of the screen
        RelativeLayout bottomContainer = new RelativeLayout(this);// at the bottom of the screen

        addTopCloud(inflater, topContainer, topOption, relativeLayoutParam);
        addBottomCloud(inflater, bottomContainer, bottomOption, relativeLayoutParam);

        footer.addView(topContainer);
        footer.addView(bottomContainer);
    }

    private void addThreeRows(String topOption, String centreOption, String bottomOption) {


        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout topContainer = new RelativeLayout(this);// at the top of the screen
        RelativeLayout centreContainer = new RelativeLayout(this);
        RelativeLayout bottomContainer = new RelativeLayout(this);// at the bottom of the screen

        LayoutInflater inflater = (LayoutInflater) BubbleActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addTopCloud(inflater, topContainer, topOption, relativeLayoutParam);
        addCentreCloud(inflater, centreContainer, centreOption, relativeLayoutParam);
        addBottomCloud(inflater, bottomContainer, bottomOption, relativeLayoutParam);

        footer.addView(topContainer);
        footer.addView(centreContainer);
        footer.addView(bottomContainer);
    }

    /**
     * A blank view at least one screen wide; addCloudRows puts one before the clouds and one after
     * them.
     */
    private void addSpacer() {
        View v = new View(this);
        v.setMinimumWidth(screenWidth);
        footer.addView(v);
    }

    private void startRightScroll() {

        scrollRightSet = new AnimatorSet();
        scrollRightSet.setDuration(animationDuration);
        scrollRightSet.playTogether(scrollXAnimator, scrollYAnimator);
        scrollRightSet.addListener(this);
        scrollRightSet.start();
    }

    /**
     * Stores the display size in pixels; only the width is read later, by addSpacer.
     */
    private void measureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Must run after layout, or getRight returns 0 and the rightward animator has no distance to
     * cover.
     */
    private void measureFooter() {
        footerRight = footer.getRight();
        scrollMeasuredHeight = bubbleScroll.getMeasuredHeight();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Log.i("Game", "onAnimationStart");
    }

    /**
     * Trace: the first pass is rightward, and its end takes the count 3→2 and starts the reset;
     * the reset's end takes it 2→1 and starts the right pass; that pass ends at 0 and calls
     * nextLevel. The count drops even while inactive; the chain is then continued by
     * resumeScrollIfStopped.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        remainingCount--;
        if (isActive) {
            Toast.makeText(this, "Count Left =>" + remainingCount, Toast.LENGTH_SHORT).show();
            if (remainingCount == 0) {
                nextLevel();
            }
            if (toggle) {
                startResetAnimation();
            } else {
                startRightScroll();
            }
            toggle = !toggle;
        }
    }

    /**
     * Example with "1a,0b,1c": tapping a stores score 1 and leaves [c]; tapping c stores 2 and
     * empties the list, which calls nextLevel. A wrong tap lowers wrongCount and stores that value
     * as the score. With no correct options, the first tap of any cloud advances.
     */
    private void checkAnswer(String optionValue, ImageView ivCloud) {
        if (correctAnswers.contains(optionValue)) {
            ivCloud.setImageResource(R.drawable.correct);
            DateUtils.playAnswerSound(this, "correct");
            correctCount++;
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                    LearningDatabaseHelper.playedColumn, "" + 1,
                    LearningDatabaseHelper.scoreColumn, "" + correctCount, LearningDatabaseHelper.maxScoreColumn, "" + optionCount);
            correctAnswers.remove(optionValue);
        } else {
            DateUtils.playAnswerSound(this, "wrong");
            ivCloud.setImageResource(com.landelio.R.drawable.wrong);
            wrongCount--;
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                    LearningDatabaseHelper.playedColumn, "" + 1,
                    LearningDatabaseHelper.scoreColumn, "" + wrongCount, LearningDatabaseHelper.maxScoreColumn, "" + optionCount);
            wrongAnswers.remove(optionValue);
        }
        if (correctAnswers.size() == 0) {
            nextLevel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.i("Game", "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.i("Game", "onAnimationRepeat");
    }

    /**
     * finish() removes this game from the back stack, so Back from the result screen does not
     * return to it.
     */
    private void openGameResult() {
        Intent i = new Intent(BubbleActivity.this, GameResultActivity.class);
        i.putExtra("oritention", false);
        i.putExtra("cat_id", categoryId);
        i.putExtra("activity_id", activityId);
        i.putExtra("game_name", gameName);
        i.putExtra("server_game_ids", serverGameIds);
        startActivity(i);
        finish();
    }

    private void addTopCloud(LayoutInflater inflater, RelativeLayout rl_parent, String optionValue, RelativeLayout.LayoutParams relativeLayoutParam) {
        topCloud = inflater.inflate(R.layout.cloud_item_top, null);

        LinearLayout llCloud = (LinearLayout) topCloud.findViewById(R.id.ll_cloud_top);
        ImageView ivCloud = (ImageView) topCloud.findViewById(R.id.iv_cloud_top);
        TextView tvTopCloud = (TextView) topCloud.findViewById(R.id.tv_cloud_top);
        tvTopCloud.setText(optionValue);
        topCloud.setLayoutParams(relativeLayoutParam);
        llCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llCloud.setVisibility(View.GONE);
                ivCloud.setVisibility(View.VISIBLE);
                BubbleActivity.this.checkAnswer(optionValue, ivCloud);
                animateCloudOut(rl_parent);
            }
        });
        rl_parent.addView(topCloud);
    }

    /**
     * Only the close button is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cloud_cross:
                showExitDialog();
                break;
        }
    }

    /**
     * Missing extras keep the field defaults, but a missing string key makes getStringExtra return
     * null in place of "".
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
     * Each loop pass tries a column of three, then two, then one, so it always advances. For
     * example, 6 options give columns 3, 2, 1, 4 give 3, 1, and 7 give 3, 2, 1, 1. The two spacers
     * bracket the clouds.
     */
    private void addCloudRows() {
        addSpacer();
        for (int i = 0; i < allOptions.size(); ) {

            if (allOptions.size() > i && allOptions.size() > i + 2) {
                addThreeRows(allOptions.get(i), allOptions.get(i + 1), allOptions.get(i + 2));
                i = i + 3;
            }

            if (allOptions.size() > i && allOptions.size() > i + 1) {
                addTopBottomRow(allOptions.get(i), allOptions.get(i + 1));
                i = i + 2;
            }

            if (allOptions.size() > i) {
                addCentreRow(allOptions.get(i));
                i++;
            }
        }
        addSpacer();
    }

    /**
     * Marks the current row played with its max score. With questions left, it starts a new
     * instance of this activity, which reloads from the database and begins again at index 0.
     * After the last question it sets played back to "0" for the category, saves levelNumber under
     * the gameName key and shows the results. Example: with one question the index becomes 1,
     * which is not below 1, so the results open.
     */
    public void nextLevel() {
        LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                LearningDatabaseHelper.maxScoreColumn, "" + optionCount, LearningDatabaseHelper.playedColumn, "1", "", "");
        questionIndex = questionIndex + 1;
        if (questionIndex < questionCount) {
            Intent i = new Intent(BubbleActivity.this, BubbleActivity.class);
            i.putExtra("cat_id", categoryId);
            i.putExtra("activity_id", activityId);
            i.putExtra("game_name", gameName);
            i.putExtra("level_number", levelNumber);
            i.putExtra("server_game_ids", serverGameIds);
            startActivity(i);
            finish();
        } else {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.categoryIdColumn, "" + categoryId,
                    LearningDatabaseHelper.playedColumn, "0", "", "", "", "");
            AppPrefs.putStringPref(this, gameName, levelNumber);
            openGameResult();
        }

    }

    /**
     * The questions load in the background; init runs only in the callback once they are in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        readIntentExtras();

        BubbleActivity activity = this;
        TaskRunner2.getInstance().executeWithCallback(
                () -> activity.loadQuestions(),
                result -> activity.onQuestionsLoaded(result));
    }

    /**
     * Passing 0 for both animations turns off the transition when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        overridePendingTransition(0, 0);
    }

    /**
     * Brings the scroll back if passes ended while the activity was stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
        resumeScrollIfStopped();
    }

    /**
     * Does nothing before the first pass exists or while a pass is running. If the passes stopped
     * chaining because isActive was false, it advances when the count is used up, or otherwise
     * starts the next pass in the toggle's direction.
     */
    private void resumeScrollIfStopped() {
        if (scrollRightSet == null || scrollRightSet.isRunning()
                || (scrollLeftSet != null && scrollLeftSet.isRunning())) {
            return;
        }
        if (remainingCount <= 0) {
            nextLevel();
            return;
        }
        if (toggle) {
            startResetAnimation();
        } else {
            startRightScroll();
        }
        toggle = !toggle;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
        overridePendingTransition(0, 0);
    }


    /**
     * Returning true consumes every touch event delivered to this listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
