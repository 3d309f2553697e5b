/*
 * Shows a pre-game screen for one category. It reads the category, game type and level from the
 * launching intent, then counts the category's unplayed quizzes on a background task. When the
 * count is zero it requests the category's content and counts again after a successful download.
 * The play and continue controls open one of several game screens, chosen by the activity id, only
 * once the stored count is non-zero. They pass the same extras along and then close this screen.
 * The sound control flips a stored preference and swaps its icon to match.
 */
package com.pelnerex.learning;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.helper.callback.NetworkListener;

import latest.hindi.english.translator.R;

import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;
import app.database.LearningDatabaseHelper;
import app.prefs.AppPrefs;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class GameStartConfirmation extends BaseActivity implements View.OnClickListener, ConfigResultHandler.ResponseCallback {
    private TextView infoText;


    private ImageView soundImage;
    boolean showDescription = false;
    int activityId;
    int catId = 0;
    String gameName = "";
    /**
     * Stays 0 until a count arrives, and 0 blocks launching a game; both count callbacks overwrite
     * it.
     */
    int quizRemaining = 0;
    int serverGameIds = 0;
    private String levelNumber = "";
    private View noDataLayout;


    /**
     * Every view lookup happens here, so this must run before either count callback touches
     * infoText or noDataLayout; the sound icon starts out matching the stored preference.
     */
    private void init() {
        noDataLayout = findViewById(com.video.R.id.ll_no_data);
        infoText = findViewById(R.id.tv_game_infromation);
        findViewById(R.id.tv_game_continue).setOnClickListener(this);
        findViewById(R.id.tv_game_exit).setOnClickListener(this);
        findViewById(R.id.iv_level_play).setOnClickListener(this);
        findViewById(R.id.iv_level_cat).setOnClickListener(this);
        soundImage = findViewById(R.id.iv_level_sound);
        soundImage.setOnClickListener(this);

        if (AppPrefs.isSoundPlay(GameStartConfirmation.this)) {
            soundImage.setImageResource(R.drawable.sound);
        } else soundImage.setImageResource(R.drawable.mute);
    }

    /**
     * Ids 1 and 2 both open SentenceGameActivity and differ only in the "decribition_content" flag
     * (false for 1, true for 2); ids 3 to 6 each open their own game screen. For example,
     * activityId 2 starts SentenceGameActivity with the flag set to true.
     */
    private void launchGame(int activityId) {
        switch (activityId) {
            case 1:
                Intent intent = new Intent(this, SentenceGameActivity.class);
                intent.putExtra("decribition_content", false);
                intent.putExtra("cat_id", catId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
            case 2:
                Intent intent1 = new Intent(this, SentenceGameActivity.class);
                intent1.putExtra("decribition_content", true);
                intent1.putExtra("cat_id", catId);
                intent1.putExtra("activity_id", activityId);
                intent1.putExtra("game_name", gameName);
                intent1.putExtra("level_number", levelNumber);
                intent1.putExtra("server_game_ids", serverGameIds);
                startActivity(intent1);
                break;
            case 3:
                Intent intent2 = new Intent(this, SoundGameActivity.class);
                intent2.putExtra("cat_id", catId);
                intent2.putExtra("activity_id", activityId);
                intent2.putExtra("game_name", gameName);
                intent2.putExtra("level_number", levelNumber);
                intent2.putExtra("server_game_ids", serverGameIds);
                startActivity(intent2);
                break;
            case 4:
                Intent intent3 = new Intent(this, MonkeyGameActivity.class);
                intent3.putExtra("cat_id", catId);
                intent3.putExtra("activity_id", activityId);
                intent3.putExtra("game_name", gameName);
                intent3.putExtra("level_number", levelNumber);
                intent3.putExtra("server_game_ids", serverGameIds);
                startActivity(intent3);
                break;
            case 5:
                Intent intent4 = new Intent(this, BubbleActivity.class);
                intent4.putExtra("cat_id", catId);
                intent4.putExtra("activity_id", activityId);
                intent4.putExtra("game_name", gameName);
                intent4.putExtra("level_number", levelNumber);
                intent4.putExtra("server_game_ids", serverGameIds);
                startActivity(intent4);
                break;
            case 6:
                Intent intent5 = new Intent(this, NightGameActivity.class);

                intent5.putExtra("cat_id", catId);
                intent5.putExtra("activity_id", activityId);
                intent5.putExtra("game_name", gameName);
                intent5.putExtra("level_number", levelNumber);
                intent5.putExtra("server_game_ids", serverGameIds);
                startActivity(intent5);
                break;

        }
        // Runs after every case, so an id outside 1 to 6 starts nothing but still closes this
        // screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_game_continue:
            case R.id.iv_level_play: {
                // A zero count means the count has not arrived yet or content is still being
                // fetched, so the user gets a toast instead of an empty game.
                if (quizRemaining != 0) {
                    launchGame(activityId);
                } else Toast.makeText(this, "Please wait for download content", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.iv_level_sound: {
                // Reads the current preference, then writes its opposite together with the
                // matching icon, so the icon and the stored value stay in step.
                if (AppPrefs.isSoundPlay(GameStartConfirmation.this)) {
                    soundImage.setImageResource(R.drawable.mute);
                    AppPrefs.setSoundPlay(GameStartConfirmation.this, false);
                } else {
                    soundImage.setImageResource(R.drawable.sound);
                    AppPrefs.setSoundPlay(GameStartConfirmation.this, true);
                }
            }
            break;

            // The category icon and the exit label both act like the back button.
            case R.id.iv_level_cat:
            case R.id.tv_game_exit:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_start_confirmation);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        // Extras must be read first, because setupToolbar needs gameName and the count query needs
        // catId.
        readIntentExtras();
        setupToolbar(gameName);
        init();

        // The count runs off the main thread, and its result is handed to applyQuizCount for the
        // UI update.
        TaskRunner2.getInstance().executeWithCallback(
                this::loadQuizCount,
                this::applyQuizCount
        );

    }

    // Background task: quiz count for this category
    private Integer loadQuizCount() throws Exception {
        // Counts unplayed rows of the games table whose category column equals catId.
        return ApiManager.getInstance().getDbHelper().countUnplayed(
                LearningDatabaseHelper.gamesTable,
                LearningDatabaseHelper.categoryIdColumn,
                catId
        );
    }

    // Main thread: update UI, fetch content if the count is zero
    private void applyQuizCount(Integer quizRemaining) {
        showQuizCount(quizRemaining);
    }

    @SuppressLint("SetTextI18n")
    private void showQuizCount(int count) {

        // The field is stored before any fetch starts, so a tap during the download still sees 0
        // and shows the wait toast.
        this.quizRemaining = count;
        if (count == 0) {
            // Nothing stored for this category yet: fetch its content
            ConfigResultHandler.fetchContentByCategory(catId, this, this);
        } else {
            // The no-data view is hidden here only for a non-zero count; for zero it stays until
            // onCustomResponse reports success.
            noDataLayout.setVisibility(View.GONE);
        }

        // For example, a count of 3 shows "You have to play 3 quiz to move to Next Levels".
        infoText.setText("You have to play " + count + " quiz to move to Next Levels");
    }

    /**
     * Without a bundle, the defaults stay in place: catId 0, activityId 0 (which matches no launch
     * case), and empty name and level. With a bundle, a missing "game_name" or "level_number" key
     * makes Bundle.getString return null.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showDescription = getIntent().getBooleanExtra("decribition_content", false);
            catId = getIntent().getIntExtra("cat_id", 0);
            gameName = bundle.getString("game_name");
            activityId = bundle.getInt("activity_id");
            serverGameIds = bundle.getInt("server_game_ids");
            levelNumber = bundle.getString("level_number");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCustomResponse(boolean success, String message) {
        // On success the count is taken again in the background; on failure the screen closes,
        // because there is nothing to play.
        if (success) {
            TaskRunner2.getInstance().executeWithCallback(
                    this::refetchQuizCount,
                    this::storeQuizCount
            );
            // Hidden at once, before the recount finishes.
            noDataLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    // Background: re-count after content was fetched
    private Integer refetchQuizCount() throws Exception {
        return ApiManager.getInstance().getDbHelper().countUnplayed(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.categoryIdColumn, catId);
    }

    // Main thread: update field
    private void storeQuizCount(Integer count) {
        // Unlike showQuizCount, this starts no further fetch when the recount is still zero, so
        // play then keeps showing the wait toast.
        this.quizRemaining = count;
        infoText.setText("You have to play " + count + " quiz to move to Next Level.");
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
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

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // Retry prompts are handed to the shared helper along with this activity as the response
        // callback.
        RetryHelper.handleRetry(this, retry);
    }

}
