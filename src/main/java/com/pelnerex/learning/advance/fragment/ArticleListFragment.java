/*
 * Shows a category's articles from the local BookDatabase in a RecyclerView and keeps them topped
 * up from the server. Every list change follows one path: a background task fills a copy of items
 * from the database, and the completion callback swaps that copy into items, which the adapter
 * shares, and then refreshes the view. Server results from fetchPrevious or fetchByIds are written
 * to the database by saveAndReload and read back the same way. The loading flag lets only one
 * request run at a time, and canFetchIds decides whether load-more fetches pending ids or pages
 * older content. A tap opens a detail screen or resolves a PDF path and starts a download screen.
 */
package com.pelnerex.learning.advance.fragment;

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
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.CategoryActivity;
import com.pelnerex.learning.activity.AndroidDownloadFileByProgressBarActivity;
import com.pelnerex.learning.advance.activity.AdCategoryActivity;
import com.pelnerex.learning.advance.activity.AdvanceDescActivity;
import com.pelnerex.learning.advance.activity.PDFListActivity;
import com.pelnerex.learning.advance.adapter.ArticleAdapter;
import com.pelnerex.learning.advance.model.AdInterstitialConfig;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.PdfContent;
import com.pelnerex.learning.advance.util.CustomLinearLayoutManager;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.utils.BackgroundExecutor;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class ArticleListFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, ArticleAdapter.ArticleActionListener, ArticleAdapter.LoadMoreListener,
        ArticleAdapter.BottomReachedListener {

    /**
     * The same list object is handed to ArticleAdapter, so it is never reassigned. It is only
     * cleared and refilled in completion callbacks, after the background work has filled a
     * separate copy.
     */
    private final ArrayList<AdInterstitialConfig> items = new ArrayList<>();
    private BookDatabase database;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ArticleAdapter adapter;

    private View noDataView, progressBar, loadMoreView;
    private View rootView;
    private Activity activity;
    private int imageRes, catId, dataId;
    /**
     * Ids returned by getIdsWithoutTitle. While canFetchIds is true, load-more sends all of them
     * to fetchByIds before it falls back to paging.
     */
    private String[] pendingIds;
    /**
     * notSearch is false when the query mentions the KEY_IS_FAV column, which marks the
     * saved-items list; that list gets no load-more listeners and no server fetches. initialLoad
     * stays true until the first fetchPrevious response arrives. canFetchIds starts true, is only
     * ever set to false here, and once false it stops id fetching for good.
     */
    private boolean openArticleOnClick, openInWebView, typeFlag, canLoadMore = true, notSearch = true, initialLoad = true, canFetchIds = true;
    private TextView noDataText;
    private String query = "";
    private final Handler handler = new Handler();
    /**
     * Set before each network request and cleared in its callback, so refresh, load-more and the
     * first load never overlap.
     */
    private boolean loading = false;
    private CategoryProperty categoryProperty = null;
    /**
     * Becomes true through the is_load argument or the first onVisible; after that, every onResume
     * reloads from the database.
     */
    private boolean loaded = false;
    /**
     * Filled by loadCategoryMaps on a background task. Both maps stay null until then, or when the
     * category query returns no rows.
     */
    private HashMap<Integer, String> categoryNames = null;
    private HashMap<Integer, String> categoryImages = null;

    String userTag = "sample";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        // readArguments runs before initViews and may already start loadData when is_load is set;
        // refreshList's null checks cover that early pass, because the views and the adapter do
        // not exist yet.
        readArguments();
        initViews();
        // Must follow initViews, because its callback calls setupAdapter, which uses recyclerView.
        loadCategoryMaps();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the first load has happened, so resuming before the fragment is first
        // shown does not start a load.
        if (loaded) {
            loadData();
        }
    }

    @Override
    public void onVisible() {
        if (!loaded) {
            loadData();
            loaded = true;
        } else {
            // On later visits, retries the category maps if they are still missing but items
            // exist; this builds a new adapter once the maps load.
            if (categoryNames == null && this.items != null && this.items.size() > 0) {
                loadCategoryMaps();
            }
        }
    }

    public void loadData() {
        loadFromDatabase();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            catId = args.getInt("cat_id");
            dataId = args.getInt("data", 0);
            openInWebView = args.getBoolean("web_view", false);
            openArticleOnClick = args.getBoolean("_Click_Article", false);
            typeFlag = args.getBoolean("type", false);
            imageRes = args.getInt("image");
            // The query argument is read only for a non-zero catId; otherwise the query stays
            // empty.
            if (catId != 0) {
                query = args.getString("query");
            }
            if (query == null) {
                query = "";
            }
            // Example: a query containing the KEY_IS_FAV column name sets notSearch to false,
            // which turns this into the saved-items view.
            notSearch = !query.contains(BookDatabase.KEY_IS_FAV);
            // Only an exact CategoryProperty instance is accepted; a subclass leaves
            // categoryProperty null.
            if (args.getSerializable("cat_property") != null && args.getSerializable("cat_property").getClass() == CategoryProperty.class) {
                categoryProperty = (CategoryProperty) args.getSerializable("cat_property");
            }
            loaded = args.getBoolean("is_load", false);
            // This can run before database is assigned below; loadFromDatabase fetches the
            // database itself when the field is null.
            if (loaded) loadData();
        }
        database = AppApplication.getInstance2().getBookDatabase();
    }

    private void loadCategoryMaps() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (database != null) {
                    // Rows are selected by catId, with imageRes passed along. Maps are keyed by
                    // category id, so a repeated id keeps the last record's name and image.
                    ArrayList<CategoryRecord> records = database.getCategoriesWhere(BookDatabase.KEY_CAT_ID + "=" + catId, null, imageRes);
                    if (records != null && records.size() > 0) {
                        categoryNames = new HashMap<>(records.size());
                        categoryImages = new HashMap<>(records.size());
                        for (CategoryRecord record : records) {
                            categoryNames.put(record.getCategoryId(), record.getCategoryName());
                            categoryImages.put(record.getCategoryId(), record.getImageUrl());
                        }
                    }
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                // Runs whether or not the maps were filled, so the adapter may receive null maps.
                setupAdapter();
            }
        });
    }

    private void initViews() {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);

            swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefresh.setOnRefreshListener(this);

            noDataView = rootView.findViewById(com.helper.R.id.ll_no_data);
            loadMoreView = rootView.findViewById(R.id.ll_load_more);
            noDataText = rootView.findViewById(R.id.tv_no_data);
            // Placeholder text shown until showEmptyState replaces it with "No Data" or "No
            // Internet".
            noDataText.setText("Processing, Please wait...");
            progressBar = rootView.findViewById(R.id.player_progressbar);
        }
    }

    private void setupAdapter() {
        // The load-more and bottom-reached listeners are passed only when notSearch is true, so
        // the saved-items list never pages.
        adapter = new ArticleAdapter(items, this, notSearch ? this : null, notSearch ? this : null, activity, this.categoryNames, this.categoryImages);
        adapter.setImageRes(imageRes);
        if (categoryProperty != null) {
            adapter.setImageUrl(categoryProperty.getImageUrl());
        }
        adapter.setCategoryProperty(categoryProperty);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemAction(final int index, int action) {
        // action 0 opens the item, any other action toggles its saved state
        if (action == 0) {
            if (!openArticleOnClick) {
                Intent intent = new Intent(activity, AdvanceDescActivity.class);
                // The item's getLimit() value is what the detail screen receives as "data".
                intent.putExtra("data", items.get(index).getLimit());
                intent.putExtra("query", query);
                intent.putExtra("cat_id", catId);
                intent.putExtra("web_view", openInWebView);
                activity.startActivity(intent);
            } else {
                // Kept so that onActivityResult can start the download again for the same item.
                lastClickedPosition = index;
                // The database lookup runs on the background executor, and its result is then
                // passed to openPdfAt.
                BackgroundExecutor.getInstance().execute(() -> loadContent(index), content -> openPdfAt(index, content));
            }
        } else {
            toggleSaved(index);
        }
    }

    private String loadContent(int index) throws Exception {
        // Returns the string that openPdf hands to startDownload, which splits it on '/'.
        return AppApplication.getInstance2().getBookDatabase().buildPlaceholders(items.get(index).getLimit());
    }

    private void openPdfAt(int position, String content) {
        openPdf(content, position);
    }

    String pdfPath;
    int lastClickedPosition;

    private void openPdf(String content, int index) {
        // A null or empty result shows a toast instead of downloading. A valid path is kept in
        // pdfPath so that a later result can reuse it.
        if (!LearningUtils.isEmptyString(content)) {
            pdfPath = content;
            startDownload(index, content, true);
        } else {
            LearningUtils.showToast(activity, "Error, Please click on other PDF.");
        }
    }

    private void toggleSaved(final int index) {
        if (items.size() > 0) {
            // The local flag flips first and the adapter redraws at once; then the database is
            // written. Example: an item that is saved becomes unsaved, the toast says " Removed ",
            // and KEY_IS_FAV is written as 0.
            final boolean isSaved = items.get(index).isEnabled();
            items.get(index).setEnabled(!isSaved);
            adapter.notifyDataSetChanged();
            LearningUtils.showToast(activity, isSaved ? " Removed " : " Saved ");

            database.runInTransaction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    database.updateColumn(items.get(index).getLimit(), BookDatabase.KEY_IS_FAV, isSaved ? 0 : 1, catId);
                    return null;
                }
            });
            try {
                // If the host is not an AdCategoryActivity, the cast throws, and the catch below
                // only logs it. refreshFragments receives true when this is the saved-items list.
                AdCategoryActivity adCategoryActivity = ((AdCategoryActivity) activity);
                if (adCategoryActivity != null) {
                    adCategoryActivity.refreshFragments(!notSearch);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void startDownload(int index, String content, boolean isVisible) {
        Intent intent = new Intent(activity, AndroidDownloadFileByProgressBarActivity.class);
        // content has the form "<bookId>/<fileName>"
        String[] temp = content.split("/");
        // Example: "12/book.pdf" gives imagename "book.pdf" and bookid 12. A string without '/' or
        // with a non-numeric prefix throws here.
        intent.putExtra("imagename", temp[1]);
        intent.putExtra("bookid", Integer.parseInt(temp[0]));
        intent.putExtra("isAdvanced", false);
        intent.putExtra("host", "download_pdf");
        // Reads categoryProperty.getHost() directly, so a PDF can only be opened when a category
        // property was passed in.
        intent.putExtra("Category", PrefUtils.getApiUrlForKey(activity, categoryProperty.getHost()));
        // The request code 1991 is matched in onActivityResult.
        startActivityForResult(intent, 1991);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1991) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, opens the download screen again with the stored pdfPath, but only
                // while lastClickedPosition is still inside the list.
                if (items != null && items.size() > lastClickedPosition) {
                    startDownload(lastClickedPosition, pdfPath, false);
                }
            }
        }
    }

    @Override
    public void onLoadMore3() {
        // Load-more triggered by the adapter runs only when the network is connected.
        if (LearningUtils.isNetworkConnected(activity)) {
            loadMoreIfNeeded();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts a full fetch only for a normal list that is not flagged by "type"
        // and has no request in flight; otherwise the spinner stops at once.
        if (notSearch && !typeFlag && !loading) {
            fetchPrevious(true);
        } else if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void fetchPrevious(final boolean fetchAll) {
        long maxId;
        if (fetchAll) {
            // 999999999 serves as an upper bound on content id, which asks for the newest content.
            maxId = 999999999;
        } else {
            // Paging uses the last item's getLimit() value as the cursor, so it needs at least one
            // item in the list.
            maxId = items.get(items.size() - 1).getLimit();
        }
        if (!loading) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            loading = true;
            Map<String, String> stringStringMap = new HashMap<>(2);
            // The "id" parameter is dataId when that is non-zero, otherwise catId.
            stringStringMap.put("id", getEffectiveCatId() + "");
            stringStringMap.put("max_content_id", maxId + "");
            AppApplication.getInstance2().getConfigManager().getData(0, "gk_main_host", "get-previous-content-by-cat-id", stringStringMap, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean status, String apiResponse) {
                    // Cleared on any response, success or failure, so checkEmpty and refreshList
                    // may show the empty state from now on.
                    initialLoad = false;
                    if (status && !LearningUtils.isEmptyString(apiResponse)) {
                        List<PdfContent> itemList = null;
                        try {
                            // Malformed JSON is logged and leaves itemList null, which then takes
                            // the same branch as an empty result.
                            itemList = ConfigManager.getGson().fromJson(apiResponse, new TypeToken<List<PdfContent>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (itemList != null && itemList.size() > 0) {
                            // The action flag is true only for a full fetch inside
                            // CategoryActivity or PDFListActivity.
                            saveAndReload(itemList, isTopLevelActivity(fetchAll));
                            if (isTopLevelActivity(fetchAll) && activity instanceof CategoryActivity) {
                                ((AdCategoryActivity) activity).loadSubCategories(999999999);
                            }
                            onMoreLoaded(true);
                        } else if (!fetchAll) {
                            onMoreLoaded(false);
                        } else {
                            checkEmpty();
                        }
                    } else {
                        checkEmpty();
                    }
                    // Reset on every path, so the next refresh or load-more can run.
                    loading = false;
                    if (swipeRefresh != null)
                        swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    private void checkEmpty() {
        // Shows the empty state only after the first server response has come back and the list is
        // still empty.
        if (!initialLoad && (items == null || items.size() < 1))
            showEmptyState();
    }

    private boolean isTopLevelActivity(boolean fetchAll) {
        return fetchAll && (activity instanceof CategoryActivity || activity instanceof PDFListActivity);
    }

    public void fetchByIds(String[] strings) {
        if (!loading) {
            loading = true;
            Map<String, String> stringStringMap = new HashMap<>(1);
            // toArrayString sends the ids as "[3,7]", with no spaces.
            stringStringMap.put("id_array", toArrayString(strings));

            AppApplication.getInstance2().getConfigManager().getData(0, "gk_main_host", "get-content-by-product-ids-array", stringStringMap, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean status, String apiResponse) {
                    if (status && !LearningUtils.isEmptyString(apiResponse)) {
                        List<PdfContent> itemList = null;
                        try {
                            itemList = ConfigManager.getGson().fromJson(apiResponse, new TypeToken<List<PdfContent>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (itemList != null && itemList.size() > 0) {
                            // Fetched records are saved with action false. This path never shows
                            // the refresh spinner.
                            saveAndReload(itemList, false);
                            onMoreLoaded(true);
                        } else {
                            // Because canFetchIds is still true while ids are fetched,
                            // onMoreLoaded(false) leaves canLoadMore unchanged here.
                            onMoreLoaded(false);
                        }
                    } else {
                        onMoreLoaded(false);
                    }
                    loading = false;
                }
            });
        }
    }

    private void loadMoreIfNeeded() {
        if (LearningUtils.isNetworkUnavailable(activity)) {
            // Without a network connection, the footer is hidden and nothing is loaded.
            hideView(loadMoreView);
        } else if (!loading) {
            // The footer's visibility also acts as a guard: a new load starts only while the
            // footer is GONE and canLoadMore is true.
            if ((loadMoreView != null && loadMoreView.getVisibility() == View.GONE) && canLoadMore) {
                showView(loadMoreView);
                loadNextIds();
            }
        }
    }

    // Fetches pending ids first; once none are left, pages older content from the server
    private void loadNextIds() {
        if (!loading && pendingIds != null && pendingIds.length > 0 && canFetchIds) {
            fetchByIds(pendingIds);
        } else if (!loading) {
            canFetchIds = false;
            fetchPrevious(false);
        } else {
            // A request is already running, so the footer is just hidden.
            hideView(loadMoreView);
        }
    }

    private void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public void onMoreLoaded(boolean canLoadMore) {
        hideView(loadMoreView);
        // canLoadMore is only updated once paging has taken over. Example: an empty id fetch keeps
        // load-more enabled, but an empty page after the switch disables it.
        if (!canFetchIds)
            this.canLoadMore = canLoadMore;
    }

    @Override
    public void onBottomReached() {
        // Calls loadNextIds directly, with no network check and no footer guard.
        loadNextIds();
    }

    private void loadFromDatabase() {
        // Starts from a copy of the current items; the shared list is replaced only in the
        // callback.
        final ArrayList<AdInterstitialConfig> loadedItems = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (database == null) {
                    database = AppApplication.getInstance2().getBookDatabase();
                }
                if (database != null) {
                    database.loadArticles(activity, loadedItems, query, catId, openArticleOnClick, notSearch);
                    // On the first load of a normal list, the pending ids are not recomputed yet;
                    // they are refreshed for the saved-items list, after the first server
                    // response, or when the "type" flag is set.
                    if (!notSearch || !initialLoad || typeFlag) {
                        updateItemCount();
                    }
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                items.clear();
                items.addAll(loadedItems);
                refreshList();
                if (notSearch) {
                    if (initialLoad && !typeFlag) {
                        // The first database load of a normal list goes on to a full server fetch.
                        // If a request is already out, the loading guard drops this one.
                        fetchPrevious(true);
                    }
                }
            }
        });
    }

    public void scheduleRefresh() {
        // A zero delay still defers loadIds to a later pass of the handler's message loop instead
        // of running it inline.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadIds(false);
            }
        }, 0);
    }

    private void saveAndReload(List<PdfContent> records, boolean action) {
        final ArrayList<AdInterstitialConfig> loadedItems = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final BookDatabase db = AppApplication.getInstance2().getBookDatabase();
                // Saving and reloading share one transaction, so the reload sees the records that
                // were just written.
                db.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        db.saveArticles(records, catId, openArticleOnClick, action);
                        db.loadArticles(activity, loadedItems, query, catId, openArticleOnClick, notSearch);
                        updateItemCount();
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                items.clear();
                items.addAll(loadedItems);
                refreshList();
            }
        });
    }

    // Reloads the ids still missing content and passes the first one to the adapter
    private void updateItemCount() {
        // Runs only while canFetchIds is true. The adapter gets the first pending id parsed as an
        // int, or 0 when none remain.
        if (canFetchIds) {
            pendingIds = database.getIdsWithoutTitle(query, catId, activity);
            if (adapter != null) {
                if (pendingIds != null && pendingIds.length > 0) {
                    adapter.setLoadMoreId(Integer.parseInt(pendingIds[0]));
                } else {
                    adapter.setLoadMoreId(0);
                }
            }
        }
    }

    private void refreshList() {
        // Runs only once the views and the adapter exist. Otherwise the empty state is shown,
        // except on the first load of a normal list.
        if (noDataView != null && recyclerView != null && adapter != null) {
            noDataView.setVisibility(View.GONE);
            // Clears the recycled holders so that views bound to old rows are not reused, then
            // posts the notify call to the RecyclerView.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            // Checked right away, before the posted notify runs; items already holds the new
            // contents at this point.
            if (items.size() == 0) {
                showEmptyState();
            }
        } else if (!initialLoad || !notSearch) {
            showEmptyState();
        }

    }

    private void showEmptyState() {
        showView(noDataView);
        showView(noDataText);
        if (noDataText != null) {
            // The message depends on the connection at the moment it is shown.
            if (LearningUtils.isNetworkConnected(activity)) {
                noDataText.setText("No Data");
            } else {
                noDataText.setText("No Internet");
            }
        }
        hideView(progressBar);
    }

    private int getEffectiveCatId() {
        // Example: dataId 0 with catId 5 gives 5, and dataId 12 gives 12.
        return dataId == 0 ? catId : dataId;
    }

    public String toArrayString(Object[] a) {
        // A null array gives "null", an empty array gives "[]", and {"3","7"} gives "[3,7]".
        if (a == null)
            return "null";

        int iMax = a.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(a[i]);
            if (i == iMax)
                return b.append(']').toString();
            b.append(",");
        }
    }

    private void loadIds(final boolean isLoadNext) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Recomputes pendingIds inside a transaction while id fetching is still allowed; a
                // false isLoadNext then only hides the footer.
                if (canFetchIds) {
                    final BookDatabase db = AppApplication.getInstance2().getBookDatabase();
                    db.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            pendingIds = db.getIdsWithoutTitle(query, catId, activity);
                            if (adapter != null) {
                                if (pendingIds != null && pendingIds.length > 0) {
                                    adapter.setLoadMoreId(Integer.parseInt(pendingIds[0]));
                                } else {
                                    adapter.setLoadMoreId(0);
                                }
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                if (isLoadNext) {
                    // The same decision as loadNextIds: fetch the pending ids, or give up on ids
                    // and page older content.
                    if (pendingIds != null && pendingIds.length > 0 && canFetchIds) {
                        fetchByIds(pendingIds);
                    } else {
                        canFetchIds = false;
                        fetchPrevious(false);
                    }
                } else {
                    hideView(loadMoreView);
                }
            }
        });
    }

}
