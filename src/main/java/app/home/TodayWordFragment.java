/*
 * Shows a scrollable list of content items for one category, read from the local database into
 * items and topped up from the server. After onCreateView reads the arguments, onRefreshFragment
 * wires the views and adapter once per view, and loadIfEmpty starts a background database read.
 * The first such read after the first view starts onRefresh and fetchIdsFromFirstId. Server
 * requests pass this fragment to ConfigResultHandler, and each successful onCustomResponse reloads
 * items from the database. Reaching the end of the list calls onCustomLoadMore, which pages
 * further through fetchWords; the visibility of loadMoreView serves as the guard against
 * overlapping page requests.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import app.adapters.TodayWordAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;
import app.content.TextPairUtils;
import core.ApiManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

/**
 * Lists content items for one category, read from the local database and topped up from the server
 * through ConfigResultHandler. Views are only set up once onRefreshFragment runs with both activity
 * and rootView present.
 */
public class TodayWordFragment extends RefreshableFragment
        implements TodayWordAdapter.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        ConfigResultHandler.ResponseCallback {

    private RecyclerView recyclerView;
    private TodayWordAdapter adapter;
    /**
     * Handed to TodayWordAdapter in setupList, and only cleared and refilled inside
     * loadItemsAsync's callback.
     */
    private ArrayList<CommonModel> items = new ArrayList<>();
    private View rootView;
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Checked by loadMoreData alongside the visibility of loadMoreView.
     */
    private boolean canLoadMore = true;
    /**
     * Stays true until the first onCustomResponse. While it is true, an empty database read shows
     * no message unless favoriteOnly is set, because a server answer is still expected.
     */
    private boolean isFirstLoad = true;
    private View noDataContainer;
    private TextView noDataText;
    private int categoryId = 0;
    private View loadMoreView;
    private int articleId = 0;

    /**
     * Single slot holding categoryId as text. It is filled in initDataFromArg and again in
     * fetchIdsFromFirstId, and every database query in this class receives it.
     */
    private String[] categoryIds = new String[1];
    /**
     * Stays empty unless the category is a word-power category and wordName differs from the
     * R.string.all text.
     */
    private String wordFilter = "";
    private boolean favoriteOnly = false;
    /**
     * Raised once per onCreateView and once per server response, and loadItemsAsync starts a
     * server refresh only when it equals 1. Example: the first view sets it to 1, the first read
     * calls onRefresh, the answer raises it to 2, and the reload that follows does not refresh
     * again.
     */
    private int responseCount = 0;
    /**
     * Written on background tasks by fetchWords and fetchIdsFromFirstId, and read by
     * fetchIdsFromFirstId's callback.
     */
    int firstId = 0;
    private String tag = "TodayWordFragment";
    /**
     * Id of the last item when load-more last fired, so the same list tail does not start a second
     * request.
     */
    private int lastId = 0;
    public String wordName = "";
    private boolean firstFragment = false;
    private boolean ratingFeature = false;

    /**
     * Reset in onDestroyView so that the next view runs the setup in onRefreshFragment again.
     */
    private boolean viewsReady = false;
    /**
     * While true, fetchWords may take the id-list path through applyResults; the first call that
     * falls to another branch clears it for good.
     */
    private boolean initialLoad = true;

    /** Loads content of the category starting from the given id. */
    private void loadPage(int startId) {
        // Passing this makes the fragment the ResponseCallback for the request.
        ConfigResultHandler.fetchLatestContent(categoryId, startId, this, wordFilter);
    }

    /** Opens the article given in the arguments. */
    private void openArticle() {
        Intent intent = new Intent(getActivity(), GrammerDescripitionActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the activity forward rather than
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from", "notification");
        intent.putExtra("isFromNotification", true);
        intent.putExtra("id", articleId);
        intent.putExtra("cat_id", categoryId);
        startActivity(intent);
    }

    /**
     * With no word filter, this first asks the database for ids via fetchEmptyIds, and only when
     * firstId is non-zero. If more than one id comes back during the initial load, those ids
     * are fetched. In every other case the next page is loaded from the first id that findFirstId
     * returns.
     */
    private void fetchWords() {
        if (TextUtils.isEmpty(wordFilter)) {
            TaskRunner.getInstance().executeAsync(new Callable<String[]>() {
                        @Override
                        public String[] call() throws Exception {
                            // An array is used so the inner callable can hand back its result.
                            // When firstId is 0, slot 0 stays null and the else branch below
                            // runs.
                            final String[][] emptyIds = new String[][]{new String[1]};
                            firstId = ApiManager.getInstance().getDbHelper()
                                    .findFirstId(categoryIds, "ASC", wordFilter);
                            if (firstId != 0) {
                                ApiManager.getInstance().getDbHelper()
                                        .runInTransaction(new Callable<Void>() {
                                            @Override
                                            public Void call() {
                                                emptyIds[0] = ApiManager.getInstance().getDbHelper()
                                                        .fetchEmptyIds(categoryIds);
                                                return null;
                                            }
                                        });
                            }

                            return emptyIds[0];
                        }
                    },
                    new TaskRunner.Callback<String[]>() {
                        @Override
                        public void onComplete(String[] result) {
                            if (result != null && result.length > 1 && initialLoad) {
                                applyResults(result);
                                // A visible loadMoreView makes loadMoreView's guard in
                                // loadMoreData return early until loadItemsAsync or a failed
                                // response hides it again.
                                loadMoreView.setVisibility(View.VISIBLE);

                            } else {
                                // Example: a null result, or one with a single id, lands here, and
                                // from then on fetchWords skips the id-list path.
                                initialLoad = false;
                                TaskRunner2.getInstance().executeWithCallback(() -> {
                                            return ApiManager.getInstance().getDbHelper()
                                                    .findFirstId(categoryIds, "ASC", wordFilter);
                                        },
                                        startId -> {
                                            loadPage(startId);
                                        }
                                );
                                loadMoreView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            // A word filter always pages from the first matching database id and never uses the
            // id-list path.
            initialLoad = false;
            TaskRunner2.getInstance().executeWithCallback(
                    () -> {
                        return ApiManager.getInstance().getDbHelper()
                                .findFirstId(categoryIds, "ASC", wordFilter);
                    },
                    startId -> {
                        loadPage(startId);
                    }
            );
            loadMoreView.setVisibility(View.VISIBLE);


        }

    }


    /**
     * Stores the findFirstId result in firstId, then passes it to fetchContentIdsAndSubcats.
     * fetchWords only checks whether that value is zero.
     */
    private void fetchIdsFromFirstId() {
        TaskRunner2.getInstance().executeWithCallback(
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // Refilled before the query so that the database sees the current
                        // categoryId.
                        categoryIds[0] = categoryId + "";
                        firstId = ApiManager.getInstance().getDbHelper().
                                findFirstId(categoryIds, "ASC", wordFilter);
                        // The callback reads firstId, not the result, so returning null here is
                        // enough.
                        return null;
                    }
                },
                new TaskRunner2.ResultCallback<Integer>() {
                    @Override
                    public void onComplete(Integer result) {
                        ConfigResultHandler.fetchContentIdsAndSubcats(categoryId, firstId);
                    }
                }
        );
    }

    private void loadIfEmpty() {
        // When items already holds data, for example after the view is recreated for the same
        // fragment instance, the database read is skipped and only the empty view is hidden.
        if (items.size() == 0) loadItemsAsync();
        else noDataContainer.setVisibility(View.GONE);
    }

    private void loadItemsAsync() {
        final ArrayList<CommonModel> loaded = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            public Void call() throws Exception {
                ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // A copy of the list is filled inside a database transaction on a background
                        // task; items and the UI are only updated in onComplete.
                        ApiManager.getInstance().getDbHelper().loadCommonModelsWithFav(true, loaded, categoryIds, favoriteOnly, wordName, 0,ratingFeature);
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
                adapter.notifyDataSetChanged();

                // Hiding loadMoreView ends the in-progress state, so the next onCustomLoadMore can
                // request another page.
                loadMoreView.setVisibility(View.GONE);

                if (items.size() > 0) {
                    noDataContainer.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (isFirstLoad == false || favoriteOnly == true) {
                    showNoData();
                }

                // Favorites-only lists never start a server refresh from here.
                if (responseCount == 1 && favoriteOnly == false) {
                    onRefresh();
                    fetchIdsFromFirstId();
                }

            }
        });
    }

    private void initDataFromArg() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, and that 0 then goes into categoryIds.
            categoryId = bundle.getInt("cat_id");
            articleId = bundle.getInt("articleId", 0);
            favoriteOnly = bundle.getBoolean("favcheck", false);
            wordName = bundle.getString("wordname", "all");
            if (NavigationUtil.isWordPowerCategory(categoryId)) {
                // Reads activity, which onCreateView sets before calling this method. A name that
                // matches R.string.all ignoring case leaves the filter empty; any other name
                // becomes the filter.
                wordFilter = wordName.equalsIgnoreCase(activity.getString(R.string.all))
                        ? "" : wordName;
            }
            firstFragment = bundle.getBoolean("first_fragment", false);
            ratingFeature = bundle.getBoolean("IS_APP_FEATURE_RATING", false);

            categoryIds[0] = categoryId + "";

            // This works from inside onCreateView because rootView and activity are both assigned
            // before this method runs.
            if (firstFragment)
                onRefreshFragment();

            if (articleId != 0) {
                openArticle();
                // Removed from the arguments bundle itself, so a later view built from the same
                // arguments does not open the article again.
                bundle.remove("articleId");
            }
        }
    }

    private void initViews() {
        // These view ids come from the com.landelio and com.video R classes, not this app's R.
        noDataText = rootView.findViewById(com.landelio.R.id.tv_no_data);
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        noDataContainer = rootView.findViewById(com.video.R.id.ll_no_data);
        loadMoreView = rootView.findViewById(R.id.ll_load_more);
    }

    private void loadMoreData() {
        // Returns while a request is already marked in progress by a visible loadMoreView.
        if (loadMoreView.getVisibility() != View.GONE || canLoadMore == false) return;
        fetchWords();
    }

    private void setupList() {
        // Passing this registers the fragment as the adapter's LoadMoreListener, so
        // onCustomLoadMore is the one it calls.
        adapter = new TodayWordAdapter(getActivity(), items, this, categoryId);
        adapter.setWord(wordName);
        adapter.setFavorite(favoriteOnly);
        recyclerView.setAdapter(adapter);
    }

    private void showNoData() {
        noDataContainer.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.VISIBLE);
        // The progress bar id also comes from com.video.R, like ll_no_data.
        rootView.findViewById(com.video.R.id.player_progressbar).setVisibility(View.GONE);
        if (noDataText != null)
            noDataText.setText(NavigationUtil.isConnected(activity) ? "No Data" : "No Internet");

    }

    public void setWordNameAndReload(String vernString) {
        // Only wordName changes here; wordFilter keeps the value set in initDataFromArg, and
        // loadItemsAsync passes the new wordName to the database query.
        wordName = vernString;
        loadItemsAsync();
    }

    public void applyResults(String[] ids) {
        // Requests the content for the given ids with this fragment as the callback, starting at
        // 0.
        ConfigResultHandler.fetchContentByProductIds(ids, this, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            TextPairUtils.appendText(tag, "onCreate");

        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_today_word_blank,
                container,
                false);

        activity = getActivity();

        // Counting here means a recreated view of the same fragment instance leaves responseCount
        // above 1, so no automatic server refresh happens for it.
        responseCount++;
        TextPairUtils.appendText(tag, "onActivityCreated");

        // Must come after activity and rootView are set, since it can call onRefreshFragment and
        // reads activity.
        initDataFromArg();

        return rootView;
    }

    @Override
    public void onCustomLoadMore() {
        if (favoriteOnly == false) {
            // Reads the last element, so it expects items to be non-empty. Example: last id 57
            // with lastId 0 sets lastId to 57 and loads more, while a second call with the tail
            // still at 57 only stops the refresh spinner.
            if (lastId != items.get(items.size() - 1).getId()) {
                lastId = items.get(items.size() - 1).getId();
                canLoadMore = true;
                loadMoreData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onCustomResponse(boolean isSuccessful, String message) {
        // From here on, an empty database read shows the no-data message.
        isFirstLoad = false;
        responseCount++;
        if (isSuccessful) {
            canLoadMore = true;
            swipeRefreshLayout.setRefreshing(false);
            // A successful response only refreshes from the database; the fresh rows reach the
            // list through loadItemsAsync.
            loadItemsAsync();
        } else {
            // Keeps whatever items are already shown and reports no data only when the list is
            // empty.
            if (items == null || items.size() < 1) showNoData();
            swipeRefreshLayout.setRefreshing(false);
            canLoadMore = true;
            // Hiding loadMoreView lets a later load-more retry.
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewsReady = false;
    }

    @Override
    public void onRefresh() {
        // Favorites come only from the local database, so the pull-to-refresh just stops the
        // spinner.
        if (favoriteOnly == true) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Word-power categories always restart from 0. Other categories start from the first id
        // that the database holds for the category and filter.
        if (NavigationUtil.isWordPowerCategory(categoryId) == false) {
            TaskRunner2.getInstance().executeWithCallback(
                    () -> {
                        return ApiManager.getInstance().getDbHelper()
                                .findFirstId(categoryIds, "ASC", wordFilter);
                    },
                    startId -> {
                        loadPage(startId);
                    }
            );
        } else {
            loadPage(0);
        }
    }

    @Override
    public void onRefreshFragment() {
        // Both conditions are plain null checks, so the non-short-circuit & gives the same result.
        // viewsReady makes the setup run only once per created view.
        if ((activity != null) & (rootView != null) && !viewsReady) {
            // sets up the views once the fragment has its activity and view
            initViews();
            setupList();
            loadIfEmpty();
            viewsReady = true;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetry(NetworkListener.Retry type) {
        // Hands the retry type to RetryHelper together with this fragment.
        RetryHelper.handleRetry(this, type);
    }
}
