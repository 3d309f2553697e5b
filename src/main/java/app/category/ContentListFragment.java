/*
 * Shows a paged list of content items for one category, backed by an EditorialDatabase and a
 * remote host reached through ConfigManager. Loading first fills the list from the database in the
 * background. For refreshable, paged lists on their first load, it then asks the host for the
 * newest content. Later pages first fetch, in one request, the ids returned by
 * queryIdsWithoutTitle, then fall back to fetching content older than the last item's id. Network
 * results go through SaveContentsTask, which saves them and reloads items before the list is
 * redrawn. The loading flag keeps one request in flight, and idsPending and canLoadMore pick the
 * paging phase.
 */
package app.category;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.CategoryNamesCallback;
import app.core.AppContainer;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.editorial.AppUtils;
import app.editorial.EditorialLog;
import app.editorial.IntentNavigator;
import app.editorial2.EditorialDatabase;
import app.model.CategoryProperty2;
import app.model.ContentItem;
import app.model.ContentResponse;
import app.model.SearchItem;
import app.translate.Translator;

import com.config.config.ConfigManager;
import com.jalvera.activity.ETCategoryActivity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;

import ui.list.ArticleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Passes itself to ArticleListAdapter as listener; in setupList, two of the three listener slots
 * become null when canRefresh is false.
 */
