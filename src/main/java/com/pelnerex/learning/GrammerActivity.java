/*
 * Lists the grammar entries of one category in a vertical list. onCreate sets up the toolbar and
 * then starts the load. The database helper runs the query off the main thread and passes the
 * resulting list to setupRecycler, which builds the adapter and attaches it. The private
 * categoryId is never reassigned in this class, so the query always receives 0.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.conversation.ConversationListModel;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.adapter.ConversationListAdapter;
import app.content.NavigationUtil;

import java.util.List;
import java.util.concurrent.Callable;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class GrammerActivity extends BaseActivity implements ConversationListAdapter.LoadMoreListener {


    private RecyclerView recyclerView;
    private ConversationListAdapter adapter;

    private int categoryId = 0;

    /**
     * The adapter gets the "subgrammer" tag, Boolean.FALSE and this activity as its load-more
     * listener; recyclerView stays null until the first load completes, because it is looked up
     * only here.
     */
    private void setupRecycler(List<ConversationListModel> items) {

        adapter = new ConversationListAdapter(this, items, "subgrammer", Boolean.FALSE, GrammerActivity.this);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadConversations() {
        // The callable runs in the background, and onComplete receives its list to build the view.
        ApiManager.getInstance().getDbHelper().runAsync(
                new Callable<List<ConversationListModel>>() {
                    @Override
                    public List<ConversationListModel> call() throws Exception {
                        // The true flag and categoryId are passed unchanged to the helper's
                        // grammar query.
                        return ApiManager.getInstance().getDbHelper().loadGrammarChildren(true, categoryId);
                    }
                },
                new TaskRunner.Callback<List<ConversationListModel>>() {
                    @Override
                    public void onComplete(List<ConversationListModel> result) {
                        setupRecycler(result);
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammer);

        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        // Loading starts after the toolbar is in place, so the list fills in under a ready screen.
        loadConversations();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onLoadMore() {

    }
}
