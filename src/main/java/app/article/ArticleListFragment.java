/*
 * Shows a category's articles in a RecyclerView, first from the local database and then from the
 * server, with every server result saved to the database and the list read back from it.
 * onCreateView reads the arguments and binds the views, then loads category names off the main
 * thread and only after that builds the adapter. loadData reads rows into a copy that replaces
 * items on the main thread, and onDataReady may then start a server fetch. Server pages go through
 * saveArticlesAsync, which saves in a transaction, re-reads the list and ids, and refills items.
 * Paging first sends ids stored in the database, then falls back to a previous-content request
 * keyed on the last item; the loading flag keeps these requests from overlapping.
 */
package app.article;

import app.database.LearningDbHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.activity.AdCategoryActivity;
import com.pelnerex.learning.advance.activity.AdvanceDescActivity;
import com.pelnerex.learning.advance.activity.PDFListActivity;
import com.pelnerex.learning.advance.util.CustomLinearLayoutManager;
import com.pelnerex.learning.model.CategoryProperty;

import app.category.BaseCategoryFragment;
import app.content.NavigationUtil;
import app.content.TaskRunner2;

import adapters.ArticleAdapter;

import com.pelnerex.learning.advance.model.AdInterstitialConfig;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.PdfContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Acts as the adapter's click, load-more and list-end listener and as the swipe-refresh listener,
 * though setupList registers the paging listeners only for top-level lists.
 */
