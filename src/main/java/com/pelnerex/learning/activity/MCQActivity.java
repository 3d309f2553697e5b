/*
 * Runs a multiple-choice test screen. onCreate binds the views and reads the launching intent,
 * which may start a countdown and create a result row in the background. It then loads the
 * questions for testId off the main thread and fills a ViewPager and a horizontal strip of
 * position indicators. Answer states sit in one map from question index to state (0 to start, 1
 * counted as correct, 2 as wrong), shared with both adapters. currentIndex follows page swipes,
 * strip taps and the prev/next buttons. Submitting counts the answers, passes the counts and the
 * result row id to ResultActivity, and closes this screen.
 */
package com.pelnerex.learning.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.model.MockTestBean;

import app.content.NavigationUtil;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.adapters.McqPagerAdapter;
import com.pelnerex.learning.advance.activity.BaseActivity;
import core.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class MCQActivity extends BaseActivity
        implements McqPagerAdapter.McqAnswerListener, McqCountAdapter.OnPositionClickListener,
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Set true in onCreate and onStart and false in onStop; the countdown only updates its text or
     * opens results while this is true.
     */
    static boolean isActive = false;

    // database repository
    private LearningDatabaseHelper repository;

    /**
     * Read from "cat_id"; only a positive value creates a result row, and it is forwarded to the
     * result screen.
     */
    private int categoryId;
    private boolean fromServer;
    private boolean playLevel;
    /**
     * Set true whenever the activity has an intent; the explanation button is only shown while
     * this is true.
     */
    private boolean hasIntentData;
    /**
     * Read from the "data" extra; selects which questions getMockTests returns and is stored in
     * the result row.
     */
    private int testId;
    private String title;

    /**
     * totalQuestions keeps 20 only until setupPager replaces it with the loaded question count.
     */
    private int currentIndex = 0, correctCount = 0, wrongCount = 0, totalQuestions = 20;
    /**
     * Stored as minutes minus one. An extra of 10 minutes gives 9.
     */
    private int timeLimit = 20 - 1;
    private String label = null;

    private TextView timeText;
    private CountDownTimer countDownTimer;
    // used to add view of Item count
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private ViewPager viewPager;
    private ArrayList<MockTestBean> questions;
    private McqPagerAdapter pagerAdapter;
    /**
     * Keys 0 to totalQuestions - 1, created in setupPager and shared with both adapters;
     * onAnswerChecked replaces it with the adapter's map.
     */
    private HashMap<Integer, Integer> answers;

    /**
     * Filled by the async insert in saveTestRecord; 0 means no row exists, and ResultActivity then
     * skips saving.
     */
    private long resultRowId = 0;
    View explanationLayout;

    /**
     * load {@link MockTestBean}'s
     */
    private void loadData() {
        // Gives an empty list until fetchQuestions swaps in the repository's list.
        questions = new ArrayList<>();
        loadQuestions(this);
    }

    private void saveTestRecord() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                repository.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // The id from insertResult is kept so ResultActivity can complete this
                        // same row later.
                        resultRowId = repository.insertResult(title, categoryId,
                                System.currentTimeMillis(), testId);
                        return null;
                    }
                });

                return null;
            }
        });
    }

    /**
     * Walks keys 0 to n - 1 and adds to the existing counts: state 1 adds a correct, state 2 adds
     * a wrong, and 0 is skipped. States {0:1, 1:2, 2:0} add 1 correct and 1 wrong.
     */
    private void countAnswers() {
        int n = answers.size();
        for (int i = 0; i < n; i++) {
            if (answers.get(i) == 1)
                correctCount++;
            else if (answers.get(i) == 2)
                wrongCount++;
        }
    }

    private void loadQuestions(final Context context) {
        // The progress dialog cannot be cancelled and stays until onQuestionsLoaded hides it.
        BaseUtil.showDialog(context, "Progressing...", false);
        TaskRunner2.getInstance().executeWithCallback(
                () -> fetchQuestions(),
                result -> onQuestionsLoaded(result)
        );
    }

    /**
     * Returns null because the result travels through the questions field, which onQuestionsLoaded
     * then reads.
     */
    private Void fetchQuestions() throws Exception {
        questions = repository.getMockTests(testId);
        return null;
    }

    private void onQuestionsLoaded(Void result) {
        BaseUtil.hideDialog();
        // A null or empty list shows an error toast and closes the screen, so later code can
        // assume at least one question.
        if (questions != null && questions.size() > 0) {
            setupPager();
            showCurrentQuestion();
        } else {
            Toast.makeText(this, "Error, Please try later", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * set up {@link McqPagerAdapter} with {@link #questions} data
     */
    private void setupPager() {
        // From here on, totalQuestions is the real count and bounds the next button and the answer
        // map.
        totalQuestions = questions.size();
        // keep track of answer state
        answers = new HashMap<>(totalQuestions);
        for (int i = 0; i < totalQuestions; i++) {
            answers.put(i, 0);
        }
        // The strip is built only after the map exists, because its adapter receives it.
        setupRecycler();
        // pager adapter setup

        pagerAdapter = new McqPagerAdapter(questions, this, this);
        // The pager adapter gets the pager and the same answer map that the strip adapter reads.
        pagerAdapter.setPager(viewPager);
        pagerAdapter.setAnswerStates(answers);

        viewPager.setAdapter(pagerAdapter);
    }

    // update recycler
    private void setupRecycler() {
        recyclerView = findViewById(R.id.rv_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // set recycler layout
        recyclerView.setLayoutManager(layoutManager);
        // The strip adapter takes a 1-based position, so index 0 is passed as 1.
        adapter = new McqCountAdapter(currentIndex + 1, totalQuestions, this, answers);
        // set adapter
        recyclerView.setAdapter(adapter);
    }

    /**
     * used to show the #currentIndex question
     */
    private void showCurrentQuestion() {
        // An index outside the list is ignored, so neither the pager nor the strip changes.
        if (questions.size() > currentIndex && currentIndex >= 0) {
            viewPager.setCurrentItem(currentIndex);
            refreshQuestionView();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void getDataFromIntent() {
        // The repository is set first because saveTestRecord, called below, uses it.
        repository = ApiManager.getInstance().getDbHelper();
        Intent i = getIntent();
        if (i != null) {
            categoryId = i.getIntExtra("cat_id", 0);
            hasIntentData = true;
            i.getStringExtra("query");
            title = i.getStringExtra("title");
            testId = i.getIntExtra("data", 0);
            i.getBooleanExtra("Category", true);
            fromServer = i.getBooleanExtra("server", false);
            playLevel = i.getBooleanExtra("play_level", false);
            i.getIntExtra("que", 0);
            // Minutes for the timer. Only a positive value starts it; the default of -1 leaves no
            // countdown and timeText stays as laid out.
            int minutes = i.getIntExtra("_Click_Article", -1);
            if (minutes > 0) {
                timeLimit = minutes - 1;
                startCountDown();
            }

            // Only a positive category records the test. Otherwise resultRowId stays 0.
            if (categoryId > 0)
                saveTestRecord();


        }
    }

    /**
     * A true flag adopts the adapter's map and redraws the strip; a false flag only shows a toast.
     */
    @Override
    public void onAnswerChecked(View v, boolean correct, HashMap<Integer, Integer> answers) {
        this.answers = answers;
        if (correct) {
            refreshQuestionView();
        } else
            showToast("You cannot change your answer.");
    }

    /**
     * A tap on the strip moves the pager to that index.
     */
    @Override
    public void onPositionClick(int position) {
        currentIndex = position;
        showCurrentQuestion();
    }

    // update the adapter dat source based on new state
    private void refreshQuestionView() {
        // update adapter
        adapter = new McqCountAdapter(currentIndex + 1, totalQuestions, this, answers);
        // set adapter
        recyclerView.setAdapter(adapter);
        // position of next item
        if (currentIndex > 6)
            layoutManager.scrollToPosition(currentIndex - 2);
        // handle explanation visibility
        if (hasIntentData && answers.get(currentIndex) != 0) {
            // The explanation button appears only after the current question has a nonzero state
            // and a non-empty description.
            int vis = NavigationUtil.isNullOrEmpty(questions.get(currentIndex).getDescription()) ? View.GONE : View.VISIBLE;
            explanationLayout.setVisibility(vis);
        } else
            explanationLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Next on the last question asks to submit instead of advancing. Prev on the first
        // question shows a toast instead of moving.
        switch (v.getId()) {
            case R.id.ll_next:
                if (currentIndex == totalQuestions - 1)
                    showConfirmDialog(SUBMISSION);
                else {
                    currentIndex++;
                    showCurrentQuestion();
                }
                break;
            case R.id.ll_prev:
                if (currentIndex == 0)
                    showToast("There is no previous Questions.");
                else {
                    currentIndex--;
                    showCurrentQuestion();
                }
                break;
            case R.id.ll_explanation:
                showExplanation();
                break;
        }
        // The strip is rebuilt after every click, even when the index did not change.
        refreshQuestionView();
    }

    private void showExplanation() {
        // Null checks come before the empty check, so a missing list, item or description all give
        // the "No Explanation" toast.
        if (questions == null || questions.get(currentIndex) == null
                || questions.get(currentIndex).getDescription() == null
                || TextUtils.isEmpty(questions.get(currentIndex).getDescription()))
            Toast.makeText(this, "No Explanation", Toast.LENGTH_SHORT).show();
        else {
            showExplanationDialog();
        }
    }

    private void showExplanationDialog() {
        // Any exception while building the dialog is caught and ignored, so no dialog appears.
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_explanation);
            WebView dialogWebview = ((WebView) dialog.findViewById(R.id.dlg_wv_exp));
            // The pager adapter's HTML loader fills the dialog's WebView with the current
            // description.
            pagerAdapter.loadHtml(dialogWebview, questions.get(currentIndex).getDescription(), false);
            (dialog.findViewById(R.id.dlg_tv_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    static final int SUBMISSION = 0;

    /**
     * show dialog before returning to previous screen
     *
     * @param actionType : {@link #SUBMISSION} to submit, any other value to go back
     */
    private void showConfirmDialog(final int actionType) {
        AlertDialog.Builder builder;
        // From API 21 the dialog uses the Material light alert theme; older devices get the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage((actionType == SUBMISSION) ? R.string.mcq_submission : R.string.mcq_back)
                .setPositiveButton("Proceed", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Proceed on a submission dialog opens results; any other action type
                        // closes the screen.
                        if (actionType == SUBMISSION)
                            openResultScreen();
                        else
                            finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog cannot be cancelled, so only Proceed or Cancel close it.
        builder.setCancelable(false);
        builder.create().show();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setElevation(0);
        }
    }

    private void initViews() {
        timeText = (TextView) findViewById(R.id.tv_time);
        explanationLayout = findViewById(R.id.ll_explanation);
        viewPager = findViewById(R.id.vp_detail);
        // listens for change in current scroll item
        viewPager.addOnPageChangeListener(this);
        // bottom nav buttons
        findViewById(R.id.ll_prev).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        findViewById(R.id.ll_explanation).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);

        isActive = true;
        // initViews must run before getDataFromIntent, which may start the timer that writes to
        // timeText. getDataFromIntent must run before setupToolbar, which needs title, and before
        // loadData, which needs repository and testId.
        initViews();
        getDataFromIntent();
        setupToolbar();
        loadData();

        RelativeLayout adsView = findViewById(com.landelio.R.id.ads);

        NavigationUtil.showBannerAd(adsView, this);

    }

    private void startCountDown() {
        timeText.setVisibility(View.VISIBLE);
        // The check guards the timer; getDataFromIntent only calls this method with a positive
        // minute count, so timeLimit is at least 0.
        if (timeLimit >= 0) {
            // The duration is the intent's minutes (timeLimit + 1) in milliseconds. A timeLimit of 9
            // gives 600000 ms, with a tick every second.
            countDownTimer = new CountDownTimer((timeLimit + 1) * 60 * 1000, 1000) {
                @Override
                public void onFinish() {
                    // Opens results only while visible.
                    if (isActive)
                        openResultScreen();
                }

                @Override
                public void onTick(long l) {
                    if (isActive) {
                        // Converts milliseconds to minutes and seconds and pads values below 10.
                        // 65000 ms is shown as "01:05".
                        l = l / 1000;
                        String sec = l % 60 < 10 ? ("0" + l % 60) : (l % 60 + "");
                        String min = l / 60 < 10 ? ("0" + l / 60) : (l / 60 + "");
                        timeText.setText("Time Remaining : " + min + ":" + sec);
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mcq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Submit from the menu asks for confirmation, while home closes the screen without asking.
        if (id == com.landelio.R.id.action_submit)
            showConfirmDialog(SUBMISSION);
        else if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void openResultScreen() {
        // Counts are taken just before leaving so every answered question is included.
        countAnswers();
        Intent i = new Intent(this, ResultActivity.class);
        i.putExtra("correct_ans", correctCount);
        i.putExtra("num_que", totalQuestions);
        i.putExtra("wrong_ans", wrongCount);
        i.putExtra("title", title);
        // Sent as a long, matching the getLongExtra read on the result screen.
        i.putExtra("data", resultRowId);
        i.putExtra("cat_id", categoryId);
        i.putExtra("query", true);
        startActivity(i);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A swipe updates currentIndex; showCurrentQuestion then sets the same page and rebuilds the
     * strip.
     */
    @Override
    public void onPageSelected(int position) {
        // keep track of current item position for refreshing data source of recycler adapter
        currentIndex = position;
        showCurrentQuestion();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag stops the timer from updating text or opening results while the screen
        // is not visible.
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so it cannot tick or finish after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