public class ContentListFragment extends BaseCategoryFragment implements ArticleListAdapter.OnLoadMoreListener, ArticleListAdapter.OnArticleClickListener, ArticleListAdapter.OnEndReachedListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private View emptyView, progressView;
    private SwipeRefreshLayout swipeRefresh;
    private View loadMoreView;
    private TextView messageView;
    private View rootView;
    private ArticleListAdapter adapter;
    /**
     * Shared with the adapter and also refilled from inside SaveContentsDbTask, which is why it is
     * package-private and final.
     */
    final ArrayList<ContentItem> items = new ArrayList<>();
    private EditorialDatabase database;
    private boolean canLoadMore = true;
    /**
     * Ids from queryIdsWithoutTitle; while idsPending, a whole page is fetched by sending all of
     * them at once.
     */
    private String[] contentIds;
    /**
     * True during the id phase; cleared when no ids remain or an id fetch returns nothing, after
     * which paging uses fetchPreviousContent.
     */
    private boolean idsPending = true;
    private Translator categoryLoader;
    /**
     * catId, catFilter and canRefresh are package-private because SaveContentsDbTask reads them.
     */
    int catId = 0;
    private int imageRes, subCatId;
    String catFilter = "";
    private final Handler handler = new Handler();
    /**
     * Set before each network request and cleared in its callback, so overlapping requests are
     * ignored.
     */
    private boolean loading = false;
    private CategoryProperty2 catProperty = null;
    /**
     * dataRequested makes onResume reload; noPaging turns off the first-load network fetch and
     * swipe refresh.
     */
    private boolean dataRequested = false, noPaging;
    private SparseArray<String> categoryNames = null, subCategoryNames = null;
    Activity activity;
    boolean canRefresh = true;
    /**
     * Stays true until the first fetchPreviousContent response; until then an empty refreshable
     * list keeps its progress view instead of showing no-data.
     */
    private boolean firstLoad = true;

    /**
     * Sends every id in one request; a non-empty parsed result is saved and reported as success,
     * while an empty or failed one calls finishLoading(false), which ends the id phase.
     */
    private void fetchContentByIds(String[] ids) {
        if (loading) return;
        loading = true;
        Map<String, String> tmpMap = new HashMap<>(1);
        tmpMap.put("id_array", joinIds(ids));

        AppContainer.getInstance().getConfigManager().getData(0, catProperty.getHost(), "get-content-by-product-ids-array", tmpMap, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String data) {
                if (!success || AppUtils.isNullOrEmpty(data)) {
                    finishLoading(false);
                } else {
                    List<ContentResponse> alist = null;
                    try {
                        // Malformed JSON is printed and then handled like an empty result.
                        alist = ConfigManager.getGson().fromJson(data, new TypeToken<List<ContentResponse>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (alist != null && alist.size() > 0) {
                        saveContents(alist, false);
                        finishLoading(true);
                    } else  finishLoading(false);
                }
                // Cleared at the end of every path of the callback, so the next page can be
                // requested.
                loading = false;
            }
        });
    }

    /**
     * A refresh sends the fixed value 999999999 as max_content_id. Paging sends the last item's id
     * instead, so it needs a non-empty items list; for example, a last id of 5120 is sent as
     * "5120".
     */
    private void fetchPreviousContent(final boolean isRefresh) {
        long contentId = isRefresh ? 999999999 : items.get(items.size() - 1).getId();
        //load prev data
        if (!loading) {
            if (swipeRefresh != null) swipeRefresh.setRefreshing(true);
            loading = true;

            Map<String, String> tmpMap = new HashMap<>(2);
            // Uses the subcategory id when it is set (see getCatId).
            tmpMap.put("id", "" + getCatId());
            tmpMap.put("max_content_id", "" + contentId);

            AppContainer.getInstance().getConfigManager().getData(0, catProperty.getHost(), "get-previous-content-by-cat-id", tmpMap, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String data) {
                    EditorialLog.logMessage("fetchLatestData");
                    // Cleared on any response, so later empty results do show the no-data views.
                    firstLoad = false;
                    if (!success || AppUtils.isNullOrEmpty(data)) {
                        showNoData();
                    } else {
                        List<ContentResponse> alist = null;
                        try {
                            alist = ConfigManager.getGson().fromJson(data, new TypeToken<List<ContentResponse>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        EditorialLog.logMessage("fetchLatestData after convert");
                        if (alist != null && alist.size() > 0) {
                            // A refresh hosted in ETCategoryActivity is saved with the in-category
                            // flag and also asks that activity to loadContentPage.
                            saveContents(alist, isInCategoryActivity(isRefresh));
                            if (isInCategoryActivity(isRefresh) && activity instanceof ETCategoryActivity) {
                                ((ETCategoryActivity) activity).loadContentPage(999999999);
                            }

                            finishLoading(true);
                        } else {
                            // An empty page ends paging through finishLoading(false); an empty
                            // refresh only shows the empty views.
                            if (!isRefresh) finishLoading(false);
                            else showNoData();
                        }
                    }
                    loading = false;
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    // Formats the ids as "[id1,id2,...]" for the request
    private String joinIds(String[] v) {
        // A null array yields the text null and an empty one yields []; for {"7","12"} the loop
        // appends 7, a comma, and 12, then returns "[7,12]" from inside the loop at the last
        // index. Ids are not quoted.
        if (v == null) return "null";
        int iMax = v.length - 1;
        if (iMax == -1) return "[]";
        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(v[i]);
            if (i == iMax) return b.append(']').toString();
            b.append(",");
        }
    }

    /**
     * A page starts only when no request is running, the footer exists and is GONE (not already
     * shown for a page), and canLoadMore is true. When offline, the footer is hidden instead.
     */
    private void loadMoreData() {
        if (AppUtils.isNetworkAvailable(activity)) {
            //load next page
            if (!loading && loadMoreView != null && loadMoreView.getVisibility() == View.GONE && canLoadMore) {
                showView(loadMoreView);
                loadNextPage();
            }
        } else hideView(loadMoreView);
    }

    /**
     * Flips the favourite in memory and redraws at once, then stores is_fav (1 when it becomes a
     * favourite, 0 otherwise) through callDBFunction. That callable reads items.get(position) when
     * it runs. It then asks ETCategoryActivity to refresh its fragments; if the host is another
     * activity, the failed cast is caught and printed.
     */
    private void toggleFavorite(final int position) {
        if (items.size() > 0) {
            final boolean isFav = items.get(position).isFav();
            //reverse the fav
            items.get(position).setFav(!isFav);
            adapter.notifyDataSetChanged();
            AppUtils.showToast(activity, isFav ? " Removed " : " Saved ");
            database.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    database.updateField(items.get(position).getId(), "is_fav", isFav ? 0 : 1, catId);
                    return null;
                }
            });
            try {
                ETCategoryActivity categoryActivity = (ETCategoryActivity) activity;
                if (categoryActivity != null) categoryActivity.refreshFragments(!canRefresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads into a copy in the background and swaps it into items in the callback, so the adapter
     * sees one update. Content ids are read in the same database call, except on a refreshable,
     * paged first load: there the network fetch runs instead, and ids are read after its results
     * are saved.
     */
    private void loadFromDatabase() {
        final ArrayList<ContentItem> loaded = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (database != null) {
                    database.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            database.loadEditorialList(loaded, catFilter, catId, canRefresh);
                            if (!canRefresh || !firstLoad || noPaging) loadContentIds();
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                items.clear();
                items.addAll(loaded);
                // Only the first load of a refreshable, paged list asks the host for the newest
                // content.
                if (canRefresh && firstLoad && !noPaging) fetchPreviousContent(true);
                updateListState();
            }
        });

    }

    /**
     * SaveContentsTask writes the contents and reloads items and content ids; the list state is
     * updated once it completes.
     */
    private void saveContents(final List<ContentResponse> contents, final boolean load) {
        TaskRunner.getInstance().executeAsync(new SaveContentsTask(this, contents, load), new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                updateListState();
            }
        });
    }

    /**
     * Creates the adapter on the first non-empty list and clears the recycled view pool before the
     * change is posted to the RecyclerView. An empty list shows no-data only after the first load
     * or when the list is not refreshable; otherwise the progress view stays.
     */
    private void updateListState() {
        if (emptyView != null && recyclerView != null) {
            if (items.size() > 0) {
                if (adapter == null) {
                    setupList();
                }
                emptyView.setVisibility(View.GONE);
                recyclerView.getRecycledViewPool().clear();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

            } else if (!firstLoad || !canRefresh) {
                showNoDataViews();
            }
        }
    }

    /**
     * Runs only while the fragment is visible. Success stores both name maps and updates the
     * adapter, or creates it if missing; failure shows the empty views.
     */
    private void initCategoryNames() {
        if (isVisible()) {
            categoryLoader.loadContent(catProperty, catId, imageRes, new CategoryNamesCallback() {
                @Override
                public void onSuccess(ArrayList<SearchItem> arrayList, SparseArray<String> names, SparseArray<String> nonTitlesNames) {
                    categoryNames = names;
                    subCategoryNames = nonTitlesNames;
                    if (adapter != null) {
                        adapter.setSubCategoryNames(categoryNames, subCategoryNames);
                        adapter.notifyDataSetChanged();
                    } else setupList();
                }


                @Override
                public void onFailure(Exception ex) {
                    EditorialLog.logMessage(ex.toString());
                    showNoDataViews();
                }
            });
        }
    }

    /**
     * True only for refreshes hosted in ETCategoryActivity.
     */
    private boolean isInCategoryActivity(boolean refresh) {
        return refresh && activity instanceof ETCategoryActivity;
    }

    private void hideView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts the argument only when its class is exactly CategoryProperty2. The query filter
     * applies only when catId is non-zero, and a filter that mentions the favourite column makes
     * the list non-refreshable. The database is fetched before loadData may run here, because
     * loadFromDatabase needs it; views are still null at this point, so the view-updating methods
     * check for null.
     */
    private void initDataFromArg() {
        database = AppContainer.getInstance().getDatabase(activity);
        Bundle argi = getArguments();
        if (argi != null && argi.getSerializable("cat_property") != null && argi.getSerializable("cat_property").getClass() == CategoryProperty2.class) {
            catProperty = (CategoryProperty2) argi.getSerializable("cat_property");
            if (catProperty != null) {
                catId = catProperty.getCatId();
                subCatId = catProperty.getSubCatId();
                imageRes = catProperty.getImageResId();
                noPaging = catProperty.isNoPaging();
                if (catId != 0) catFilter = catProperty.getQuery();
                if (catFilter == null) catFilter = "";
                canRefresh = !catFilter.contains(EditorialDatabase.isFavColumn);
                dataRequested = catProperty.isLoadData();
                if (dataRequested) loadData();
            }
        }
        database = AppContainer.getInstance().getDatabase(activity);
    }

    /**
     * Runs on the caller's thread, inside database callables. The adapter's load-more start is set
     * to the first id parsed as an int, or 0 when there are none; for ids {"4410","4409"} it is
     * 4410. A non-numeric first id makes parseInt throw.
     */
    final void loadContentIds() {

        if (idsPending) {
            contentIds = database.queryIdsWithoutTitle(catFilter, catId, activity);
            if (adapter != null) {
                if (contentIds != null && contentIds.length > 0) {
                    adapter.setLoadMoreFrom(Integer.parseInt(contentIds[0]));
                } else adapter.setLoadMoreFrom(0);
            }
        }

    }

    /**
     * Repeats the id query in the background with a freshly fetched database. With fetchContent it
     * then picks a page the same way loadNextPage does; without it, it only hides the footer.
     */
    private void reloadContentIds(final boolean fetchContent) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (idsPending) {
                    final EditorialDatabase db = AppContainer.getInstance().getDatabase(activity);
                    db.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            contentIds = db.queryIdsWithoutTitle(catFilter, catId, activity);
                            if (adapter != null) {
                                if (contentIds != null && contentIds.length > 0) {
                                    adapter.setLoadMoreFrom(Integer.parseInt(contentIds[0]));
                                } else adapter.setLoadMoreFrom(0);
                            }
                            return null;
                        }
                    });
                }

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (fetchContent) {
                    if (contentIds != null && contentIds.length > 0 && idsPending) fetchContentByIds(contentIds);
                    else {
                        idsPending = false;
                        fetchPreviousContent(false);
                    }
                } else hideView(loadMoreView);
            }
        });

    }


    /**
     * A zero-delay post on the handler, which is created with the fragment, so the reload starts
     * after the current message finishes.
     */
    public void scheduleReload() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadContentIds(false);
            }
        }, 0);
    }

    /**
     * A non-zero subcategory id takes precedence over the category id.
     */
    private int getCatId() {
        return subCatId == 0 ? catId : subCatId;
    }

    @Override
    public void onEndReached() {
        loadNextPage();
    }

    /**
     * Uses whatever category names are loaded so far, possibly null; initCategoryNames supplies
     * them later. catProperty is passed to setSubtitleSettings even when it is null.
     */
    private void setupList() {

        adapter = new ArticleListAdapter(items, this, canRefresh ? this : null,
                canRefresh ? this : null, activity, categoryNames, subCategoryNames);

        adapter.setImageRes(imageRes);

        if (catProperty != null) adapter.setImageUrl(catProperty.getImageUrl());

        adapter.setSubtitleSettings(catProperty);
        recyclerView.setAdapter(adapter);
    }

    /**
     * While ids are pending and present, for example three ids, one request fetches all three.
     * Otherwise the id phase ends and paging continues by the last item's id. While a request is
     * running, only the footer is hidden.
     */
    private void loadNextPage() {
        if (!loading) {
            if (contentIds != null && contentIds.length > 0 && idsPending) fetchContentByIds(contentIds);
            else {
                idsPending = false;
                fetchPreviousContent(false);
            }
        } else hideView(loadMoreView);

    }

    /**
     * During the id phase, a failure ends that phase and leaves canLoadMore unchanged, so the next
     * page is paged by id. After that phase, each result decides whether more pages may load.
     */
    public void finishLoading(final boolean load) {
        hideView(loadMoreView);
        if (!idsPending) canLoadMore = load;
        else if (!load) idsPending = false;
    }

    /**
     * Suppressed during the first load so the progress view remains.
     */
    private void showNoData() {
        if (!firstLoad) {
            if (items == null || items.size() < 1) showNoDataViews();
        }
    }

    /**
     * Acts only on an empty list; the message depends on connectivity, and the progress bar is
     * hidden.
     */
    private void showNoDataViews() {
        if (items.size() < 1) {
            showView(emptyView);
            showView(messageView);
            if (messageView != null) {
                if (AppUtils.isNetworkAvailable(activity)) messageView.setText("No Data");
                else messageView.setText("No Internet");
            }
            hideView(progressView);
        }
    }

    /**
     * Assumes the layout contains every one of these ids; the message starts as a waiting text
     * until data or an empty state replaces it.
     */
    private void initViews() {
        if (rootView != null) {
            recyclerView = rootView.findViewById(ViewIds.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            swipeRefresh = rootView.findViewById(ViewIds.swipe_refresh_layout);
            swipeRefresh.setOnRefreshListener(this);
            emptyView = rootView.findViewById(ViewIds.no_data_view);
            loadMoreView = rootView.findViewById(ViewIds.load_more_view);
            messageView = rootView.findViewById(ViewIds.no_data_text);
            messageView.setText("Processing, Please wait...");
            progressView = rootView.findViewById(ViewIds.progress_bar);
        }
    }

    /**
     * Category names and database contents load independently; either may finish first.
     */
    public void loadData() {
        initCategoryNames();
        loadFromDatabase();
    }

    /**
     * A swipe fetches only for refreshable, paged lists with no request running; otherwise the
     * spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        if (canRefresh && !noPaging && !loading) fetchPreviousContent(true);
        else if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
    }

    /**
     * The activity and the Translator are set before initDataFromArg, because it may call
     * loadData; views are bound afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.fragment_content_list, container, false);
        this.activity = getActivity();
        categoryLoader = new Translator(activity);

        initDataFromArg();
        initViews();
        return rootView;
    }

    /**
     * Connectivity is checked here and again inside loadMoreData.
     */
    @Override
    public void onCustomLoadMore() {
        if (AppUtils.isNetworkAvailable(activity)) loadMoreData();
    }

    /**
     * The first call loads data. Later calls only fetch names and rebuild the adapter when names
     * are still missing but items exist.
     */
    @Override
    public void onRefreshFragment() {
        if (!dataRequested) {
            loadData();
            dataRequested = true;
        } else if (categoryNames == null && items != null && items.size() > 0) {
            initCategoryNames();
            setupList();
        }

    }

    /**
     * Once data has been requested, every resume reloads from the database and the category names.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataRequested) loadData();
    }

    /**
     * For which == 0, the clicked image URL string is stored on the item and the article is
     * opened; any other value toggles the favourite at that position.
     */
    @Override
    public void onArticleClick(int position, String imageView, int which) {
        if (which == 0) {
            Object object = items.get(position);
            ((ContentItem) object).setImageUrl(imageView);
            IntentNavigator.launchEditorialWithProperty(activity, (ContentItem) object, catId, catFilter, catProperty.getHost());
        } else {
            toggleFavorite(position);
        }
    }
}
