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

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

/**
 * The English/Hindi pairs of one phrase topic (table phrase_data), in the form of
 * VocabularyDescriptionActivity. Opened from ConversationListAdapter with "id", "name" and
 * "isFromPronouncation".
 */
public class PhrasesDescriptionActivity extends BaseActivity {

    private Boolean fromPronunciation = false;
    private VocabListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_description);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), PhrasesDescriptionActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromPronunciation = extras.getBoolean("isFromPronouncation");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(extras.getString("name"));
            }
            loadPhrases(extras.getInt("id"));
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

    private void loadPhrases(int id) {
        TaskRunner2.getInstance().executeWithCallback(
                () -> fetchPhrases(id),
                new TaskRunner2.ResultCallback<ArrayList<VocabModel>>() {
                    @Override
                    public void onComplete(ArrayList<VocabModel> result) {
                        showPhrases(result);
                    }
                });
    }

    private static ArrayList<VocabModel> fetchPhrases(int id) throws Exception {
        return ApiManager.getInstance().getDbHelper().loadPhrases(true, id);
    }

    private void showPhrases(ArrayList<VocabModel> models) {
        adapter = new VocabListAdapter(this, models, fromPronunciation);
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }
}
