/*
 * Shows a paged list of content items for one category, optionally filtered by a word or limited
 * to favourites, backed by the local database and refreshed over the network through
 * ContentRepository. onCreateView reads the arguments, then initIfReady binds the views and
 * adapter once and reads local rows through loadItems. Network loads report back through onStatus,
 * which rereads the database; the first local read also starts a refresh and a background id
 * prefetch. Reaching the last item calls loadNextBatch, which loads cached ids or pages from the
 * first stored id, using the load-more view as a busy flag.
 */
package com.pelnerex.learning.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.LearningApplication;
import com.pelnerex.learning.adapter.TodayWordAdapter;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.ContentRepository;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.StringHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class TodayWordFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, TodayWordAdapter.OnLastItemBoundListener, ContentRepository.StatusCallback {
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View rootView, emptyView;
    private ArrayList<CommonModel> items = new ArrayList<>();
    private TodayWordAdapter adapter;
    private TextView noDataText;
    /**
     * Set by CachePrefetchTask on its own thread; while it is zero, loadNextBatch skips the
     * cached-id lookup.
     */
    int cachedCount = 0;
    private View loadMoreView;
    private String tag = "TodayWordFragment";
    private boolean canLoadMore = true;
    /**
     * Stays true until the first onStatus callback; until then an empty local read does not show
     * the empty state, so the screen waits for the network result.
     */
    private boolean firstLoad = true;
    private int catId = 0 , articleId = 0;
    /**
     * Single-element array holding catId as text, passed to every database query; set in
     * readArguments and again by the prefetch.
     */
    private String [] catIds = new String [1];
    /**
     * Empty means no word filter; only word-power categories can get a non-empty value.
     */
    private String wordFilter = "";
    private boolean favoriteCheck = false;
    /**
     * Counts view creations plus onStatus callbacks; loadItems starts the refresh and prefetch
     * only while the count is exactly 1.
     */
    private int loadCount = 0;
    /**
     * Id of the last row seen by onLastItemBound, so binding the same last row again does not
     * request another page.
     */
    private int lastItemId = 0;
    public String searchWord = "";
    private boolean firstFragment = false;
    private boolean ratingEnabled = false;
    private boolean initialized = false;
    /**
     * Once set to false it stays false for this instance, and loadNextBatch then always pages from
     * the first stored id.
     */
    private boolean useCache = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            StringHelper.trackEvent(tag,"onCreate");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_today_word_blank, container, false);
        // Reset so that initIfReady binds the newly inflated layout.
        initialized = false;
        activity=getActivity();
        loadCount++;

        StringHelper.trackEvent(tag,"onActivityCreated");
        // Must run after activity is set, because readArguments reads a string resource through it
        // and may call initIfReady.
        readArguments();


        return rootView;
    }

    @Override
    public void initIfReady() {


        // Binding, adapter setup and the first load happen once per view; later calls do nothing
        // until onCreateView resets initialized.
        if ((rootView != null & activity != null ) && !initialized  ) {

            bindViews();
            setupAdapter();
            checkEmpty();

            initialized = true;

        }
    }

    private void openGrammarDescription() {
        Intent intent = new Intent(getActivity(), GrammerDescripitionActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from", "notification");
        intent.putExtra("isFromNotification", true);
        intent.putExtra("id", articleId);
        intent.putExtra("cat_id", catId);
        startActivity(intent);

    }

    private void checkEmpty() {
        // An empty list triggers a local read; otherwise the items already loaded stay and the
        // empty view is hidden.
        if (items.size()==0){

                loadItems();

        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyView =rootView.findViewById(com.helper.R.id.ll_no_data);
        loadMoreView = rootView.findViewById(R.id.ll_load_more);

    }

    private void setupAdapter() {

        adapter = new TodayWordAdapter(getActivity(),items,this,catId );
        adapter.setWord(searchWord);
        adapter.setFavCheck(favoriteCheck);
        recyclerView.setAdapter(adapter);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
           catId = args.getInt("cat_id");
            articleId = args.getInt("articleId",0);
            favoriteCheck = args.getBoolean("favcheck", false);
            // Defaults to "all" when the key is missing.
            searchWord= args.getString("wordname","all");
            if (LearningUtils.isWordPowerCategory(catId)) {
                // The comparison ignores case, so any casing of the "all" string clears the
                // filter.
                if (searchWord.equalsIgnoreCase(activity.getString(R.string.all))) {
                    wordFilter = "";
                } else {
                    wordFilter = searchWord;
                }
            }

            firstFragment = args.getBoolean("first_fragment", false);
            ratingEnabled = args.getBoolean("IS_APP_FEATURE_RATING", false);
            catIds[0] = "" + catId;
            // Only the first fragment initializes here; the others wait for a later call to
            // initIfReady.
            if (firstFragment) {
                initIfReady();
            }
            // A nonzero article id opens that article's description straight away.
            if (articleId != 0) {
                openGrammarDescription();
            }
        }
    }

    private void loadPage(int startId) {
        ContentRepository.loadLatestContent(catId, startId,  this, wordFilter);
    }



    public void loadCategories(String [] catIds){
        // Loads content only for the given ids, passing 0 as the final argument.
        ContentRepository.loadContentByProductIds(catIds, this, 0);
    }

    @Override
    public void onStatus(boolean success, String message) {
        // The first network answer, whether it succeeds or fails, ends the period in which empty
        // reads stay hidden.
        firstLoad = false;
        loadCount++;
        if (success) {
            canLoadMore = true;
            swipeRefreshLayout.setRefreshing(false);
            // On success the list is reread from the database through loadItems, whose callback
            // also hides the load-more view.
            loadItems();
        } else {

                // On failure the empty state appears only if nothing is listed yet, and hiding the
                // load-more view lets loadMoreIfIdle start another page later.
                if (items == null || items.size()<1) {
                    showEmptyState();
                }
                swipeRefreshLayout.setRefreshing(false);
                   canLoadMore=true;
                    loadMoreView.setVisibility(View.GONE);
        }
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        if (noDataText != null) {
            // The message depends on connectivity at the moment of failure: "No Data" when
            // connected, "No Internet" otherwise.
            if (LearningUtils.isNetworkConnected(activity)){
                noDataText.setText("No Data");
            }else{
                noDataText.setText("No Internet");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onRefresh() {
        // In favourites mode a pull only stops the spinner.
        if (!favoriteCheck) {
            // Ordinary categories look up the first stored id off the main thread and page from
            // it; word-power categories page from 0.
            if (!LearningUtils.isWordPowerCategory(catId)) {
                TaskRunner.getInstance().executeAsync(this::fetchCount, this::onCountLoaded);
            } else {
                loadPage(0);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Returns the first stored id for this category and filter in ascending order; it runs on the
     * TaskRunner worker.
     */
    private Integer fetchCount() throws Exception {
       return  LearningApplication.getSharedInstance().
                getDatabaseHelper().
                findFirstIdWithFilter(catIds, "ASC", wordFilter);


    }

    private void onCountLoaded(Integer firstCacheCount) {
        loadPage(firstCacheCount);
    }


    @Override
    public void onLastItemBound() {
        if (!favoriteCheck) {
            // Requests a page only when the last row has a new id. For example, if the last ids
            // are 40 and then 40 again, the page loads once and the second bind only stops the
            // spinner.
            if (lastItemId != items.get(items.size() - 1).getId()) {
                lastItemId = items.get(items.size() - 1).getId();
                canLoadMore = true;
                loadMoreIfIdle();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void loadMoreIfIdle() {
        // The load-more view stays visible while a page is in flight, so a visible view blocks
        // further requests.
        if (loadMoreView.getVisibility() == View.GONE && canLoadMore) {
            loadNextBatch();
        }
    }

    private void loadItems() {
        // Starts from a copy of the current items, which loadStoryListWithFlag receives off the
        // main thread; only the callback swaps the result into items.
        final ArrayList<CommonModel> loaded = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LearningApplication.getSharedInstance().getDatabaseHelper().runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        LearningApplication.getSharedInstance().
                                getDatabaseHelper().
                                loadStoryListWithFlag(true, loaded, catIds, favoriteCheck, searchWord, 0, ratingEnabled);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                items.clear();
                items.addAll(loaded);
                loadMoreView.setVisibility(View.GONE);
                if (items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (!firstLoad || favoriteCheck) {
                    showEmptyState();
                }

                // While loadCount is still 1 (first view, no onStatus yet), a non-favourite load
                // also starts a network refresh and the id prefetch; later reloads skip both.
                if (loadCount == 1 && !favoriteCheck) {
                            onRefresh();
                            startPrefetch();
                }
            }
        });
    }

    private void loadNextBatch() {
        // Without a word filter the cached-id path is tried first; with a filter, paging always
        // starts from the first matching id.
        if (TextUtils.isEmpty(wordFilter)) {
            TaskRunner.getInstance().executeAsync(new Callable<String[]>() {
                @Override
                public String[] call() throws Exception {

                        final String[][] idToFetch = new String[1][1];

                        // Until the prefetch has set cachedCount, no ids are fetched, and the null
                        // result sends the callback to the paging path.
                        if (cachedCount != 0) {

                            LearningApplication.getSharedInstance().getDatabaseHelper().runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    idToFetch[0] = LearningApplication.getSharedInstance().getDatabaseHelper().
                                            fetchLatestEmptyIds(catIds);
                                    return null;
                                }
                            });
                        }

                    return idToFetch[0];
                }
            }, new TaskRunner.Callback<String[]>() {


                @Override
                public void onComplete(String[] catIds) {
                    // Needs more than one cached id while useCache is still on. A null result or a
                    // single id falls back to paging and turns useCache off for good.
                    if (catIds != null && catIds.length > 1 && useCache) {
                        loadCategories(catIds);
                        loadMoreView.setVisibility(View.VISIBLE);
                    } else {
                        useCache = false;
                        TaskRunner.getInstance().executeAsync(this::fetchFilteredCount, this::onFilteredCountLoaded);
                        loadMoreView.setVisibility(View.VISIBLE);
                    }
                }



                // Uses the fragment's catIds field, not the callback parameter of the same name.
                private Integer fetchFilteredCount() throws Exception {
                   return LearningApplication.getSharedInstance().
                            getDatabaseHelper().
                            findFirstIdWithFilter(catIds, "ASC", wordFilter);
                }

                private void onFilteredCountLoaded(Integer startId) {
                    loadPage(startId);
                }
            });
        } else {
            useCache = false;
            TaskRunner.getInstance().executeAsync(this::fetchFilteredCount, this::onFilteredCountLoaded);
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    private Integer fetchFilteredCount() throws Exception {
       return LearningApplication.getSharedInstance().
                getDatabaseHelper().
                findFirstIdWithFilter(catIds, "ASC", wordFilter);
    }

    private void onFilteredCountLoaded(Integer startId) {
        loadPage(startId);
    }

    /**
     * Replaces the word used by the local query and rereads the list.
     */
    public void setSearchWord(String word) {
        searchWord= word;
        loadItems();
    }

    private void startPrefetch() {
        CachePrefetchTask runnable = new CachePrefetchTask();
        // Runs on a plain thread rather than TaskRunner; its result reaches loadNextBatch only
        // through cachedCount.
        Thread cacheThread = new Thread(runnable);
        cacheThread.start();
    }
    class CachePrefetchTask implements Runnable {
        @Override
        public void run() {
            LearningApplication.getSharedInstance().
                    getDatabaseHelper().
                    runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            // Resets the first element inside the transaction before the lookup
                            // uses it.
                            catIds[0] = ""+catId;
                            cachedCount = LearningApplication.getSharedInstance().
                                    getDatabaseHelper().
                                    findFirstIdWithFilter(catIds, "ASC", wordFilter);
                            // Passes the category and the first stored id to ContentRepository to
                            // load content ids and subcategories.
                            ContentRepository.loadContentIdsAndSubcats(catId, cachedCount);
                            return null;
                        }
                    });


        }
    }

}
