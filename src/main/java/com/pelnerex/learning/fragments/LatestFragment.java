/*
 * Shows a paged list read from the local database into a TodayWordAdapter. By default it lists
 * stories for the category ids in queries; when the "query" argument mentions the favourites
 * column, it lists favourites instead. Network loads go through ContentRepository, and each
 * onStatus result reloads the list from the database. When the adapter reports its last item
 * bound, the fragment requests the ids fetchLatestEmptyIds returns. It falls back to an ascending
 * fetch when there are none or paging is off. The first view and pull-to-refresh both load from
 * the id findFirstId gives for DESC order.
 */
package com.pelnerex.learning.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.LearningApplication;
import com.pelnerex.learning.adapter.TodayWordAdapter;
import com.pelnerex.learning.database.DatabaseHelper;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.ContentRepository;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class LatestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        TodayWordAdapter.OnLastItemBoundListener, ContentRepository.StatusCallback {

    private Activity activity;
    private View rootView;

    private RecyclerView recyclerView;
    private TodayWordAdapter adapter;
    /**
     * The adapter holds this exact list object, so loadItems replaces its contents in place rather
     * than assigning a new list.
     */
    private ArrayList<CommonModel> items = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private View noDataView, loadMoreView;
    private boolean hasMore = true;
    /**
     * queryEnabled is false in favourites mode, which skips every network call. firstLoad stays
     * true until the first onStatus and, in query mode, keeps "No Data" hidden while that first
     * load is pending.
     */
    private boolean queryEnabled = true, firstLoad = true;
    /**
     * lastId records the last item id already used to request more, so binding the same last item
     * again triggers no second request.
     */
    private int viewType = 4, lastId = 0;
    /**
     * The id strings in queries are passed to every database call here.
     */
    private String[] queries = {
            "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27"},
            altQueries = {
                    "144", "13", "145", "146", "147", "148", "149", "150",
                    "151", "152", "153", "154", "155", "156", "157", "158"};
    /**
     * Once cleared by processQueries, this stays false, so every later load-more goes straight to
     * the ascending fallback.
     */
    private boolean canFetchPage = true;
    /**
     * Caps the ascending follow-up loads triggered by successful statuses at three.
     */
    private int retriesLeft = 3;


    public LatestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();

        // The order matters: queryEnabled must be set before loadItems chooses what to read, and
        // the adapter must exist before loadItems' callback notifies it.
        readArguments();
        initViews();
        setupAdapter();
        loadItems();

        if (queryEnabled) {
            TaskRunner.getInstance().executeAsync(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return LearningApplication.getSharedInstance().getDatabaseHelper().findFirstId(queries, "DESC");
                }
            }, new TaskRunner.Callback<Integer>() {

                @Override
                public void onComplete(Integer result) {
                    loadPage(result);
                }
            });
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when nothing is shown yet, for example after returning before the first
        // load filled the list.
        if (items.size() == 0) loadItems();
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if (args != null && args.getString("query") != null) {
            // With no "query" argument, queryEnabled keeps its default of true.
            queryEnabled = !(args.getString("query").contains(DatabaseHelper.isFavColumn));
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        noDataView = rootView.findViewById(com.helper.R.id.ll_no_data);
        loadMoreView = rootView.findViewById(R.id.ll_load_more);
    }


    private void setupAdapter() {
        adapter = new TodayWordAdapter(getActivity(), items, this, viewType);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onLastItemBound() {
        // Reads the last element, so items must be non-empty here. For example, a last id of 250
        // triggers one load and stores 250; a later bind with 250 still last does nothing.
        if (queryEnabled && lastId != items.get(items.size() - 1).getId()) {
            lastId = items.get(items.size() - 1).getId();
            hasMore = true;
            loadMoreItems();
        }
    }


    @Override
    public void onRefresh() {
        if (queryEnabled) {
            TaskRunner.getInstance().executeAsync(
                    () -> fetchDescCount(),
                    result -> handleDescCount(result)
            );
        } else {
            // In favourites mode there is nothing to fetch, so the spinner is stopped at once.
            refreshLayout.setRefreshing(false);
        }
    }

    private Integer fetchDescCount() throws Exception {
        return LearningApplication.getSharedInstance().getDatabaseHelper().findFirstId(queries, "DESC");
    }

    private void handleDescCount(Integer result) {
        loadPage(result);
    }

    private void refreshPage(final int firstId) {
        ContentRepository.loadNextContent(viewType, firstId, this);
    }


    private void loadPage(final int firstId) {
        ContentRepository.loadLatestContent(viewType, firstId, this, null);
    }

    private void loadAscCount() {
        TaskRunner.getInstance().executeAsync(
                () -> fetchAscCount(),
                result -> handleAscCount(result)
        );
    }

    private Integer fetchAscCount() throws Exception {
        return LearningApplication.getSharedInstance().getDatabaseHelper().findFirstId(queries, "ASC");
    }

    private void handleAscCount(Integer result) {
        loadNewerPage(result);
    }

    private void loadNewerPage(final int firstId) {
        // Unlike the other ContentRepository calls here, this one passes no status callback.
        ContentRepository.loadContentIdsAndSubcats(viewType, firstId);
    }


    private void loadMoreItems() {
        // The load-more view doubles as an in-flight flag: while it is visible no new request
        // starts, and onStatus hides it again.
        if (loadMoreView.getVisibility() == View.GONE && hasMore) {
            loadMoreView.setVisibility(View.VISIBLE);

            TaskRunner.getInstance().executeAsync(
                    () -> fetchQueries(),
                    result -> handleQueries(result)
            );
        }
    }

    private String[] fetchQueries() throws Exception {
        return LearningApplication.getSharedInstance().getDatabaseHelper().fetchLatestEmptyIds(queries);
    }

    private void handleQueries(String[] result) {
        processQueries(result);
    }

    private void processQueries(String[] result) {
        // Non-empty ids while paging is still allowed load those products. Otherwise paging is
        // switched off for good and an ascending fetch from findFirstId's ASC result runs instead.
        if (result != null && result.length > 0 && canFetchPage) {
            ContentRepository.loadContentByProductIds(result, this, 0);
        } else {
            canFetchPage = false;

            TaskRunner.getInstance().executeAsync(
                    () -> fetchAscCountFallback(),
                    result2 -> handleCountFallback(result2)
            );
        }
    }

    private Integer fetchAscCountFallback() throws Exception {
        return LearningApplication.getSharedInstance().getDatabaseHelper().findFirstId(queries, "ASC");
    }

    private void handleCountFallback(Integer result) {
        refreshPage(result);
    }


    @Override
    public void onStatus(boolean isSuccess, @Nullable String status) {
        // Both outcomes clear the progress UI, end first-load mode, and reload from the database;
        // only success spends a retry on an extra ascending load.
        loadMoreView.setVisibility(View.GONE);
        firstLoad = false;
        refreshLayout.setRefreshing(false);
        if (isSuccess) {
            hasMore = true;
            loadItems();

            if (retriesLeft > 0) {
                retriesLeft--;
                loadAscCount();
            }
        } else {
            loadItems();
            hasMore = true;
        }
    }

    private void loadItems() {

        // The repository fills a copy of the items list. The adapter's list is updated and the
        // adapter told about changes only in the completion callback below.
        final ArrayList<CommonModel> loaded = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // Query mode reads stories for the ids in queries; favourites mode reads
                // favourites. Both run inside a database transaction.
                if (queryEnabled) {
                    LearningApplication.getSharedInstance().getDatabaseHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            LearningApplication.getSharedInstance().getDatabaseHelper().loadStoryList(
                                    true, loaded, queries, false, "", 0);
                            return null;
                        }
                    });

                } else {

                    LearningApplication.getSharedInstance().getDatabaseHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            LearningApplication.getSharedInstance().getDatabaseHelper().loadFavorites(
                                    true, loaded, queries
                            );
                            return null;
                        }
                    });
                }

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                handleResult(result);
            }

            public void handleResult(Void result) {
                // Clearing and refilling keeps the same list instance the adapter was built with.
                items.clear();
                items.addAll(loaded);
                adapter.notifyDataSetChanged();
                if (rootView != null) {
                    if (items != null && items.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else if (!firstLoad || !queryEnabled) {
                        noDataView.setVisibility(View.VISIBLE);
                        TextView txv = rootView.findViewById(R.id.tv_no_data);
                        rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);

                        if (txv != null) {

                            txv.setVisibility(View.VISIBLE);
                            txv.setText(LearningUtils.isNetworkConnected(activity) ? "No Data" : "No Internet");
                        }
                    }
                }
            }
        });
    }


}
