/*
 * Shows a category's articles from the local database, fetches newer and older pages from a
 * server, and lets rows be opened or marked as favourites. readArguments copies the SearchOptions
 * argument into fields; refreshFromDb then loads rows off the main thread and, on the first load
 * of a clickable, non-cacheable list, calls fetchPage(true). Server results pass through
 * saveFetched, which stores them, reloads rows and ends in updateView. Near the list end,
 * loadContentIds pages first by stored ids, then by older pages, with loadLock keeping those
 * requests apart. loadCategoryItems separately fetches the two maps handed to the adapter.
 */
package com.jalvera.fragment;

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

import com.config.config.ConfigManager;
import com.jalvera.AppResources;
import app.category.BaseCategoryFragment;
import com.jalvera.EditorialManager;
import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.adapter.ArticleListAdapter;
import com.jalvera.api.TranslationHelper;
import com.jalvera.callback.Callbacks;
import com.jalvera.model.ContentItem;
import com.jalvera.model.Meaning;
import com.jalvera.model.SearchOptions;
import com.jalvera.model.TranslatedItem;
import com.jalvera.util.AppUtils;
import com.jalvera.util.Logger2;
import com.jalvera.util.NavigationUtil;
import com.jalvera.util.db.EditorialDatabase;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shows the list of articles of a category
 */
