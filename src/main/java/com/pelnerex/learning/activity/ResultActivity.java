/*
 * Shows a finished test's outcome. It reads the correct, wrong and total counts from the intent
 * and derives the unattended count and a score. It then fills three count labels and a three-slice
 * pie chart of percentages. When a nonzero result row id arrives, it completes that database row
 * in the background. A share menu item sends plain text with a Google Play link built from the
 * package name.
 */
package com.pelnerex.learning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.midanix.AdsAppCompactActivity;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.piechart.PieSlice;
import com.pelnerex.learning.piechart.PieView;

import app.content.NavigationUtil;
import app.database.LearningDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

import core.ApiManager;

public class ResultActivity extends AdsAppCompactActivity {

    private TextView correctText, wrongText, unattendedText;
    private PieView pieView;
    /**
     * totalCount falls back to 20 when the intent lacks "num_que"; unattendedCount is derived, not
     * read.
     */
    private int correctCount, wrongCount, unattendedCount, totalCount;

    long resultRowId;
    /**
     * Five points per correct answer minus 2.5 per wrong one. 12 correct and 4 wrong give 60 - 10
     * = 50, which passes.
     */
    double score = 0;
    private String result = "fail";

    /**
     * Float division, then truncation toward zero: 7 of 20 gives 35, and 1 of 3 gives 33.
     */
    private int toPercent(float value) {
        int a = 0;
        a = (int) (value / totalCount * 100);
        return a;
    }

    private void initDataFromIntent() {
        Intent i = getIntent();
        if (getIntent() != null) {
            correctCount = i.getIntExtra("correct_ans", 0);
            wrongCount = i.getIntExtra("wrong_ans", 0);
            totalCount = i.getIntExtra("num_que", 20);
            // Whatever is neither correct nor wrong counts as unattended: 20 - 12 - 4 gives 4.
            unattendedCount = totalCount - correctCount - wrongCount;
            score = (double) 5 * (float) correctCount;
            score = score - ((double) 2.5 * (float) wrongCount);
            resultRowId = i.getLongExtra("data", 0);
            // Only a row created when the test started (nonzero id) is completed; otherwise
            // nothing is written.
            if (resultRowId != 0) {
                saveResult();
            }
            updatePieChart();
            updateCountTexts();
            // The pass threshold is strictly above 49, so 49.5 passes and 47.5 does not.
            if (score > 49) {
                result = "pass";
            }
        } else {
            finish();
        }
        getSupportActionBar().setTitle("Result");
    }

    private void saveResult() {
        // Completes the row created at test start, keyed by resultRowId, with the final counts and
        // the end time. This runs off the main thread in one transaction.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The helper is fetched inside the task, so the lookup also runs off the main
                // thread.
                final LearningDatabaseHelper helper = ApiManager.getInstance().getDbHelper();
                helper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        helper.finishResult(resultRowId, totalCount, unattendedCount,
                                correctCount, wrongCount, System.currentTimeMillis());
                        return null;
                    }
                });

                return null;
            }
        });
    }

    private void initViews() {
        pieView = (PieView) findViewById(R.id.pie_view);
        correctText = (TextView) findViewById(R.id.tv_correct);
        wrongText = (TextView) findViewById(R.id.tv_wrong);
        unattendedText = (TextView) findViewById(R.id.tv_unattended);
    }

    private void updatePieChart() {
        // Slices go in the order correct, wrong, unattended, each as a truncated percentage of
        // totalCount.
        ArrayList<PieSlice> items = new ArrayList();
        items.add(new PieSlice(toPercent(correctCount)));
        items.add(new PieSlice(toPercent(wrongCount)));
        items.add(new PieSlice(toPercent(unattendedCount)));
        pieView.setData(items);
    }

    private void updateCountTexts() {
        correctText.setText(correctCount + "");
        wrongText.setText(wrongCount + "");
        unattendedText.setText(unattendedCount + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setupToolbar("Result");
        initViews();
        // Views must be bound before this call, because it fills the pie chart and labels.
        initDataFromIntent();
        updatePieChart();
        RelativeLayout adslayout = findViewById(R.id.adViewtop);

        NavigationUtil.showBannerAd(adslayout, this);


    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    /**
     * The label is prepended to the message, and the package name completes the store link.
     */
    public void shareResult(String label, Context context) {
        String msg = label + "Download " + context.getString(com.video.R.string.app_name) +" app. \nLink : http://play.google.com/store/apps/details?id=";
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg + context.getPackageName());
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home acts like the back button and reports the item as handled.
            onBackPressed();
            return true;
        }
        else if (id == com.video.R.id.action_share) {
            shareResult("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
