/*
 * Lists vocabulary entries in a RecyclerView through ConversationListAdapter, fetching the rows on
 * a TaskRunner2 background task and building the adapter in the completion callback. The protected
 * fetchVocabList and getRowType are the two points a subclass overrides to show a different table
 * and row type on the same screen. hasExtras records only whether the launching intent carried an
 * extras bundle, and the adapter receives it along with this activity as its load-more listener.
 */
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

public class VocabularyActivity extends BaseActivity implements ConversationListAdapter.LoadMoreListener {

    /**
     * True whenever the intent has any extras bundle, whatever keys it holds; the adapter receives
     * the value unchanged.
     */
    private Boolean hasExtras = false;
    private ConversationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), VocabularyActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent().getExtras() != null) {
            hasExtras = true;
        }

        loadVocabList();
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

    private void loadVocabList() {
        // The fetch runs as a background task and its result goes to onVocabListLoaded, which
        // builds the list.
        TaskRunner2.getInstance().executeWithCallback(
                this::fetchVocabList,
                new TaskRunner2.ResultCallback<List>() {
                    @Override
                    public void onComplete(List result) {
                        onVocabListLoaded(result);
                    }
                });
    }

    /**
     * Runs on the background task; PhrasesActivity reads its own table here.
     */
    protected List fetchVocabList() throws Exception {
        return ApiManager.getInstance().getDbHelper().getVocabListModels(true);
    }

    private void onVocabListLoaded(List result) {
        showVocabList(result);
    }

    /**
     * The raw List from the fetch is taken as ConversationListModel rows without a check, so a
     * subclass's fetchVocabList must return items of that type.
     */
    private void showVocabList(List<ConversationListModel> models) {
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The row type comes from getRowType, so a subclass that overrides it changes which screen
        // each row opens.
        adapter = new ConversationListAdapter(this, models, getRowType(), hasExtras, this);
        rv.setAdapter(adapter);
    }

    /**
     * The adapter's row type, which names the screen a row opens.
     */
    protected String getRowType() {
        return "vocab";
    }

    @Override
    public void onLoadMore() {

    }
}
