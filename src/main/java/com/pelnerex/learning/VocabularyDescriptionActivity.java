/*
 * Shows the word list of one vocabulary group chosen by the launching intent. The extras give the
 * group id, the toolbar title and a pronunciation flag; the id is handed to a TaskRunner2
 * background fetch, whose callback fills a RecyclerView through VocabListAdapter. Without extras
 * nothing is loaded and the screen shows an empty list.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VocabListAdapter;
import app.content.NavigationUtil;
import app.content.TaskRunner2;

import com.pelnerex.learning.model.vocab.VocabModel;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class VocabularyDescriptionActivity extends BaseActivity {

    /**
     * Read from the isFromPronouncation extra and given to the adapter; it stays false when the
     * extra is missing.
     */
    private Boolean fromPronunciation = false;
    private VocabListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_description);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), VocabularyDescriptionActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        // Title, flag and load all depend on extras, so opening the screen without them leaves the
        // list empty and the default title in place.
        if (extras != null) {
            fromPronunciation = extras.getBoolean("isFromPronouncation");
            // A missing id extra reads as 0 and is still used to load the list.
            int id = extras.getInt("id");
            String title = extras.getString("name");
            getSupportActionBar().setTitle(title);
            loadVocabList(id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showVocabList(List<VocabModel> models) {
        // The adapter gets the pronunciation flag from the intent; the unchecked list comes from
        // fetchVocabList.
        adapter = new VocabListAdapter(this, models, fromPronunciation);
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    private void loadVocabList(int id) {
        TaskRunner2.getInstance().executeWithCallback(
                () -> fetchVocabList(id),
                new TaskRunner2.ResultCallback<ArrayList>() {
                    @Override
                    public void onComplete(ArrayList result) {
                        onVocabListLoaded(result);
                    }
                });
    }

    /**
     * Runs on the background task; PhrasesDescriptionActivity reads its own table here. The result
     * is a raw list passed on as VocabModel items.
     */
    protected ArrayList fetchVocabList(int id) throws Exception {
        return ApiManager.getInstance().getDbHelper().getVocabModels(true, id);
    }

    private void onVocabListLoaded(ArrayList result) {
        // The raw ArrayList is taken as VocabModel items without a check, so an override of
        // fetchVocabList must return that type.
        showVocabList(result);
    }
}
