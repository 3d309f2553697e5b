/*
 * Shows a pull-to-refresh list of stories for the category passed in the launching intent, filling
 * it from the local database and asking ConfigResultHandler for more content. On create, views,
 * category and adapter are set up in that order, and then fetchStories requests content. On
 * success, refreshStories reloads the shared stories list on a background task and notifies the
 * adapter when it completes. Reaching the end of the list calls onCustomLoadMore, which goes
 * through loadMore and processWords: the ids returned by fetchEmptyIds are fetched by product id,
 * or, once that path is off, a database count becomes the offset for loadMoreStories. The flags
 * hasMore, loaded, lastId and searchEnabled are shared by these callbacks and decide which path
 * runs.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TodayWordAdapter;
import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;

import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

/**
 * Serves as its own ResponseCallback for fetches by product id, as the adapter's load-more
 * listener and as the swipe layout's refresh listener.
 */
public class StoryActivity extends BaseActivity implements TodayWordAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ConfigResultHandler.ResponseCallback {

    private RecyclerView recyclerView;
    private TodayWordAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private View noDataView;
    private View loadMoreView;

    private String tag = "TodayWordFragment";
    /**
     * The adapter holds this same list, and refreshStories refills it in place. Keep the reference
     * and call notifyDataSetChanged after filling it.
     */
    private ArrayList<CommonModel> stories = new ArrayList<>();

    /**
     * loadMore runs only while this is true; onCustomResponse and a failed loadMoreStories clear
     * it, and onCustomLoadMore sets it again.
     */
    private boolean hasMore = true;
    /**
     * Starts true and is cleared by the first fetchStories reply; while it is true, an empty
     * reload leaves the no-data text hidden.
     */
    private boolean loaded = true;
    private int categoryId = 0;
    /**
     * Id of the last story when loading more was last started, so a repeated callback at the same
     * last item is ignored.
     */
    private int lastId = 0;
    /**
     * One-element query argument holding categoryId as text for every database call here; the
     * element stays null when the intent has no extras.
     */
    private String[] words = new String[1];
    /**
     * Once false, processWords never uses the product-id path again and pages by offset instead.
     */
    private boolean searchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initViews must run before setupAdapter, which attaches to recyclerView, and
        // readIntentExtras must run before fetchStories, which needs categoryId.
        initViews();
        readIntentExtras();
        setupAdapter();
        fetchStories();
    }

    private void setupAdapter() {
        adapter = new TodayWordAdapter(this, stories, this, 4);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        noDataView = findViewById(com.video.R.id.ll_no_data);
        loadMoreView = findViewById(R.id.ll_load_more);
    }

    private void fetchStories() {
        // Replies go to this local callback, not to the activity's onCustomResponse, so hasMore
        // and the footer are left alone; any reply stops the spinner and clears loaded.
        ConfigResultHandler.fetchNextContentInCategory(categoryId, 999999999, new ConfigResultHandler.ResponseCallback() {
            @Override
            public void onCustomResponse(boolean success, String message) {
                loaded = false;
                swipeRefreshLayout.setRefreshing(false);
                if (success) {
                    refreshStories();
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // Here this is the anonymous callback, not the activity.
                RetryHelper.handleRetry(this, retry);
            }
        });
    }

    /**
     * Receives replies to fetchContentByProductIds from processWords; hasMore is cleared even on
     * success, so the next loadMore needs onCustomLoadMore to see a new last id first.
     */
    @Override
    public void onCustomResponse(boolean success, String message) {
        loadMoreView.setVisibility(View.GONE);
        hasMore = false;

        if (success) refreshStories();
    }

    @Override
    public void onCustomLoadMore() {
        // Example: with lastId 40 and the list still ending at id 40, nothing happens until a
        // reload brings a different last item.
        if (lastId != stories.get(stories.size() - 1).getId()) {
            lastId = stories.get(stories.size() - 1).getId();
            hasMore = true;
            loadMore();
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
    public void onRefresh() {
        fetchStories();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including right after onCreate before fetchStories replies, so the
        // list shows what the database already holds.
        refreshStories();
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        RetryHelper.handleRetry(this, retry);
    }

    /**
     * The offset comes from countWords through processWords; success keeps paging on and reloads
     * the list, failure stops further loading.
     */
    public void loadMoreStories(int offset) {
        ConfigResultHandler.fetchNextContentInCategory(categoryId, offset, new ConfigResultHandler.ResponseCallback() {
            @Override
            public void onCustomResponse(boolean success, String message) {
                loadMoreView.setVisibility(View.GONE);
                if (success) {
                    hasMore = true;
                    refreshStories();
                } else {
                    hasMore = false;
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                RetryHelper.handleRetry(this, retry);
            }
        });
    }

    private void readIntentExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            categoryId = data.getInt("data");
            // Example: a category of 12 becomes "12".
            words[0] = categoryId + "";
        }

    }

    private Integer countWords() throws Exception {
        // Runs on a TaskRunner2 worker; the result goes unchanged to loadMoreStories as its
        // offset.
        return ApiManager.getInstance().getDbHelper().findId(words, "ASC");
    }

    private void loadMore() {
        // A visible footer means a request is still pending, so this check keeps requests from
        // overlapping.
        if (loadMoreView.getVisibility() == View.GONE && hasMore) {
            TaskRunner2.getInstance().executeWithCallback(new Callable<String[]>() {
                @Override
                public String[] call() throws Exception {
                    return ApiManager.getInstance().getDbHelper().fetchEmptyIds(words);
                }
            }, new TaskRunner2.ResultCallback<String[]>() {
                @Override
                public void onComplete(String[] data) {
                    processWords(data);
                }
            });
        }
    }

    private void processWords(String[] wordIds) {
        // The first null or empty id result turns the product-id path off for good.
        if (wordIds != null && wordIds.length > 0 && searchEnabled) {
            ConfigResultHandler.fetchContentByProductIds(wordIds, this, 0);
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            searchEnabled = false;
            TaskRunner2.getInstance().executeWithCallback(() -> countWords(), new TaskRunner2.ResultCallback<Integer>() {
                @Override
                public void onComplete(Integer data) {
                    loadMoreStories(data);
                }
            });
            // The footer is shown before the count task finishes, which blocks loadMore until
            // loadMoreStories replies.
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a copy of stories inside one DAO transaction on a background thread, then puts it in
     * the list the adapter holds. Views and that list are only touched in the completion callback.
     */
    private void refreshStories() {
        // A layout while the shown list were refilled off the main thread would throw.
        final ArrayList<CommonModel> loadedStories = new ArrayList<>(stories);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        ApiManager.getInstance().getDbHelper().loadCommonModels(true, loadedStories, words, false, "", 0);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void data) {
                stories.clear();
                stories.addAll(loadedStories);
                if (stories.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    // When the result is empty, the no-data text replaces the progress bar only
                    // after the first fetchStories reply; before that the progress view stays.
                    if (!loaded) {
                        findViewById(com.landelio.R.id.tv_no_data).setVisibility(View.VISIBLE);
                        findViewById(com.video.R.id.player_progressbar).setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