public class ArticleListFragment extends BaseCategoryFragment implements ArticleAdapter.OnLoadMoreListener, ArticleAdapter.OnArticleClickListener, ArticleAdapter.OnListEndListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    /**
     * The adapter holds this same list, so it is only ever refilled in place with clear and
     * addAll, never reassigned.
     */
    private ArrayList<AdInterstitialConfig> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View progressBar;
    private View loadMoreView;
    /**
     * Changed only by finishLoadMore, and only after loadFromServer has gone false, so a failed
     * id-based page never stops paging.
     */
    private boolean canLoadMore = true;
    /**
     * False when the query mentions the favourite column; such lists never fetch from the server
     * and get no paging listeners.
     */
    private boolean isTopLevel = true;
    private View noDataView;
    private TextView noDataText;
    /**
     * Starts true and is cleared by the first previous-content response. While it is true, the
     * no-data view stays hidden and onDataReady starts a server fetch.
     */
    private boolean showNoDataEnabled = true;
    /**
     * True while paging sends stored database ids; once set false it is never set true again, and
     * paging then uses the previous-content request.
     */
    private boolean loadFromServer = true;
    private int catId = 0;
    /**
     * Server requests use this in place of catId when it is non-zero; database calls always use
     * catId.
     */
    private int dataCatId;
    private String query = "";
    private final Handler handler = new Handler();
    /**
     * Set by both network methods before a request and cleared in their callbacks, so a second
     * call made meanwhile is dropped.
     */
    private boolean loading = false;
    /**
     * When set, a click downloads the article as a PDF instead of opening the description screen;
     * the flag is also passed to database loads and saves.
     */
    private boolean clickArticleFlag;
    private CategoryProperty catProperty = null;
    private boolean autoLoaded = false;
    private HashMap<Integer, String> categoryNames = null;
    private HashMap<Integer, String> imageUrls = null;
    /**
     * When set, no server fetch runs on data ready or on pull to refresh, and ids are loaded from
     * the database instead.
     */
    private boolean typeFlag;
    /**
     * Article ids read from the database; the first is parsed as an int for the adapter, and the
     * whole array is sent to the content-by-ids request.
     */
    private String[] ids;
    private LearningDbHelper repository;
    private Activity activity;
    private boolean webViewFlag;
    /**
     * Kept so that onActivityResult can reopen the same item.
     */
    int clickedPosition;
    private int imageRes;
    String author = "jordan";

    // ✅ NETWORK + DB SYNC
    private void loadArticles(final boolean modified) {
        // Reads ids inside a transaction on the TaskRunner thread. The callback then either pages
        // on, using the same choice as loadMore, or only hides the load-more view.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Ids are refreshed only while id-based paging is still in use.
                if (loadFromServer) {
                    final LearningDbHelper dbHelper = AppApplication.getInstance().getLearningDbHelper();
                    dbHelper.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            ids = dbHelper.getArticleIds(query, catId, activity);
                            if (adapter != null) {
                                // Integer.parseInt throws on a non-numeric first id, and the
                                // exception is raised inside the transaction callable.
                                if (ids != null && ids.length > 0)
                                    adapter.setLastLoadedId(Integer.parseInt(ids[0]));
                                else
                                    adapter.setLastLoadedId(0);
                            }

                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void response) {
                // With modified false this call only refreshes ids, as scheduleRefresh uses it.
                if (modified) {
                    if (ids != null && ids.length > 0 && loadFromServer) {
                        loadContentByIds(ids);
                    } else {
                        loadFromServer = false;
                        fetchPreviousContent(false);
                    }
                } else {
                    hideView(loadMoreView);
                }
            }
        });
    }

    /**
     * With modified true the request starts from the top, using 999999999 as the maximum id; with
     * false it continues below the last item's getLimit value.
     */
    private void fetchPreviousContent(final boolean modified) {
        long contentId;
        if (modified) {
            contentId = 999999999L;
        } else {
            // This needs a non-empty list, since on an empty one get(-1) throws.
            contentId = items.get(items.size() - 1).getLimit();
        }
        // A call made while a request is running is ignored and leaves the spinner untouched.
        if (!loading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loading = true;
            Map<String, String> params = new HashMap<>(2);
            params.put("id", "" + getCatId());
            params.put("max_content_id", "" + contentId);

            // Sends the category from getCatId and the id cursor to the previous-content endpoint.
            AppApplication.getInstance().getConfigManager().getData(0, "gk_main_host", "get-previous-content-by-cat-id", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String body) {
                    // Cleared on every response, so later empty results can show the no-data view
                    // and onDataReady stops starting fetches.
                    showNoDataEnabled = false;
                    if (success && !NavigationUtil.isNullOrEmpty(body)) {
                        List<PdfContent> list = null;
                        try {
                            // Malformed JSON is logged and leaves list null, which is then handled
                            // like an empty result.
                            list = ConfigManager.getGson().fromJson(body, new TypeToken<List<PdfContent>>() {
                            }.getType());
                        } catch (JsonSyntaxException err) {
                            err.printStackTrace();
                        }
                        if (list != null && list.size() > 0) {
                            // reset is true only for a refresh hosted by AdCategoryActivity or
                            // PDFListActivity.
                            saveArticlesAsync(list, isPdfOrCategoryActivity(modified));
                            if (isPdfOrCategoryActivity(modified)) {
                                // The AdCategoryActivity host is also told to reload its content
                                // page from the top.
                                if (activity instanceof AdCategoryActivity) {
                                    ((AdCategoryActivity) activity).loadContentPage(999999999L);
                                }
                            }
                            finishLoadMore(true);
                        } else if (!modified) {
                            finishLoadMore(false);

                        } else {
                            // Reached only when a refresh returned an empty list; showNoData then
                            // decides whether anything shows.
                            showNoData();
                        }
                    } else {
                        if (!modified) {
                            finishLoadMore(false);
                        }
                        showNoData();
                    }
                    // Every response path clears loading and stops the spinner here.
                    loading = false;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * For example, arguments with data 12 and cat_id 5 give 12; with no data argument the result
     * is 5.
     */
    private int getCatId() {
        return (dataCatId != 0) ? dataCatId : catId;
    }

    /**
     * Load the stored article ids from the DB.
     */

    private void loadIdsFromDb() {
        // Called on background threads, from loadArticleData and from the save transaction, and it
        // does nothing once paging has moved off stored ids.
        if (loadFromServer) {
            ids = repository.getArticleIds(query, catId, activity);
            if (adapter != null) {
                if (ids != null && ids.length > 0)
                    adapter.setLastLoadedId(Integer.parseInt(ids[0]));
                else
                    adapter.setLastLoadedId(0);
            }
        }
    }

    /**
     * Hide a view
     */
    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reads rows on the TaskRunner2 thread into a copy that starts with the current items, so the
     * adapter's list is only touched on the main thread.
     */
    private void loadArticleData() {
        // Loaded into a copy; the list the adapter holds is refilled on the main thread.
        final ArrayList<AdInterstitialConfig> loaded = new ArrayList<>(items);
        TaskRunner2.getInstance().executeWithCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // initDataFromArg can call loadData before it assigns repository, so the helper is
                // fetched here if it is still null.
                if (repository == null)
                    repository = AppApplication.getInstance().getLearningDbHelper();
                if (repository != null) {
                    repository.loadSubjectArticles(activity, loaded, query, catId, clickArticleFlag, isTopLevel);
                    // ids are loaded here only when no server fetch follows
                    if (!isTopLevel || !showNoDataEnabled || typeFlag) {
                        loadIdsFromDb();
                    }
                }
                return null;
            }
        }, result -> {
            // The list is refilled before onDataReady so that refreshAdapter sees the new size.
            showLoaded(loaded);
            onDataReady(result);
        });
    }

    /**
     * Puts a list loaded off the main thread into the one the adapter holds, and notifies at once
     * so that no layout sees the new size before the adapter knows it.
     */
    private void showLoaded(List<AdInterstitialConfig> loaded) {
        items.clear();
        items.addAll(loaded);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the id-to-name and id-to-image maps off the main thread and creates the adapter in
     * the callback. Nothing is built if repository is null, and the maps stay null when no rows
     * match.
     */
    private void initCategoryNames() {
        if (repository != null) {
            repository.runAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Selects categories whose category column equals catId.
                    ArrayList<CategoryRecord> list = repository.getCategories(LearningDbHelper.catIdColumn + "=" + catId, null, imageRes);
                    if (list != null && list.size() > 0) {
                        categoryNames = new HashMap<>(list.size());
                        imageUrls = new HashMap<>(list.size());
                        for (CategoryRecord item : list) {
                            categoryNames.put(item.getCategoryId(), item.getCategoryName());
                            imageUrls.put(item.getCategoryId(), item.getImageUrl());
                        }
                    }
                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                @Override
                public void onComplete(Void response) {
                    // Each call creates a new adapter, so calling this again after startup
                    // replaces the one in use.
                    setupList();
                }
            });
        }
    }

    /**
     * Reads the launch arguments into fields. When is_load is set it starts loadData before
     * initViews has run, so refreshAdapter does nothing until the adapter exists.
     */
    private void initDataFromArg() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id");
            dataCatId = bundle.getInt("data", 0);
            webViewFlag = bundle.getBoolean("web_view", false);
            clickArticleFlag = bundle.getBoolean("_Click_Article", false);
            typeFlag = bundle.getBoolean("type", false);
            imageRes = bundle.getInt("image");
            // The query is read only for a non-zero category, so it stays empty when cat_id is
            // absent.
            if (catId != 0)
                query = bundle.getString("query");
            if (query == null) {
                query = "";
            }
            isTopLevel = !query.contains(LearningDbHelper.isFavColumn);
            // The class is matched exactly, so a subclass of CategoryProperty is not accepted.
            if (bundle.getSerializable("cat_property") != null && bundle.getSerializable("cat_property").getClass() == CategoryProperty.class) {
                catProperty = (CategoryProperty) bundle.getSerializable("cat_property");
            }
            autoLoaded = bundle.getBoolean("is_load", false);
            if (autoLoaded) {
                loadData();
            }
        }
        repository = AppApplication.getInstance().getLearningDbHelper();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        if (rootView != null) {
            // View ids come from several R classes, and the layout must contain all of them.
            recyclerView = (RecyclerView) rootView.findViewById(latest.hindi.english.translator.R.id.itemsRecyclerView);
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(latest.hindi.english.translator.R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(this);
            noDataView = rootView.findViewById(com.video.R.id.ll_no_data);
            loadMoreView = rootView.findViewById(latest.hindi.english.translator.R.id.ll_load_more);
            noDataText = (TextView) rootView.findViewById(com.landelio.R.id.tv_no_data);
            // This placeholder stays until BaseUtil.showNoData updates the view.
            noDataText.setText("Processing, Please wait...");
            progressBar = rootView.findViewById(com.video.R.id.player_progressbar);
        }
    }

    /**
     * Update the article list when data changes.
     */
    private void refreshAdapter() {
        // Does nothing until setupList has created the adapter.
        if (noDataView != null && recyclerView != null && adapter != null) {
            if (items.size() > 0) {
                noDataView.setVisibility(View.GONE);
                // Clearing the recycled pool drops cached holders, so every row is bound again.
                recyclerView.getRecycledViewPool().clear();
                // The notify is posted to run after the current layout pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else { // No data available
                // While a top-level list is still waiting for its first server response, nothing
                // is shown yet; that response clears showNoDataEnabled.
                if (showNoDataEnabled && isTopLevel) {

                } else {
                    BaseUtil.showNoData(noDataView, 0);
                }
            }
        }
    }

    /**
     * True only on a refresh hosted by AdCategoryActivity or PDFListActivity.
     */
    private boolean isPdfOrCategoryActivity(boolean modified) {
        return modified &&
                (activity instanceof AdCategoryActivity || activity instanceof PDFListActivity);
    }

    private void onDataReady(Void aVoid) {
        refreshAdapter();
        // load server data
        if (isTopLevel && showNoDataEnabled && !typeFlag) {
            fetchPreviousContent(true);
        }
    }

    /**
     * Starts a page only when the load-more view is GONE, so a visible indicator means a page is
     * already on its way.
     */
    private void loadMoreData() {
        if (!NavigationUtil.isOffline(activity)) {
            if (!loading && loadMoreView != null && loadMoreView.getVisibility() == View.GONE && canLoadMore) {
                showView(loadMoreView);
                loadMore();
            }
        } else {
            hideView(loadMoreView);
        }
    }

    private String fetchContentText(int position) throws Exception {
        // The item's getLimit value is used as the article id; this runs on the TaskRunner2
        // thread.
        return AppApplication.getInstance().getLearningDbHelper().getArticleDescription(items.get(position).getLimit());
    }

    private void onContentLoaded(int position, String descEng) {
        openPdf(descEng, position);
    }

    /**
     * Uses stored ids while any remain and loadFromServer holds; otherwise it switches for good to
     * the previous-content request continued from the last item.
     */
    private void loadMore() {
        if (!loading) {
            if (ids != null && ids.length > 0 && loadFromServer) {
                loadContentByIds(ids);
            } else {
                loadFromServer = false;
                fetchPreviousContent(false);
            }
        } else {
            hideView(loadMoreView);
        }
    }

    String lastUrl;

    /**
     * Open a PDF file.
     */
    private void openPdf(String desc, int position) {
        if (!NavigationUtil.isNullOrEmpty(desc)) {
            // Stored so that onActivityResult can retry the same file.
            lastUrl = desc;
            openPdfViewer(position, desc, true);
        } else {
            NavigationUtil.showCenteredToast(activity, "Error, Please click on other PDF.");
        }
    }

    private void openPdfViewer(int position, String desc, boolean modified) {
        // Passes the current time, cast to int, as the download id, and the item's label as both
        // the title and the last text argument.
        NavigationUtil.downloadPdf(activity, (int) System.currentTimeMillis(), items.get(position).getLabel(), NavigationUtil.getPdfFileName(desc), desc, items.get(position).getLabel(), true, false);
    }

    private void setupList() {
        // Passes items itself, so later in-place refills show after a notify. The load-more and
        // list-end listeners are null for non-top-level lists.
        adapter = new ArticleAdapter(items, this, isTopLevel ? this : null, isTopLevel ? this : null, activity, categoryNames, imageUrls);
        adapter.setImageRes(imageRes);
        if (catProperty != null) {
            adapter.setImageUrl(catProperty.getImageUrl());
        }
        adapter.setShowDate(catProperty);
        recyclerView.setAdapter(adapter);
    }

    private void showNoData() {
        // The no-data view shows only after the first server response and only when the list is
        // empty.
        if (showNoDataEnabled) {

        } else if (items == null || items.size() < 1) {
            showNoDataViews();
        }
    }

    private void showNoDataViews() {
        // Show 'No Data' view
        BaseUtil.showNoData(noDataView, 0);
    }

    /**
     * Show a view
     */
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Save articles to the database asynchronously.
     */
    private void saveArticlesAsync(List<PdfContent> list, boolean modified) {
        // The task copies items when it is built on the calling thread; its callback copies the
        // re-read list back and refreshes the adapter.
        final SaveArticlesTask task = new SaveArticlesTask(list, modified);
        TaskRunner.getInstance().executeAsync(task, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void response) {
                showLoaded(task.loaded);
                refreshAdapter();
            }
        });
    }

    /**
     * Task to save articles to the database on a background thread.
     */
    private class SaveArticlesTask implements Callable<Void> {
        private final List<PdfContent> articles;
        private final boolean reset;
        private final ArrayList<AdInterstitialConfig> loaded;

        SaveArticlesTask(List<PdfContent> list, boolean modified) {
            this.articles = list;
            // Copied here so the background thread never touches the adapter's list.
            this.loaded = new ArrayList<>(items);
            // This is true only for a refresh hosted by AdCategoryActivity or PDFListActivity. See
            // isPdfOrCategoryActivity.
            this.reset = modified;
        }

        @Override
        public Void call() throws Exception {
            LearningDbHelper repository = AppApplication.getInstance().getLearningDbHelper();
            // The save and the re-read both run inside one transaction.
            repository.runInTransaction(new SaveArticlesInnerTask(repository));
            return null;
        }

        private class SaveArticlesInnerTask implements Callable<Void> {

            private final LearningDbHelper repository;

            SaveArticlesInnerTask(LearningDbHelper repository) {
                this.repository = repository;
            }

            @Override
            public Void call() throws Exception {
                repository.saveRemoteArticles(articles, catId, clickArticleFlag, reset); //save data
                // The list and ids are rebuilt from the DB in the same transaction as the save, so
                // they include the rows just written. The list is copied into items and
                // refreshAdapter then runs in the callback.
                repository.loadSubjectArticles(activity, loaded, query, catId, clickArticleFlag, isTopLevel);
                loadIdsFromDb();
                return null;
            }
        }
    }

    /**
     * Add/remove an article to the Saved Articles list.
     */
    private void toggleFavorite(final int position) {
        // Flips the flag in memory and shows the toast first, then writes the database: 0 when the
        // item was a favourite, 1 otherwise.
        if (items.size() > 0) {
            final boolean fav = items.get(position).isEnabled();
            items.get(position).setEnabled(!fav);
            adapter.notifyDataSetChanged();
            NavigationUtil.showCenteredToast(activity, fav ? " Removed " : " Saved ");
            // Update DB asynchronously
            repository.runInTransaction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Reads items.get(position) when the callable runs, not when the toggle was
                    // made.
                    repository.updateArticleFieldValue(items.get(position).getLimit(), LearningDbHelper.isFavColumn, fav ? 0 : 1, catId);
                    return null;
                }
            });
            try {
                // On any other host the cast throws ClassCastException, which is caught and
                // logged, so only AdCategoryActivity gets refreshFragments.
                AdCategoryActivity fragmentManager = (AdCategoryActivity) activity;
                if (fragmentManager != null) {
                    fragmentManager.refreshFragments(!isTopLevel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RecyclerView scrolled to the end.
     */
    @Override
    public void onListEnd() {
        // Unlike onCustomLoadMore, this checks neither connectivity nor the load-more view.
        loadMore();
    }

    /**
     * Delay the next data load and refresh the UI.
     */
    public void scheduleRefresh() {
        // Delay load
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadArticles(false);
            }
        }, 0L);
    }

    /**
     * Load articles from the server based on the provided article IDs.
     */
    public void loadContentByIds(String[] ids) {
        // Sends the ids joined by arrayToString, for example "[42,41]"; results are saved with
        // reset false. Unlike fetchPreviousContent, it leaves the swipe spinner alone.
        if (!loading) {
            loading = true;
            Map<String, String> params = new HashMap<>(1);
            params.put("id_array", arrayToString(ids));
            AppApplication.getInstance().getConfigManager().getData(0, "gk_main_host", "get-content-by-product-ids-array", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String body) {
                    if (success && !NavigationUtil.isNullOrEmpty(body)) {
                        List<PdfContent> list = null;
                        try {
                            list = ConfigManager.getGson().fromJson(body, new TypeToken<List<PdfContent>>() {
                            }.getType());
                        } catch (JsonSyntaxException err) {
                            err.printStackTrace();
                        }
                        if (list != null && list.size() > 0) {
                            saveArticlesAsync(list, false);
                            finishLoadMore(true);
                        } else {
                            finishLoadMore(false);
                        }
                    } else {
                        finishLoadMore(false);
                    }
                    loading = false;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1991 with RESULT_OK reopens the stored file, and only if
        // clickedPosition is still inside the list.
        if (requestCode == 1991) {
            if (resultCode == Activity.RESULT_OK) {
                if (items != null && items.size() > clickedPosition) {
                    openPdfViewer(clickedPosition, lastUrl, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set before initDataFromArg because loadData may start there, and initViews
        // runs before initCategoryNames because setupList needs recyclerView.
        super.onCreateView(inflater, container, savedInstanceState);
        // Initialize the views
        rootView = inflater.inflate(latest.hindi.english.translator.R.layout.layout_article_list, container, false);
        activity = getActivity();
        // Initialize views
        initDataFromArg();
        initViews();
        initCategoryNames();

        return rootView;
    }

    /**
     * User has clicked on either the article view or the FAV button.
     */
    @Override
    public void onCustomItemClick(int position, int replyNo) {
        // replyNo 0 means the row itself was clicked; any other value toggles the favourite.
        if (replyNo == 0) { // Article clicked
            if (!clickArticleFlag) {
                Intent intent = new Intent(activity, AdvanceDescActivity.class);
                intent.putExtra("data", items.get(position).getLimit());
                intent.putExtra("query", query);
                intent.putExtra("cat_id", catId);
                intent.putExtra("web_view", webViewFlag);
                activity.startActivity(intent);
            } else {
                clickedPosition = position;
                // The description is read off the main thread, then opened or reported as an
                // error.
                TaskRunner2.getInstance().executeWithCallback(() -> fetchContentText(position), descEng -> onContentLoaded(position, descEng));
            }
        } else { // User clicked on FAV button
            toggleFavorite(position);
        }
    }

    /**
     * RecyclerView scrolled to the end.
     */
    @Override
    public void onCustomLoadMore() {
        // Pages only when the device is connected; loadMoreData also hides the indicator when
        // offline.
        if (NavigationUtil.isConnected(activity))
            loadMoreData();
    }

    @Override
    public void onRefresh() {
        // User pulled to refresh the articles
        if (isTopLevel && !typeFlag && !loading) {
            // Article fetch
            fetchPreviousContent(true);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefreshFragment() {
        // The first call loads data; later calls only rebuild category names, and only when they
        // are still null and items is non-empty.
        if (!autoLoaded) {
            loadData();
            autoLoaded = true;
        } else if (categoryNames == null) {
            if (items != null && items.size() > 0) {
                initCategoryNames();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once auto-loading is on, every resume reloads the list from the database.
        if (autoLoaded) {
            loadData();
        }
    }

    /**
     * Show/hide views based on the result of loading more data.
     */
    public void finishLoadMore(boolean success) {
        // Always hides the indicator, but changes canLoadMore only after id-based paging has
        // ended.
        hideView(loadMoreView);
        if (!loadFromServer) {
            canLoadMore = success;
        }
    }

    /**
     * For example {"7","9"} gives "[7,9]", null gives "null" and an empty array gives "[]"; unlike
     * Arrays.toString there is no space after the comma.
     */
    public String arrayToString(Object[] ids) {
        if (ids == null)
            return "null";

        int iMax = ids.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        // The loop has no exit condition and returns when the last index has been appended.
        for (int i = 0; ; i++) {
            b.append(ids[i]);
            if (i == iMax)
                return b.append(']').toString();
            b.append(",");
        }
    }

    /**
     * Public entry point used by arguments, onRefreshFragment and onResume.
     */
    public void loadData() {
        loadArticleData();
    }
}
