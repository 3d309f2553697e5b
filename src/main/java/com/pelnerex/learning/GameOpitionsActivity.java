/*
 * Presents the games menu. Six game rows each open LevelsActivity with a game type number, a
 * display name and a server game id. Two icons share an image or text, and a third is hidden.
 * Image sharing first checks storage access; while access is missing, a tap only requests it, so
 * the user has to tap again after granting it.
 */
package com.pelnerex.learning;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.pelnerex.learning.utils.FileUtils;
import com.pelnerex.learning.utils.LearningUtils;

import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

public class GameOpitionsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three icons serve as share buttons, and their drawables are set in setupViews.
     */
    ImageView catImage, playImage, soundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_opitions);
        RelativeLayout bannerView = findViewById(R.id.adViewtop);
        LearningUtils.setBannerAds(bannerView, this);
        setupToolbar();
        setupViews();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle("Games");
    }

    private void setupViews() {
        catImage = findViewById(R.id.iv_level_cat);
        playImage = findViewById(R.id.iv_level_play);
        soundImage = findViewById(R.id.iv_level_sound);
        // Drawables are set in code, replacing whatever the layout gives these views.
        catImage.setImageResource(R.drawable.whatsapp);
        playImage.setImageResource(R.drawable.share_ic);
        soundImage.setImageResource(R.drawable.facebook);

        findViewById(R.id.ll_game_unscremble).setOnClickListener(this);
        findViewById(R.id.ll_game_sound_game).setOnClickListener(this);
        findViewById(R.id.ll_game_monkey).setOnClickListener(this);
        findViewById(R.id.ll_cloud_game).setOnClickListener(this);
        findViewById(R.id.ll_build_game).setOnClickListener(this);
        findViewById(R.id.ll_night_game).setOnClickListener(this);

        catImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        soundImage.setOnClickListener(this);
        // Hidden, so its click case cannot be reached from the screen.
        soundImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_level_cat:
                // While access is missing this tap only requests it and does not share.
                if (needsStoragePermission()) {
                    requestStoragePermission();
                } else {
                    LearningUtils.shareImageToWhatsapp(this, true, null);
                }
                break;
            case R.id.iv_level_play:
                // Passes an empty string as the text to share.
                LearningUtils.shareText("", this);
                break;
            case R.id.iv_level_sound:
                noOp();
                break;
            case R.id.ll_game_unscremble:
                // Arguments are game type, title and server id; the type numbers do not follow row
                // order, for example the word row passes 2 while the sentence row passes 1.
                openLevels(1, "Sentence Game", 1184);
                break;
            case R.id.ll_game_sound_game:
                openLevels(3, "Sound Game", 1709);
                break;
            case R.id.ll_game_monkey:
                openLevels(4, "Monkey Game", 1714);
                break;
            case R.id.ll_cloud_game:
                openLevels(5, "Cloud Game", 1773);
                break;
            case R.id.ll_build_game:
                openLevels(2, "Word Game", 1722);
                break;
            case R.id.ll_night_game:
                openLevels(6, "Night Game", 1716);
                break;
        }
    }

    /**
     * The extra keys "activity_id", "game_name" and "server_game_ids" are what LevelsActivity
     * receives, so renaming them here changes what it gets.
     */
    private void openLevels(int id, String gameName, int gameId) {
        Intent intent = new Intent(this, LevelsActivity.class);
        intent.putExtra("activity_id", id);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids", gameId);
        startActivity(intent);
    }

    // Returns true while write access to storage still has to be requested
    protected boolean needsStoragePermission() {
        // The check applies only above API 22, where permissions are granted at runtime, and only
        // when FileUtils reports legacy storage; otherwise no request is made.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && FileUtils.isLegacyStorage()) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    protected void requestStoragePermission() {
        // Asks for both read and write access; request code 200 identifies this request in the
        // permission result.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 200);
    }


    /**
     * Empty body; the hidden icon's click case does nothing.
     */
    private void noOp() {

    }

}
