package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.adapter.ConversationListAdapter;
import app.content.NavigationUtil;
import app.content.TaskRunner2;

import com.pelnerex.learning.model.conversation.ConversationListModel;

import java.util.List;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

/**
 * The phrase topics (table phrase), in the form of VocabularyActivity. A topic opens
 * PhrasesDescriptionActivity through the adapter's "phrases" type.
 */
public class PhrasesActivity extends BaseActivity implements ConversationListAdapter.LoadMoreListener {

    private Boolean hasExtras = false;
    private ConversationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), PhrasesActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent().getExtras() != null) {
            hasExtras = true;
        }
        loadPhraseList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPhraseList() {
        TaskRunner2.getInstance().executeWithCallback(
                PhrasesActivity::fetchPhraseList,
                new TaskRunner2.ResultCallback<List<ConversationListModel>>() {
                    @Override
                    public void onComplete(List<ConversationListModel> result) {
                        showPhraseList(result);
                    }
                });
    }

    private static List<ConversationListModel> fetchPhraseList() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadPhraseConversations(true);
    }

    private void showPhraseList(List<ConversationListModel> models) {
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationListAdapter(this, models, "phrases", hasExtras, this);
        rv.setAdapter(adapter);
    }

    /**
     * Left empty: the whole list comes from a single query.
     */
    @Override
    public void onLoadMore() {

    }
}
