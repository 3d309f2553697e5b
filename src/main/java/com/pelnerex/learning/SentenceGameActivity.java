/*
 * Runs a sentence-building game. Questions for catId are loaded through the shared database
 * helper. Each question's comma-separated words appear as tiles in a lower grid, and the player
 * taps them across to an upper grid to build the answer. bindQuestion resets both word lists and
 * adapters for questionIndex, onCustomItemClick moves single words between the lists, and the
 * check handler scores the built sentence in the games table. nextQuestion advances the shared
 * index and, after the last question, resets the category and opens the result screen.
 */
package com.pelnerex.learning;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.AnswerResultDialog;
import app.editorial.AppUtils;
import app.content.NavigationUtil;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.adapters.WordListAdapter;
import app.prefs.AppPrefs;

import com.pelnerex.learning.model.commonpojo.CommonModel;

import com.jalvera.util.TtsHelper;
import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class SentenceGameActivity extends BaseActivity
        implements View.OnClickListener, WordListAdapter.WordClickListener {
    /**
     * Words the player has picked, in tap order; their concatenation is what gets compared with
     * correctAnswer.
     */
    ArrayList<String> upperWords = new ArrayList<>();
    /**
     * Words still waiting to be picked; the check button only scores once this list is empty.
     */
    ArrayList<String> lowerWords = new ArrayList<>();
    LinearLayout sentenceHitLayout;
    String correctAnswer = "";
    /**
     * Passed to AnswerResultDialog: empty after a correct answer, and the question's option type
     * after a wrong one.
     */
    String resultType = "";
    String answerType = "";
    ArrayList<CommonModel> questions = new ArrayList<>();
    /**
     * activityId defaults to 1; the value 2 switches on the alternate background and the hint
     * layout that shows the question description.
     */
    int catId = 0, questionIndex = 0, questionCount = 0, activityId = 1;
    String levelNumber = "", gameName = "";
    private TextView questionText, hitQuestionText;
    private WordListAdapter upperAdapter, lowerAdapter;
    private int serverGameId = 0;

    /**
     * Forwards the game identity extras to GameResultActivity and finishes, so back navigation
     * from the result does not return to a finished game.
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
     * Initialise all views of the class
     */
    private void initViews() {
        // These lookups must come before bindQuestion, which writes into questionText and
        // hitQuestionText.
        questionText = (TextView) findViewById(R.id.tv_setence_question);
        hitQuestionText = (TextView) findViewById(R.id.tv_sentence_hit_question);
        sentenceHitLayout = (LinearLayout) findViewById(R.id.ll_sentence_hit);
        bindQuestion();
        if (activityId == 2) {
            Drawable dr = getResources().getDrawable(R.drawable.sentence_game_background);
            findViewById(R.id.ll_sentence_main).setBackgroundDrawable(dr);
            sentenceHitLayout.setVisibility(View.VISIBLE);
        }
        /*** Set on click listener to the declared view**/
        findViewById(R.id.ll_sentence_check).setOnClickListener(this);
        findViewById(R.id.ll_speacker_setence).setOnClickListener(this);
    }

    /**
     * reading intent data
     */
    private void readIntentExtras() {
        // Fields change only when extras exist; otherwise catId stays 0 and activityId stays 1.
        // The string extras come back null if absent.
        if (getIntent().getExtras() != null) {
            catId = getIntent().getIntExtra("cat_id", 0);
            activityId = getIntent().getIntExtra("activity_id", 1);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            serverGameId = getIntent().getIntExtra("server_game_ids", 0);
        }
    }

    /**
     * Bind questions to the views
     */
    private void bindQuestion() {
        // Guards against an index past the end of the list, so a call after the last question does
        // nothing.
        if (questions.size() > questionIndex) {
            questionText.setText(DateUtils.stripHtml(questions.get(questionIndex).getOptionQuestion()));
            // The split is on commas only, so a space next to a comma stays inside its word and
            // becomes part of the joined answer; "I,am,happy" gives the three tiles I, am and
            // happy.
            lowerWords = new ArrayList<String>(Arrays.asList(questions.get(questionIndex).getOptionA().split(",")));
            if (activityId == 2)
                hitQuestionText.setText(Html.fromHtml(questions.get(questionIndex).getDescription()));
            // upperWords is cleared in place while lowerWords is replaced, and both adapters are
            // rebuilt below so that each holds the current list objects for this question.
            upperWords.clear();
            correctAnswer = DateUtils.stripHtml(questions.get(questionIndex).getOptionAns());
            answerType = DateUtils.stripHtml(questions.get(questionIndex).getOptionType());
            // The lower grid shows four tiles per row and the upper grid three; the last adapter
            // argument, 2 or 1, is the type the click callback receives to tell which list a tap
            // came from.
            GridLayoutManager lLayout = new GridLayoutManager(this, 4);
            lowerAdapter = new WordListAdapter(this, lowerWords, this, 2);
            RecyclerView rvMenu = (RecyclerView) findViewById(R.id.rv_lowerpart);
            rvMenu.setLayoutManager(lLayout);
            rvMenu.setAdapter(lowerAdapter);

            GridLayoutManager uLayout = new GridLayoutManager(this, 3);
            upperAdapter = new WordListAdapter(this, upperWords, this, 1);
            RecyclerView rvMenu1 = (RecyclerView) findViewById(R.id.rv_upperpart);
            rvMenu1.setLayoutManager(uLayout);
            rvMenu1.setAdapter(upperAdapter);
        }
    }

    /**
     * The helper receives the questions list and catId, and showQuestions then reads the list; the
     * Void result carries nothing and onQuestionsLoaded ignores it.
     */
    private Void loadQuestions() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadUnplayedGames(questions, catId);
    }

    private void onQuestionsLoaded(Void result) {
        showQuestions();
    }

    /**
     * Show questions here
     */
    private void showQuestions() {
        // questionCount is fixed here from the loaded list and later bounds nextQuestion.
        questionCount = questions.size();

        // With nothing unplayed, the category's played column is set back to "0" so that a later
        // run finds questions again, and the screen closes without building views.
        if (questionCount == 0) {

            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.categoryIdColumn, "" + catId,
                    LearningDatabaseHelper.playedColumn, "0", "", "", "", "");

            finish();
        } else {
            initViews();
        }
    }

    /**
     * This method initializes toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Records max score 1 for the current row, then advances questionIndex. Within range it
     * rebinds; after the last question it resets the category's played flags, saves levelNumber
     * under the gameName preference key and opens the result screen.
     */
    public void nextQuestion() {
        if (questions != null && questions.size() > questionIndex) {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                    LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                    LearningDatabaseHelper.maxScoreColumn, "1", "", "", "", "");
            questionIndex += 1;
            if (questionIndex < questionCount) {

                bindQuestion();

            } else {

                LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                        LearningDatabaseHelper.categoryIdColumn, "" + catId,
                        LearningDatabaseHelper.playedColumn, "0", "", "", "", "");

                AppPrefs.putStringPref(this, gameName, levelNumber);
                openResult();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sentence_check: {
                // Scoring is refused while any word remains in the lower grid, or when there is no
                // current question.
                if (lowerWords.size() != 0 || questions == null || questions.size() <= questionIndex) {
                    AppUtils.showAlertDialog(this, "Alert", "Please first complete your sentence");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                resultType = "";

                // Words are joined with no separator, so picking I, am, happy gives "Iamhappy",
                // which must equal correctAnswer ignoring case.
                for (int i = 0; i < upperWords.size(); i++) {
                    sb.append(upperWords.get(i));
                }

                if (sb.toString().equalsIgnoreCase(correctAnswer)) {

                    // Both outcomes mark the row played with max score 1; only the score differs,
                    // 1 for correct and -1 for wrong.
                    LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                            LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                            LearningDatabaseHelper.playedColumn, "1",
                            LearningDatabaseHelper.scoreColumn, "1",
                            LearningDatabaseHelper.maxScoreColumn, "1");
                    DateUtils.playAnswerSound(this, "correct");
                } else {
                    resultType = answerType;
                    LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable,
                            LearningDatabaseHelper.idColumn, "" + questions.get(questionIndex).getId(),
                            LearningDatabaseHelper.playedColumn, "1",
                            LearningDatabaseHelper.scoreColumn, "-1",
                            LearningDatabaseHelper.maxScoreColumn, "1");
                    DateUtils.playAnswerSound(this, "wrong");
                }
                new AnswerResultDialog(this, resultType).show();
                break;
            }
            case R.id.ll_speacker_setence:
                // Reads the displayed question text, which bindQuestion has already stripped of
                // HTML.
                TtsHelper.speakAtRate(questionText.getText().toString(), 1.0F);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_game);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);

        readIntentExtras();
        setupToolbar();

        // Runs loadQuestions through TaskRunner2 and hands its result to onQuestionsLoaded, which
        // builds the views; readIntentExtras above must run first so that catId is set.
        TaskRunner2.getInstance().executeWithCallback(() -> loadQuestions(), this::onQuestionsLoaded);


    }

    @Override
    public void onCustomItemClick(int position, int type) {

        // A type 1 tap is on a picked word and sends it back to the end of the lower list; any
        // other type moves a lower word to the end of the upper list. The position checks ignore
        // taps on indexes that no longer exist.
        DateUtils.playAnswerSound(this, "click");
        if (type == 1) {
            if (upperWords != null && upperWords.size() > position) {
                String word = upperWords.get(position);
                lowerWords.add(word);
                upperWords.remove(position);
            }
        } else {
            if (lowerWords != null && lowerWords.size() > position) {
                String word = lowerWords.get(position);
                upperWords.add(word);
                lowerWords.remove(position);
            }
        }
        // Both adapters are refreshed because every move changes both lists.
        upperAdapter.notifyDataSetChanged();
        lowerAdapter.notifyDataSetChanged();
        // Once every word is placed, the check button bounces to prompt the player to score.
        if (lowerWords.size() == 0) {
            final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
            findViewById(R.id.ll_sentence_check).startAnimation(myAnim);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
