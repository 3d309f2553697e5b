/*
 * Lists the grammar child entries under the id given in the "id" extra. loadConversations reads
 * them from the database through runAsync, and only the completion callback builds the
 * ConversationListAdapter and attaches it with a new layout manager. The RecyclerView therefore
 * has no adapter until that load finishes. When the intent has no extras, nothing is loaded.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.adapter.ConversationListAdapter;
import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;
import app.content.NavigationUtil;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.conversation.ConversationListModel;

import java.util.List;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class SubGrammerActivity extends BaseActivity implements ConversationListAdapter.LoadMoreListener {

    private ConversationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_grammer);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop),this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Uses 0 when the bundle exists but has no "id" entry.
            loadConversations(data.getInt("id", 0));
        }
    }

    private void setupList(List<ConversationListModel> conversations) {
        // This activity is passed as the load-more listener, and its onLoadMore does nothing.
        adapter = new ConversationListAdapter(this, conversations, "subgrammer", Boolean.FALSE,this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadConversations(final int id) {
        ApiManager.getInstance().getDbHelper().runAsync(new Callable<List<ConversationListModel>>() {
            @Override
            public List<ConversationListModel> call() throws Exception {
                return ApiManager.getInstance().getDbHelper().loadGrammarChildren(true, id);
            }
        }, new TaskRunner.Callback<List<ConversationListModel>>() {
            @Override
            public void onComplete(List<ConversationListModel> conversations) {
                setupList(conversations);
            }
        });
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

    /**
     * Empty, so the list only shows what the single load returned.
     */
    @Override
    public void onLoadMore() {

    }
}
