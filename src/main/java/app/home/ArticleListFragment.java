/*
 * Shows a swipe-refreshable list of CommonModel items for a fixed set of category ids, reading
 * them from the local database and asking ConfigResultHandler for newer or older content.
 * onCreateView inflates the layout, reads the arguments, wires the views and adapter, and loads
 * the stored items. In database mode it also fetches content newer than the highest stored id.
 * Database reads run on TaskRunner or TaskRunner2, and their callbacks carry each chain onward.
 * Every answer routed to this fragment arrives in onCustomResponse, which reloads the items and
 * can chain one more fetch from the lowest stored id.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import app.adapters.TodayWordAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;
import core.ApiManager;
import app.database.LearningDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class ArticleListFragment extends Fragment implements TodayWordAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ConfigResultHandler.ResponseCallback {
    private RecyclerView recycler;
    private Activity activity;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place,
     * never replaced.
     */
    private ArrayList<CommonModel> items = new ArrayList<>();
    private TodayWordAdapter adapter;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Gates loadMoreData together with the load-more view's visibility; the shown code only ever
     * sets it to true.
     */
    private boolean hasMore = true;
    /**
     * True unless the "query" argument contains the favourites flag column. It selects the
     * database loader and enables the network fetches, load-more and refresh.
     */
    private boolean useDatabase = true;
    /**
     * Passed to the adapter and to every ConfigResultHandler request.
     */
    private int categoryId = 4;
    /**
     * Id of the last item seen by onCustomLoadMore, so repeated callbacks for the same tail item
     * start only one load-more.
     */
    private int lastId = 0;

    /**
     * While true in database mode, an empty load shows nothing, because a fetch may still be
     * running. The first response clears it, so a later empty result shows the message.
     */
    private boolean noDataAllowed = true;
    private View loadMoreView;
    private View noDataView;
    /**
     * Category ids sent to every database query in this fragment.
     */
    private String[] categoryIds = {"12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27"};
    private String[] alternateIds = {"144", "13",
            "145", "146", "147", "148", "149", "150", "151", "152", "153", "154", "155", "156", "157", "158"};
    /**
     * Once a load-more finds no empty ids, this turns false for the fragment's lifetime. Later
     * load-mores then skip the product-id path even when ids are returned.
     */
    private boolean cacheAvailable = true;
    /**
     * Limits how many successful responses may trigger a follow-up fetchIdsFromLowestId. With
     * 3, only the first three successes chain another request.
     */
    private int retryCount = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        initDataFromArg();
        // initViews must run before setupList, which needs recycler. setupList must run before
        // loadItems, whose callback calls adapter.notifyDataSetChanged.
        initViews();
        setupList();
        loadItems();
        if (useDatabase) {
            // The highest stored id is read off the main thread, and content after it is then
            // requested.
            TaskRunner2.getInstance().executeWithCallback(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return ApiManager.getInstance().getDbHelper().findId(categoryIds, "DESC");
                }
            }, new TaskRunner2.ResultCallback<Integer>() {
                @Override
                public void onComplete(Integer result) {
                    loadArticles(result);
                }
            });
        }
        return rootView;
    }

    // Helper method to fetch latest articles
    private void loadArticles(int id) {
        ConfigResultHandler.fetchLatestContent(categoryId, id, this, null);
    }

    // Helper method to fetch content by product IDs
    private void fetchContentByIds(String[] ids) {
        // Product ids are used only when some are returned and the cache flag still holds.
        // Otherwise it falls back to fetching the next content after the lowest stored id.
        if (ids != null && ids.length > 0 && cacheAvailable) {
            ConfigResultHandler.fetchContentByProductIds(ids, this, 0);
        } else {
            cacheAvailable = false;
            TaskRunner2.getInstance().executeWithCallback(this::findLowestId, new TaskRunner2.ResultCallback<Integer>() {
                @Override
                public void onComplete(Integer result) {
                    fetchContent(result);
                }
            });
        }
    }

    // Helper method to fetch content
    private void fetchContent(int id) {
        ConfigResultHandler.fetchNextContent(categoryId, id, this);
    }

    // Helper method to find an ID and refresh items
    private void fetchIdsFromLowestId() {
        TaskRunner2.getInstance().executeWithCallback(this::findLowestIdForRefresh, new TaskRunner2.ResultCallback<Integer>() {
            @Override
            public void onComplete(Integer result) {
                refreshItems(result);
            }
        });
    }

    // Helper method to refresh items
    private void refreshItems(int id) {
        // No callback is passed here, so this request does not hand a result to this fragment's
        // onCustomResponse.
        ConfigResultHandler.fetchContentIdsAndSubcats(categoryId, id);
    }

    // The lowest stored id of the categories
    private Integer findLowestId() throws Exception {
        return ApiManager.getInstance().getDbHelper().findId(categoryIds, "ASC");
    }

    // The lowest stored id, read again for a refresh
    private Integer findLowestIdForRefresh() throws Exception {
        return ApiManager.getInstance().getDbHelper().findId(categoryIds, "ASC");
    }

    // The highest stored id of the categories
    private Integer findHighestId() throws Exception {
        return ApiManager.getInstance().getDbHelper().findId(categoryIds, "DESC");
    }


    /**
     * Fills a copy of items off the main thread inside a transaction, then copies it into items and
     * touches views only in the callback.
     * The adapter holds this same list, so notifyDataSetChanged is enough.
     */
    private void loadItems() {

        // The background task fills a separate copy, starting from the current items, so the list
        // the adapter displays is never touched off the main thread.
        final ArrayList<CommonModel> loaded = new ArrayList<>(items);

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (useDatabase) {
                    ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {

                            // In database mode the category rows come from loadCommonModels;
                            // otherwise loadJoinedCommon reads them.
                            ApiManager.getInstance().getDbHelper().loadCommonModels(true, loaded, categoryIds, false, "", 0

                            );
                            return null;
                        }
                    });
                } else {
                    ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {

                            ApiManager.getInstance().getDbHelper().loadJoinedCommon(true, loaded, categoryIds);
                            return null;
                        }
                    });
                }

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {

                // Refilled on the main thread in the callback, so the adapter's list and the
                // notify call stay in step.
                items.clear();
                items.addAll(loaded);
                if (rootView != null) {
                    if (items != null && items.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows the no-data view only after a network response has
                        // arrived, or in favourites mode.
                        if (!noDataAllowed || !useDatabase) {
                            noDataView.setVisibility(View.VISIBLE);
                            TextView tvNoData = (TextView) rootView.findViewById(com.landelio.R.id.tv_no_data);
                            rootView.findViewById(com.video.R.id.player_progressbar).setVisibility(View.GONE);
                            if (tvNoData != null) {
                                tvNoData.setVisibility(View.VISIBLE);
                                // The text is chosen from the connectivity state: "No Internet"
                                // when offline, otherwise "No Data".
                                tvNoData.setText(!NavigationUtil.isConnected(activity) ? "No Internet" : "No Data");
                            }
                        }

                    }
                }

            }
        });

    }

    private void initDataFromArg() {
        Bundle data = getArguments();
        if (data != null) {

            // A query naming the favourites flag column switches the fragment to favourites mode,
            // turning useDatabase off.
            if (data.getString("query") != null)
                useDatabase = !data.getString("query").contains(LearningDatabaseHelper.favFlagColumn);

        }
    }

    private void initViews() {
        recycler = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        noDataView = rootView.findViewById(com.video.R.id.ll_no_data);
        loadMoreView = rootView.findViewById(R.id.ll_load_more);
    }


    private void loadMoreData() {
        // A visible load-more view marks a request in flight. onCustomResponse hides it again,
        // which allows the next load-more.
        if (loadMoreView.getVisibility() == View.GONE && hasMore) {
            loadMoreView.setVisibility(View.VISIBLE);
            TaskRunner2.getInstance().executeWithCallback(new Callable<String[]>() {
                @Override
                public String[] call() throws Exception {
                    // The ids returned by fetchEmptyIds pass to fetchContentByIds, which decides
                    // between the product-id request and the lowest-id fallback.
                    return ApiManager.getInstance().getDbHelper().fetchEmptyIds(categoryIds);
                }
            }, new TaskRunner2.ResultCallback<String[]>() {
                @Override
                public void onComplete(String[] result) {
                    fetchContentByIds(result);
                }
            });
        }

    }

    private void setupList() {
        adapter = new TodayWordAdapter(getActivity(), items, ArticleListFragment.this, categoryId);
        recycler.setAdapter(adapter);
    }


    @Override
    public void onCustomLoadMore() {
        if (useDatabase) {
            // Items must be non-empty here, because get(size() - 1) on an empty list throws.
            // Example: a last item id of 57 with lastId 0 sets lastId to 57 and loads more. A
            // repeat call with the same tail item does nothing.
            if (lastId != items.get(items.size() - 1).getId()) {
                lastId = items.get(items.size() - 1).getId();
                hasMore = true;
                loadMoreData();
            }
        }
    }

    @Override
    public void onCustomResponse(boolean success, String response) {
        // Every response, success or failure, stops the load-more and refresh indicators and
        // clears the noDataAllowed grace period.
        loadMoreView.setVisibility(View.GONE);
        noDataAllowed = false;
        swipeRefresh.setRefreshing(false);
        if (success) {
            hasMore = true;
            loadItems();
            if (retryCount > 0) {
                retryCount--;
                fetchIdsFromLowestId();
            }
        } else {
            // A failure keeps the current list and hides the no-data view.
            noDataView.setVisibility(View.GONE);
            hasMore = true;
        }
    }

    @Override
    public void onRefresh() {
        if (useDatabase) {
            // Pull-to-refresh requests content newer than the highest stored id. The spinner stops
            // in onCustomResponse.
            TaskRunner2.getInstance().executeWithCallback(this::findHighestId, new TaskRunner2.ResultCallback<Integer>() {
                @Override
                public void onComplete(Integer result) {
                    loadArticles(result);
                }
            });

        } else {
            // Favourites mode has no network refresh, so the spinner is stopped at once.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the list is still empty, for example after an earlier load found
        // nothing.
        if (items.size() == 0)
            loadItems();

    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // Retry handling is delegated to RetryHelper with this fragment.
        RetryHelper.handleRetry(this, retry);

    }
}
