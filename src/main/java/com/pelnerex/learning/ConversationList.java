/*
 * Shows a category's conversations, read from a local database, in a list with swipe-to-refresh
 * and paging at the end of the list. onCreate reads the intent extras and builds the views and
 * adapter. When online, it also reads an edge conversation id in the background, asks
 * ConfigResultHandler for newer content and may jump straight to a chat or article screen. Paging
 * first looks for stored entries with empty ids and requests them by id; when none remain, it
 * requests content after the other edge id. ConfigResultHandler reports back through
 * onCustomResponse, which hides the progress views and, for refreshes, reloads the models in
 * refreshList.
 */
package com.pelnerex.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnerex.learning.adapter.ConversationListAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;

import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.conversation.ConversationListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class ConversationList extends BaseActivity implements ConversationListAdapter.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, ConfigResultHandler.ResponseCallback{
    private RecyclerView recyclerView;
    private ConversationListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter; refreshList changes it only inside its main-thread
     * completion callback.
     */
    private List<ConversationListModel> models = new ArrayList<>();
    private Boolean isFromPronunciation=false;
    private Boolean isOnline = false;
    private boolean canLoadMore = true;

    /**
     * Stays true until the first onCustomResponse, so an empty list does not show the no-data view
     * while the first request is still pending.
     */
    private boolean isFirstLoad = true;
    private View noDataView;
    private View loadMoreView;
    private int categoryId = 0;
    /**
     * Id of the last model that triggered paging; onLoadMore compares against it so repeated
     * end-of-list events for the same last item start only one load.
     */
    private int lastLoadedId = 0;
    private int articleId=0;

    private String title="";
    /**
     * Set to false the first time handleTitles takes its edge-id branch; nothing in this class
     * sets it back to true, so later pages always take that branch.
     */
    private boolean shouldFetchTitles = true;
    /**
     * Written on a background thread in onCreate and read in onIdFetched after that task
     * completes.
     */
    int resultId;

    /**
     * Called on a TaskRunner2 worker; the false flag selects the edge used for paging, while
     * fetchLatestId passes true for refreshes.
     */
    private Integer fetchLastId() throws Exception {
        return ApiManager.getInstance().getDbHelper().getEdgeConversationId(false, categoryId);
    }

    private String[] fetchTitles() throws Exception {
        return ApiManager.getInstance().getDbHelper().getEmptyIds(categoryId);
    }

    /**
     * Callback of the onCreate background read; it starts the content request and then calls
     * openNextScreen right away, without waiting for the response.
     */
    private void onIdFetched(Void unused) {
        requestDetails(resultId);
        openNextScreen();
    }
    private Integer fetchLatestId() throws Exception {
        return ApiManager.getInstance().getDbHelper().getEdgeConversationId(true, categoryId);
    }

    private void loadMore() {
        // Skip while a load-more request is already showing its progress view
        if (loadMoreView.getVisibility() == View.GONE && canLoadMore) {
            // Fetches the empty-id titles off the main thread, then handles them in handleTitles.
            TaskRunner2.getInstance().executeWithCallback(() -> fetchTitles(), new TaskRunner2.ResultCallback<String[]>() {
                @Override
                public void onComplete(String[] titles) {
                    handleTitles(titles);
                }
            });
        }
    }

    private void refreshList() {
        // The database fills this copy on a worker thread, so the adapter's list is not changed
        // while the RecyclerView may be reading it.
        final List<ConversationListModel> loaded = new ArrayList<>(models);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Online mode loads by categoryId; offline mode calls loadConversations, which
                // takes no category.
                if (isOnline) {
                    ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            ApiManager.getInstance().getDbHelper().loadConversationList(true, loaded,categoryId);
                            return null;
                        }
                    });
                } else {
                    ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            ApiManager.getInstance().getDbHelper().loadConversations(true, loaded);
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                models.clear();
                models.addAll(loaded);
                adapter.notifyDataSetChanged();
                if (noDataView != null) {
                    if (models.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else if (!isFirstLoad) {
                        noDataView.setVisibility(View.VISIBLE);

                        TextView tvNoData = findViewById(com.landelio.R.id.tv_no_data);
                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.VISIBLE);

                            // The text depends on connectivity at this moment, e.g. an empty
                            // result while offline reads "No Internet".
                            tvNoData.setText(NavigationUtil.isConnected(ConversationList.this)
                                    ? "No Data" : "No Internet");
                        }

                        findViewById(com.video.R.id.player_progressbar).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new ConversationListAdapter(this,  models, "conversation",  isFromPronunciation,  this);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        Toolbar toolbar = findViewById(latest.hindi.english.translator.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Depends on readIntentExtras running first in onCreate; otherwise categoryId is still 0
        // here.
        if (categoryId == 819) {
            getSupportActionBar().setTitle("Editorial");
        }

        recyclerView = findViewById(latest.hindi.english.translator.R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = findViewById(latest.hindi.english.translator.R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        noDataView = findViewById(com.video.R.id.ll_no_data );
        loadMoreView = findViewById(latest.hindi.english.translator.R.id.ll_load_more);
    }
    private void requestDetails(int id) {
        ConfigResultHandler.fetchLatestContent(categoryId, id,this, null);
    }
    // Opens the chat or the article directly when a title was passed in the intent
    private void openNextScreen(){
        // A non-empty title with articleId 0 opens the chat screen with the fixed id 818. A
        // non-empty title with a non-zero articleId opens DescActivity instead. An empty title
        // opens nothing.
        if(!title.equalsIgnoreCase("") && articleId==0){
            Intent intent = new Intent(this, ConversationChatActivity.class);
            intent.putExtra("name",title);
            intent.putExtra("id", 818);
            intent.putExtra("isFromPronouncation",isFromPronunciation);
            startActivity(intent);
        }
        if(articleId!=0 && !title.equalsIgnoreCase("")){
            Intent intent = new Intent(ConversationList.this, DescActivity.class);
            intent.putExtra("data", articleId);
            intent.putExtra("query","819");
            intent.putExtra("name",""+title);
            startActivity(intent);
        }

    }
    private void updateLatestId(int id) {
        ConfigResultHandler.fetchNextContent(categoryId, id,this);
    }
    private void handleTitles(String[] titles) {
        // Takes the edge-id branch for null or empty titles, and also on every call once
        // shouldFetchTitles is false.
        if (titles == null || titles.length <= 0 || !shouldFetchTitles) {
            shouldFetchTitles = false;
            TaskRunner2.getInstance().executeWithCallback(() -> fetchLastId(), new TaskRunner2.ResultCallback<Integer>() {
                @Override
                public void onComplete(Integer latestId) {
                    updateLatestId(latestId);
                }
            });
            // Set visible in both branches; loadMore skips while it is visible, and
            // onCustomResponse hides it again.
            loadMoreView.setVisibility(View.VISIBLE);
            return;
        }

        showTitles(titles);
        loadMoreView.setVisibility(View.VISIBLE);
    }
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // Missing keys fall back to false, 0 and "". The literal-first equalsIgnoreCase makes a
        // missing "from" extra give false.
        isOnline = bundle.getBoolean("isonline");
        categoryId = bundle.getInt("catid");
        articleId = bundle.getInt("articleId",0);
        title = bundle.getString("title","");
        isFromPronunciation = "pronouncation".equalsIgnoreCase(bundle.getString("from"));
    }

    @Override
    public void onLoadMore() {
        // Example: when the last model has id 42 and lastLoadedId is 0, paging starts and 42 is
        // stored; a second event with 42 still last does nothing.
        if (lastLoadedId != models.get(models.size() - 1).getId()) {
            lastLoadedId = models.get(models.size() - 1).getId();

            canLoadMore = true;
            loadMore();
        }
    }

    @Override
    public void onCustomResponse(boolean isRefresh, String s) {
        // A refresh response reloads the list from the database. Other responses only reset flags
        // and hide the no-data view, leaving the list to be reloaded on the next refresh or
        // resume.
        if (isRefresh) {
            isFirstLoad = false;
            canLoadMore = true;
            refreshLayout.setRefreshing(false);
            refreshList();
        } else {
            isFirstLoad = false;
            noDataView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            canLoadMore = true;
        }
        // Hiding the load-more view here is what lets loadMore run again.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Offline mode has nothing to fetch, so the spinner is stopped at once and the list is not
        // reloaded.
        if (isOnline) {
            TaskRunner2.getInstance().executeWithCallback(() -> fetchLatestId(), new TaskRunner2.ResultCallback<Integer>() {
                @Override
                public void onComplete(Integer latestId) {
                    requestDetails(latestId);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first list comes from data already in the database,
        // before any network response.
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(latest.hindi.english.translator.R.layout.activity_conversation_list);

        readIntentExtras();
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(latest.hindi.english.translator.R.id.adViewtop), this);

        initView();
        setupAdapter();

        if (isOnline) {
            // The id is stored in resultId rather than returned, so the callback reads the field.
            TaskRunner2.getInstance().executeWithCallback(new Callable<Void>() {
                @Override
                public Void call(){
                    resultId = ApiManager.getInstance().getDbHelper().getEdgeConversationId(true,categoryId);
                    return null;
                }
            }, v -> onIdFetched(v));
        }
    }

    public void showTitles(String[] titles) {
        // The response arrives through onCustomResponse with isRefresh decided by
        // ConfigResultHandler.
        ConfigResultHandler.fetchContentByProductIds(titles, this,categoryId);
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // Retry handling is delegated entirely to RetryHelper with this activity as context.
        RetryHelper.handleRetry(this,retry);

    }
}
