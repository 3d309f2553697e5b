/*
 * Shows one game's levels in a grid, read from the local database, and opens the game start
 * confirmation screen for a chosen level. onCreate reads the intent extras and builds the toolbar
 * and list. It then looks up an id from the game levels table for this game on a background task
 * and passes it to ContentRepository.loadSubCategories, which reports back through onStatus. Each
 * resume, and each successful status, calls reloadLevels. That method fills a copy of the list off
 * the main thread and swaps it into the list the adapter shares. The sound toggle is kept in
 * PrefUtils.
 */
package com.pelnerex.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.adapter.LevelsAdapter;
import com.pelnerex.learning.database.DatabaseHelper;
import com.pelnerex.learning.model.GameLevel;
import com.pelnerex.learning.utils.ContentRepository;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

public class LevelsActivity extends BaseActivity implements View.OnClickListener, LevelsAdapter.LevelClickListener, ContentRepository.StatusCallback {

    /**
     * The same list instance is given to the adapter, so it is only cleared and refilled in place,
     * on the main thread, never reassigned.
     */
    private ArrayList<GameLevel> levels = new ArrayList<>();
    private LevelsAdapter levelAdapter;
    private View noDataView;
    private ImageView soundIcon;
    /**
     * Both stay 0 when the intent has no extras, and are forwarded unchanged to the next screen.
     */
    private int activityId = 0, serverGameIds = 0;
    private String gameName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);


        RelativeLayout bannerRel = findViewById(R.id.adViewtop);
        LearningUtils.setBannerAds(bannerRel,this);
        // Must run before setupToolbarTitle and the background query, since both read gameName and
        // serverGameIds.
        loadExtras();

        setupToolbarTitle(gameName);
        setupList();

        TaskRunner.getInstance().executeAsync(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return AppApplication.getInstance().getDatabaseHelper()
                        .findEdgeIdInTable(true, serverGameIds, DatabaseHelper.gameLevelsTable, DatabaseHelper.subcatIdColumn);
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onComplete(Integer integer) {
                // A null lookup result is sent as 0; this activity serves as both the context and
                // the StatusCallback.
                ContentRepository.loadSubCategories(serverGameIds, (integer == null ? 0 : integer), LevelsActivity.this, LevelsActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the grid reflect database changes made while another
        // screen was in front.
        reloadLevels();
    }

    private void setupList() {
        RecyclerView levelRecyclerView;
        // Three levels per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        levelAdapter = new LevelsAdapter(this, levels, this);
        levelRecyclerView = findViewById(R.id.itemsRecyclerView);
        levelRecyclerView.setLayoutManager(gridLayoutManager);
        levelRecyclerView.setAdapter(levelAdapter);

        noDataView = findViewById(com.helper.R.id.ll_no_data);
        soundIcon = findViewById(R.id.iv_level_sound);
        // The icon starts from the stored preference; onClick changes the icon and the preference
        // together so they stay in step.
        if (PrefUtils.isSoundPlay(this)) {
            soundIcon.setImageResource(R.drawable.sound);
        } else {
            soundIcon.setImageResource(R.drawable.mute);
        }
        findViewById(R.id.iv_level_cat).setOnClickListener(this);
        findViewById(R.id.iv_level_play).setOnClickListener(this);
        findViewById(R.id.iv_level_sound).setOnClickListener(this);
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activityId = extras.getInt("activity_id");
            serverGameIds = extras.getInt("server_game_ids");
            // Bundle.getString returns null when the key is absent, so gameName can be null here.
            gameName = extras.getString("game_name");
        }
    }


    private void setupToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_level_cat:
                finish();
                break;
            case R.id.iv_level_play:
                if (levels.size() > 0) {
                    // The level index comes from LevelsAdapter.openLevel; only the empty-list case
                    // is guarded here.
                    openGame(levels.get(LevelsAdapter.openLevel).getId(), levels.get(LevelsAdapter.openLevel).getTitle(), serverGameIds);
                } else {
                    Toast.makeText(this, "Please First Download games", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_level_sound:
                if (PrefUtils.isSoundPlay(this)) {
                    soundIcon.setImageResource(R.drawable.mute);
                    PrefUtils.setSoundPlay(this, false);
                } else {
                    soundIcon.setImageResource(R.drawable.sound);
                    PrefUtils.setSoundPlay(this, true);
                }
                break;

        }
    }

    @Override
    public void onLevelClick(int position) {
        // Only a level whose is_open equals 1 can be opened; any other value shows the locked
        // message.
        if (levels.get(position).getIs_open() == 1) {
            openGame(levels.get(position).getId(), levels.get(position).getTitle(), serverGameIds);
        } else {
            Toast.makeText(this, "Play All Games for previous Levels for unlock this game", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The level's id travels as cat_id and its title as level_number, alongside this screen's
     * activity id and game name.
     */
    private void openGame(int categoryIds, String level, int game_ids) {
        Intent intent = new Intent(this, GameStartConfirmation.class);
        intent.putExtra("decribition_content", false);
        intent.putExtra("cat_id", categoryIds);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("level_number", level);
        intent.putExtra("server_game_ids", game_ids);
        startActivity(intent);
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
    public void onStatus(boolean success, String statusMessage) {
        // A failed load is ignored, and the grid keeps whatever it already shows.
        if (success) {
            reloadLevels();
        }
    }

    private void reloadLevels() {
        // Starts as a copy of the current levels and is handed to loadGameLevels on the worker
        // thread; whatever it holds afterwards replaces the shared list.
        final ArrayList<GameLevel> loaded = new ArrayList<>(levels);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AppApplication.getInstance().getDatabaseHelper().runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Fills a separate list here; it is copied into the shared levels list,
                        // which the adapter holds, on the main thread.
                        AppApplication.getInstance().getDatabaseHelper().loadGameLevels(loaded, serverGameIds, gameName);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void v) {
                // Refilling in place keeps the adapter's reference valid, and doing it in the
                // callback keeps list changes off the worker thread.
                levels.clear();
                levels.addAll(loaded);
                levelAdapter.notifyDataSetChanged();
                // An empty result shows the no-data view, hides its progress bar and shows its
                // message text.
                if (levels.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);

                } else {
                    noDataView.setVisibility(View.GONE);
                    levelAdapter.notifyDataSetChanged();

                }
            }
        });
    }
}