public class CategoryFragment extends BaseCategoryFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ArticleListAdapter.ItemClickListener,
        ArticleListAdapter.LoadMoreListener, ArticleListAdapter.NearEndListener
{
    /**
     * offlineView is the load-more indicator; updateOfflineView starts a load only while it is
     * GONE, so its visibility also marks a load in progress. errorView is bound to the progressBar
     * id and hidden by showEmptyState.
     */
    private View progressView, errorView, offlineView;
    private TextView statusView;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this instance, so loaders clear and refill it rather than replace
     * it.
     */
    private ArrayList<ContentItem> items = new ArrayList<>();
    private ArticleListAdapter adapter;
    private Activity activity;
    private View rootView;
    private EditorialDatabase store; //Database Manager
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Changed only through setCanLoadMore, and only once includeProductId is false; when false,
     * updateOfflineView no longer starts loads.
     */
    private boolean canLoadMore = true;
    /**
     * False when the category name contains EditorialDatabase.isFavColumn; such a list gets null
     * listeners, skips pull-to-refresh and the first server fetch, and refreshes its ids from the
     * database on every refreshFromDb.
     */
    private boolean clickable = true;
    /**
     * Stays true until the first fetchPage response arrives; it decides whether refreshFromDb
     * starts a server fetch and whether an empty list may show the empty state yet.
     */
    private boolean firstLoad = true;
    /**
     * Ids returned by store.queryIds; the first entry, parsed as an int, becomes the adapter's
     * near-end index.
     */
    private String[] productIds;
    /**
     * Starts true and is only ever set to false: paging uses the stored product ids until none
     * remain, then switches for good to older pages through fetchPage(false).
     */
    private boolean includeProductId = true;
    private TranslationHelper loader;
    /**
     * Read in readArguments: categoryId from getOffset, productId from getLimit, sortOrder from
     * getMaxResults; resolveCategoryId picks between the first two.
     */
    private int categoryId = 0, sortOrder, productId;
    /**
     * From isShowNotes; a cacheable list never fetches from the server on pull-to-refresh or on
     * first load, and takes its ids from the database each time.
     */
    private boolean cacheable;
    private String name = "";
    private final Handler handler = new Handler();
    /**
     * Set when fetchPage or fetchByProductIds starts a request and cleared in its response
     * callback; while set, new requests, pull-to-refresh and load-more are refused.
     */
    private boolean loadLock = false;
    private SearchOptions category = null;
    /**
     * Initially from isVerbose; onRefreshFragment sets it on its first call, after which each
     * onResume reloads.
     */
    private boolean reload = false;
    /**
     * Maps delivered by loadCategoryItems and passed to the adapter; translatedBy staying null
     * makes later onRefreshFragment calls retry the load.
     */
    private SparseArray<String> translatedBy = null;
    private SparseArray<String> byTag = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(AppResources.LayoutIds.fragmentCategory, container, false);
        activity = getActivity();
        loader = new TranslationHelper(activity);

        readArguments();
        bindViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once reload is true, each return to the screen reloads the translation maps and the rows
        // from the database.
        if(reload) {
            reloadData();
        }
    }

    @Override
    public void onRefreshFragment() {
        // The first call does a full reload; later calls only retry the translation maps, and
        // rebuild the adapter, while the maps are still missing and rows exist.
        if(!reload) {
            reloadData();
            reload = true;
        } else if (translatedBy == null){
            if(items != null && items.size() > 0) {
                loadCategoryItems();
                setupAdapter();
            }
        }
    }

    public void reloadData() {
        // Translation maps and database rows load independently; each path updates the adapter
        // when its own result arrives.
        loadCategoryItems();
        refreshFromDb();
    }

    //-------- [ Load product for specific category ] --------//

    private void readArguments() {
        Bundle args = getArguments();
        if( args != null ) {
            // Only an exact SearchOptions instance is accepted, since the classes are compared
            // with ==; anything else leaves every field at its default.
            if ( args.getSerializable("cat_property") != null &&
                    args.getSerializable("cat_property").getClass() == SearchOptions.class ) {
                category = (SearchOptions) args.getSerializable("cat_property");
                if ( category != null ) {
                    categoryId = category.getOffset();
                    productId = category.getLimit();
                    sortOrder = category.getMaxResults();
                    cacheable = category.isShowNotes();
                    // The query becomes the name only for a nonzero category id; the name feeds
                    // database lookups and the favourites check just below.
                    if ( categoryId != 0 ) {
                        name = category.getQuery();
                    }
                    if( name == null ) {
                        name = "";
                    }
                    // A name containing the favourites column marks the favourites list, which
                    // disables clicks and paging through clickable.
                    clickable = !name.contains( EditorialDatabase.isFavColumn);
                    reload = category.isVerbose();
                    // isVerbose makes loading start here instead of waiting for the first
                    // onRefreshFragment call.
                    if ( reload ) {
                        reloadData();
                    }
                }
            }
        }
        // The store is set whether or not usable arguments were found.
        store = EditorialManager.getInstance().getArticleCache(activity);
    }

    private void loadCategoryItems() {
        // Nothing loads while the fragment is hidden. onRefreshFragment and onResume repeat the call
        // later.
        if ( isVisible() ) {
            loader.loadTranslations(
                    category, categoryId, sortOrder, new Callbacks.DataCallback() {
                        @Override
                        public void onData(ArrayList<Meaning> list, SparseArray<String> translatedby, SparseArray<String> bytag) {
                            // Only the two maps are kept; the list argument is not used here.
                            // Without an adapter yet, setupAdapter builds one over the current
                            // rows.
                            translatedBy = translatedby;
                            byTag = bytag;
                            if(adapter != null) {
                                adapter.setContentMaps(translatedBy, byTag);
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                setupAdapter();
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            // A failed load shows the empty state, which does nothing while rows
                            // are present.
                            Logger2.log(error.toString());
                            showEmptyState();
                        }
                    }
            );
        }
    }

    //-------- [ Setup View ] --------//

    private void bindViews() {
        if ( rootView != null ) {
            recyclerView = rootView.findViewById( AppResources.IdRes.recyclerView);
            recyclerView.setLayoutManager
                    (new LinearLayoutManager( activity, LinearLayoutManager.VERTICAL,false));
            swipeRefresh = rootView.findViewById( AppResources.IdRes.swipeRefresh);
            swipeRefresh.setOnRefreshListener( this );
            progressView = rootView.findViewById( AppResources.IdRes.statusLayout);
            offlineView = rootView.findViewById( AppResources.IdRes.loadMoreProgress);
            statusView = rootView.findViewById( AppResources.IdRes.statusText);
            // Starts as a wait message until showEmptyState replaces it.
            statusView.setText( "Processing, Please wait..." );
            errorView = rootView.findViewById( AppResources.IdRes.progressBar );
        }
    }

    private void setupAdapter() {
        // Setup list adapter
        adapter = new ArticleListAdapter(
                items, this, clickable ? this: null, clickable ? this: null, activity, translatedBy, byTag
        );
        adapter.setPlaceholderRes( sortOrder );

        if( category != null ) {
            // The category's target language string is given to the adapter as its placeholder
            // URL.
            adapter.setPlaceholderUrl( category.getTargetLang() );
        }

        adapter.setCategory( category );
        recyclerView.setAdapter( adapter );
    }

    //-------- [ Handles click ] --------//
    @Override
    public void onItemClick(int position, String link, int clickType) {
        // clickType 0 opens the article with the link supplied by the row; any other value toggles
        // the row's favourite state.
        if ( clickType == 0 ) {
            ContentItem item = items.get(position);
            item.setLink( link );
            NavigationUtil.openEditorial(activity, item, categoryId, name, category.getHost());
        } else {
            toggleFavorite(position);
        }
    }

    //-------- [ Handles favorite ] --------//
    private void toggleFavorite( final int position ) {
        // An empty list makes this a no-op.
        if ( items.size() > 0 ) {
            // The flag is flipped and redrawn before the database write. For example, a saved row
            // (archived true) shows Removed, becomes false and writes is_fav 0 for its position
            // value in this category.
            final boolean isFav = items.get(position).isArchived();
            items.get(position).setArchived(!isFav);
            adapter.notifyDataSetChanged();

            AppUtils.showToast(activity, isFav ? " Removed " : " Saved ");
            // runInTransaction is called here directly, not through TaskRunner, so the write
            // happens on the calling thread.
            store.runInTransaction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    store.updateField(items.get(position).getPosition(),
                            "is_fav", isFav? 0: 1, categoryId);
                    return null;
                }
            });
            try {
                // The host activity is asked to refresh its fragments so other pages see the
                // change; a host of another type throws ClassCastException, which is caught and
                // printed.
                ETCategoryActivity fragment = (ETCategoryActivity) activity;
                if ( fragment != null ) {
                    fragment.refreshFragments( !clickable );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    //======== [ Load more list ] ========//

    @Override
    public void onLoadMore()
    {
        // Load-more starts only with a network; offline, the event is dropped.
        if (AppUtils.isNetworkAvailable(activity))
            updateOfflineView();
    }

    //======== [ Pull to refresh ] ========//

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the newest page only for clickable, non-cacheable lists with no
        // request running; otherwise the spinner is stopped at once.
        if ( clickable && !cacheable && !loadLock ) {
            fetchPage(true);
        } else if ( swipeRefresh != null ) {
            swipeRefresh.setRefreshing( false );
        }
    }

    /**
     * Fetch latest/previous data from server
     *
     * @param latest fetch latest data or previous to fetched data
     */
    private void fetchPage(final boolean latest) {
        // The cursor is an upper bound on content ids: 999999999 for the newest page, otherwise
        // the last row's position value, so a last row at 1200 sends max_content_id=1200. The
        // older-page form expects at least one row.
        final long maxProductId = latest ? 999999999: items.get( items.size()-1 ).getPosition();
        if ( !loadLock ) {
            if ( swipeRefresh!=null ) {
                swipeRefresh.setRefreshing(true);
            }

            loadLock = true;
            Map<String, String> params = new HashMap<>(2);
            params.put("id", "" + resolveCategoryId());
            params.put("max_content_id", "" + maxProductId );
            if ( EditorialManager.getInstance()!=null &&
                    EditorialManager.getInstance().getConfigManager()!=null ) {
                EditorialManager.getInstance().getConfigManager().getData(0, category.getHost(),
                        "get-previous-content-by-cat-id", params, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean suc, String data) {
                        Logger2.log("fetchLatestData");
                        // Any response, even a failed one, ends the first-load state, so
                        // showEmptyIfNeeded may now act.
                        firstLoad = false;
                        if (suc && !AppUtils.isEmpty(data)) {
                            List<TranslatedItem> list = null;

                            try {
                                // Unparsable data is printed and leaves list null, which is then
                                // handled like an empty result.
                                list = ConfigManager.getGson().fromJson(data,
                                        new TypeToken<List<TranslatedItem>>(){}.getType());
                            }
                            catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            Logger2.log("fetchLatestData after convert");

                            if ( list != null && list.size() > 0 ) {
                                // Newest pages in an ETCategoryActivity host are saved with
                                // checkForNew set, and the activity is also asked to load its page
                                // from the top cursor.
                                saveFetched( list, shouldSyncCategory( latest ) );
                                if ( shouldSyncCategory( latest ) &&
                                        activity instanceof ETCategoryActivity ) {
                                    ( (ETCategoryActivity) activity ).loadContentPage( 999999999L );
                                }
                                setCanLoadMore( true );
                            } else {
                                // An empty older page ends paging; an empty newest page only shows
                                // the empty state if no rows exist.
                                if ( !latest ) {
                                    setCanLoadMore( false );
                                } else {
                                    showEmptyIfNeeded();
                                }
                            }
                        } else {
                            showEmptyIfNeeded();
                        }
                        // The lock and spinner are released on every response path.
                        loadLock = false;
                        if ( swipeRefresh!=null ) {
                            swipeRefresh.setRefreshing( false );
                        }
                    }
                });
            }
        }
    }

    private void showEmptyIfNeeded()
    {
        // The empty state waits for a server answer, so a list still on its first load keeps the
        // progress layout.
        if( !firstLoad && (items==null || items.size()<1) ) {
            showEmptyState();
        }
    }

    private boolean shouldSyncCategory( boolean latest ) {
        // True only for newest-page fetches hosted by ETCategoryActivity.
        return latest && activity instanceof ETCategoryActivity;
    }

    /**
     * Fetch data from server according to product id
     *
     * @param productIds a list of product ids
     */
    private void fetchByProductIds( String[] productIds ) {
        if ( !loadLock ) {
            loadLock = true;
            Map<String, String> params = new HashMap<>(1);
            // Ids are sent as one bracketed list, e.g. [340,338].
            params.put( "id_array", joinIds( productIds ) );
            EditorialManager.getInstance().getConfigManager().getData(0, category.getHost(),
                    "get-content-by-product-ids-array", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean suc, String data) {
                    if (suc && !AppUtils.isEmpty(data)) {
                        List<TranslatedItem> list = null;

                        try {
                            list = ConfigManager.getGson().fromJson(data,
                                    new TypeToken<List<TranslatedItem>>(){}.getType());
                        }
                        catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if ( list != null && list.size() > 0 ) {
                            // These rows are saved without checkForNew. On this path
                            // includeProductId is still true, so setCanLoadMore only hides the
                            // indicator and leaves canLoadMore unchanged.
                            saveFetched(list, false);
                            setCanLoadMore(true);
                        } else {
                            setCanLoadMore(false);
                        }
                    } else {
                        setCanLoadMore(false);
                    }
                    // Unlike fetchPage, no spinner is involved; only the lock is released.
                    loadLock = false;
                }
            });
        }
    }

    //======== [ Load more ] ========//

    private void updateOfflineView() {
        if (AppUtils.isNetworkAvailable(activity)) {
            // A load starts only when idle, with the indicator hidden and paging not ended;
            // showing the indicator first keeps a second call out until it is hidden again.
            if(!loadLock && offlineView != null && offlineView.getVisibility() == View.GONE && canLoadMore){
                showView(offlineView);
                loadContentIds();
            }
        }
        else {
            hideView(offlineView);
        }
    }

    private void loadContentIds() {
        // A request already running hides the indicator that updateOfflineView may just have
        // shown.
        if(loadLock) {
            hideView(offlineView);
            return;
        }
        // Stored ids are fetched first; when none remain, includeProductId is turned off for good
        // and older pages follow.
        if (productIds != null && productIds.length > 0 && includeProductId) {
            fetchByProductIds( productIds );
        } else {
            includeProductId = false;
            fetchPage( false );
        }
    }

    private void hideView(View v) {
        if(v != null) v.setVisibility(View.GONE);
    }

    private void showView(View v) {
        if(v != null) v.setVisibility(View.VISIBLE);
    }

    public void setCanLoadMore( boolean canIt) {
        // Hiding the indicator here lets the next near-end or load-more event start another load.
        hideView(offlineView);

        if ( !includeProductId ) {
            canLoadMore = canIt;
        }
    }

    @Override
    public void onNearEnd() {
        // Called by the adapter near the list end; unlike onLoadMore it skips the network,
        // indicator and canLoadMore checks.
        loadContentIds();
    }

    //======== [ Load items from database ] ========//

    private void refreshFromDb() {
        // A layout while the shown list were refilled off the main thread would throw, so the
        // rows are loaded into a copy that replaces them on the main thread.
        final ArrayList<ContentItem> loaded = new ArrayList<>(items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if(store != null) {
                    store.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Rows are filtered by name, categoryId and clickable, the same
                            // arguments saveFetched uses.
                            store.loadPoints(loaded, name, categoryId, clickable);

                            // Ids are refreshed here except on the first load of a clickable,
                            // non-cacheable list, where the callback starts fetchPage(true) and
                            // any saved results refresh them.
                            if ( !clickable || !firstLoad || cacheable ) {
                                applyContentIds();
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void v) {
                items.clear();
                items.addAll(loaded);
                // The same condition under which applyContentIds was skipped above, so each load
                // either refreshes ids or asks the server.
                if ( clickable && firstLoad && !cacheable ) {
                    fetchPage(true);
                }
                updateView();
            }
        });
    }

    public void scheduleRefresh() {
        // Posted with zero delay, so the work starts after the current main-thread message. With
        // latest false, loadContentIdsAsync only refreshes the ids and hides the indicator.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContentIdsAsync(false);
            }
        }, 0);
    }

    private void saveFetched( final List<TranslatedItem> items, final boolean checkForNew ) {
        // The parameter items shadows the field, so the field is reached through
        // CategoryFragment.this; the copy starts from the current rows.
        final ArrayList<ContentItem> loaded = new ArrayList<>(CategoryFragment.this.items);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // A store is fetched again inside the task rather than read from the field.
                final EditorialDatabase store =
                        EditorialManager.getInstance().getArticleCache(activity);
                store.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Saving, reloading rows and refreshing ids share one transaction, so the
                        // reloaded rows include what was just saved.
                        store.saveEditorials( items, categoryId, checkForNew );
                        store.loadPoints(loaded, name, categoryId, clickable);
                        applyContentIds();
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void v) {
                CategoryFragment.this.items.clear();
                CategoryFragment.this.items.addAll(loaded);
                updateView();
            }
        });
    }

    private void applyContentIds() {
        //-- Get all loaded product ids
        if ( includeProductId ) {
            productIds = store.queryIds(name, categoryId, activity);
            if ( adapter != null ) {
                if (productIds != null && productIds.length > 0) {
                    // The first id, as an int, becomes the adapter's near-end index: ids
                    // {"340","338"} give 340, and no ids give 0.
                    adapter.setNearEndIndex(Integer.parseInt(productIds[0]));
                } else {
                    adapter.setNearEndIndex(0);
                }
            }
        }
    }

    //======== [ Update list after loaded points ] ========//

    private void updateView() {
        if (progressView != null && recyclerView != null) {
            // With rows: build the adapter if needed, hide the progress layout, notify, drop
            // cached view holders and post one more notify after the current layout pass.
            if (items != null && items.size() > 0) {
                if ( adapter == null ) {
                    setupAdapter();
                }
                progressView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                recyclerView.getRecycledViewPool().clear();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // The rows are gone (e.g. the last favourite removed); the list must hear of it
                // before its next layout.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showEmptyState();
            }
        }
        else {
            // Views not bound yet: the empty state is skipped only during the first load of a
            // clickable list, whose server fetch may still fill it.
            if (!firstLoad || !clickable)
                showEmptyState();
        }
    }

    private void showEmptyState() {
        // Does nothing while rows exist, so callers can invoke it after any failed load.
        if(items == null || items.size() < 1) {
            showView(progressView);
            showView(statusView);

            if( statusView!=null ) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    statusView.setText( "No Data" );
                }
                else {
                    statusView.setText( "No Internet" );
                }
            }
            hideView(errorView);
        }
    }

    private int resolveCategoryId() {
        // productId wins when nonzero: productId 0 with categoryId 12 gives 12, and productId 7
        // gives 7.
        return productId == 0 ? categoryId: productId;
    }

    private String joinIds( String[] ids ) {
        // null gives "null", no ids give "[]", and {"5","9"} give "[5,9]"; the loop exits by
        // returning at the last element.
        if ( ids == null ) {
            return "null";
        }
        int iMax = ids.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(ids[i]);
            if (i == iMax) {
                return b.append(']').toString();
            }
            b.append(",");
        }
    }

    //======== [ Load content ids ] ========//

    private void loadContentIdsAsync( final boolean latest ) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The ids are read only while paging by product ids.
                if(includeProductId) {
                    final EditorialDatabase store =
                            EditorialManager.getInstance().getArticleCache(CategoryFragment.this.activity);
                    store.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            productIds = store.queryIds(name, categoryId, activity);
                            if (adapter != null) {
                                if (productIds != null && productIds.length > 0) {
                                    adapter.setNearEndIndex(Integer.parseInt(productIds[0]));
                                } else {
                                    adapter.setNearEndIndex(0);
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
            public void onComplete(Void v) {
                // latest true starts the next load the same way loadContentIds does; false, which
                // scheduleRefresh passes, only hides the indicator.
                if ( latest ) {
                    if (productIds != null && productIds.length>0 && includeProductId) {
                        fetchByProductIds(productIds);
                    } else {
                        includeProductId = false;
                        fetchPage(false);
                    }
                } else {
                    hideView(offlineView);
                }
            }
        });
    }
}
