/*
 * Shows the subcategories of one category received in the intent as a grid or list, first from the
 * local database and then refreshed from the server. Each load goes through loadItems, which hands
 * a CategoryLoader to TaskRunner; that loader runs CategoryFetcher in a transaction, which saves
 * any server list, re-reads the ranked rows and swaps them into items on the main thread. The
 * callback decides what happens next: show the rows, start the network fetch, or show a "No Data"
 * or "No Internet" message. The server response goes back into loadItems, and the loading flag
 * stops that second pass from fetching again.
 */
package com.pelnerex.learning.advance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CategoryAdapter;

import app.content.NavigationUtil;
import app.database.LearningDbHelper;
import app.prefs.AppPrefs;

import com.midanix.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.CategoryProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import latest.hindi.english.translator.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;

public class CategoryListActivity extends PageAdsAppCompactActivity implements CategoryAdapter.OnCategoryClickListener {
    /**
     * The last parsed server tree. onCustomItemClick looks rows up in it by id; it stays null
     * until a fetch returns a non-empty list.
     */
    List<CategoryTree> serverCategories;
    private Activity context;
    /**
     * The list the adapter shows. CategoryFetcher replaces its contents only inside runOnUiThread,
     * so it changes only on the main thread.
     */
    ArrayList<CategoryRecord> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView.Adapter adapter;
    LearningDbHelper database;
    private long startTime;
    private View noDataLayout;
    private ProgressBar progressBar;
    private TextView noDataText;
    /**
     * Set when the first fetch starts and never cleared. Every fetchSubCategories call is guarded
     * by !loading, so an activity instance starts at most one network fetch.
     */
    private boolean loading = false;
    CategoryProperty categoryProperty;
    private int type;
    String imageUrl;
    /**
     * Read by CategoryFetcher for the ranked query; the leading space is kept as it stands. Type
     * 17 switches it to " ASC".
     */
    String sortOrder = " DESC";
    private String host;
    private int spanCount = 2;
    private boolean loaded = false;
    int requestCode = 2245;

    /**
     * Sends the category id as the "id" header. Every failure path (bad status, empty body,
     * missing "data", either parse exception, empty list) ends in showNoDataIfEmpty, so rows read
     * earlier from the database stay on screen.
     */
    private void fetchSubCategories() {

        loading = true;
        Map<String, String> headerMap = new HashMap<>(1);
        headerMap.put("id", "" + categoryProperty.getId());
        AppApplication.getInstance().getConfigManager().getData(0, host, "get-subcategories-tree", headerMap, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean status, String response) {

                loaded = true;
                // Stops the spinner started by setRefreshingVisible, whether the call succeeded or
                // not.
                swipeRefreshLayout.setRefreshing(false);
                if (status && !NavigationUtil.isNullOrEmpty(response)) {
                    try {
                        JSONObject responseObject = new JSONObject(response);

                        if (!NavigationUtil.isNullOrEmpty(responseObject.optString("data"))) {

                            // The image base path is stored before the rows are reloaded, because
                            // CategoryFetcher passes imageUrl into the ranked query.
                            updateImageUrl(responseObject.optString("image_path"));
                            try {
                                serverCategories = ConfigManager.getGson().fromJson(responseObject.optString("data"), new TypeToken<List<CategoryTree>>() {
                                }.getType());

                                if (serverCategories != null && serverCategories.size() > 0) {
                                    // Goes through loadItems again so the server list is saved and
                                    // re-ranked by the database and not shown raw.
                                    loadItems(serverCategories);
                                } else {
                                    showNoDataIfEmpty();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showNoDataIfEmpty();
                            }
                        } else {
                            showNoDataIfEmpty();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoDataIfEmpty();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showNoDataIfEmpty();
                    }
                } else {
                    showNoDataIfEmpty();
                }

            }
        });
    }

    /**
     * Preference key for the cached image path. For example, host "gk_main_host" and id 42 give
     * "gk_main_host_get-subcategories-tree_42".
     */
    private String cacheKey() {
        return host + "_get-subcategories-tree" + "_" + categoryProperty.getId();
    }

    private void showNoDataIfEmpty() {
        if (!hasItems()) {
            showNoData();
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Passing null only re-reads the local rows; passing the server list also saves it first. The
     * callback's branches: rows present means show them and, on the first pass when online, start
     * a background refresh. No rows after a fetch means "No Data". No rows before any fetch means
     * fetch if online, otherwise "No Internet".
     */
    private void loadItems(final List<CategoryTree> categories) {

        TaskRunner.getInstance().executeAsync(new CategoryLoader(this, categories), new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {

                if (hasItems()) {
                    showData();
                    if (!loading && NavigationUtil.isConnected(context)) {
                        setRefreshingVisible();
                        fetchSubCategories();
                    }
                } else {
                    if (loading) {
                        hideView(progressBar);
                        showText(noDataText, "No Data");
                    } else {
                        if (NavigationUtil.isConnected(context)) {
                            fetchSubCategories();
                        } else {
                            hideView(progressBar);
                            showText(noDataText, "No Internet");
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs before initData so the first database query already has the path cached by an earlier
     * successful fetch.
     */
    private void loadImageUrl() {
        imageUrl = AppPrefs.getStringOrEmpty(context, cacheKey());
    }

    private void showText(TextView noDataText, String s) {
        if (noDataText != null) {
            if (!NavigationUtil.isNullOrEmpty(s)) {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(s);
            }
        }
    }

    private void setRefreshingVisible() {
        // Posted to the view so the spinner is set through its message queue, after the layout has
        // been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void initData() {
        loadItems(null);
    }

    private void initDataFromIntent() {
        // type defaults to 7 and host to "gk_main_host". A missing category property closes the
        // screen with a toast, so the rest of the class can rely on categoryProperty being set.
        categoryProperty = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
        type = getIntent().getIntExtra("type", 7);
        host = getIntent().getStringExtra("host");
        if (NavigationUtil.isNullOrEmpty(host))
            host = "gk_main_host";
        if (categoryProperty != null) {
            loadImageUrl();
            // Both values must be set before initViews, which builds the GridLayoutManager from
            // spanCount, and before initData, whose query reads sortOrder.
            if (categoryProperty.getType() == 17) {
                sortOrder = " ASC";
                spanCount = 1;
            }
            initViews();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(categoryProperty.getTitle());
            AppApplication.getInstance().getAnalyticsHelper().logHomeScreenEvent(categoryProperty.getTitle());
            initData();
        } else {
            NavigationUtil.showCenteredToast(this, "Error, please try later.");
            finish();
        }
    }

    private void initViews() {
        progressBar = findViewById(com.video.R.id.player_progressbar);
        noDataText = findViewById(com.landelio.R.id.tv_no_data);
        recyclerView = this.findViewById(R.id.itemsRecyclerView);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off, so the layout serves only as the spinner that
        // setRefreshing drives from code.
        swipeRefreshLayout.setEnabled(false);
        noDataLayout = findViewById(com.video.R.id.ll_no_data);
        setUpList();
    }

    /**
     * The adapter is created once, over the shared items list. Type 15 uses the grid item layout
     * and every other type uses the image-and-text row. Later calls only notify it of changes.
     */
    private void setUpList() {

        if (adapter == null && categoryProperty != null) {

            adapter = new CategoryAdapter(this, items, this,
                    categoryProperty.getType() == 15 ? R.layout.item_grid : R.layout.item_list_image_text);
            recyclerView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

    }

    private void showData() {
        hideView(noDataLayout);
        setUpList();
    }

    private void showNoData() {
        hideView(progressBar);
        showText(noDataText, "No Data");
    }

    /**
     * An empty or null path leaves both the field and the stored preference unchanged.
     */
    private void updateImageUrl(String imagePath) {
        if (!NavigationUtil.isNullOrEmpty(imagePath)) {
            imageUrl = imagePath;
            AppPrefs.commitStringPref(context, cacheKey(), imageUrl);

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int intCode, final Intent data) {
        super.onActivityResult(requestCode, intCode, data);
        // Handles two request codes: this screen's own requestCode and 1000. Both are passed to
        // NavigationUtil, and only when the result is RESULT_OK.
        if (requestCode == this.requestCode && Activity.RESULT_OK == intCode) {
            NavigationUtil.noOpActivity(this);
        } else if (requestCode == 1000 && Activity.RESULT_OK == intCode) {
            NavigationUtil.noOpWithId(this, this.requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        startTime = System.currentTimeMillis();
        // context and database are set before initDataFromIntent, because loadImageUrl reads
        // context and the loader uses database.
        context = this;
        database = LearningDbHelper.getInstance(this);
        initDataFromIntent();

        RelativeLayout adContainer = findViewById(R.id.adViewtop);
        NavigationUtil.showBannerAd(adContainer, this);

    }

    @Override
    public void onCustomItemClick(int pos) {
        // `pos` indexes `items`, the same list the adapter shows. `items` is in ranking order, so
        // the server entry is found by id; without one the data is rebuilt from the item.
        CategoryRecord item = items.get(pos);
        // Stays Integer.MAX_VALUE when serverCategories is still null or no id matches. If ids
        // repeat, the later match overwrites the earlier one, so the last index wins.
        int serverPos = Integer.MAX_VALUE;
        for (int i = 0; serverCategories != null && i < serverCategories.size(); i++)
            if (Integer.valueOf(item.getCategoryId()).equals(serverCategories.get(i).getId())) serverPos = i;
        NavigationUtil.openServerCategory(this, serverCategories, item, categoryProperty, imageUrl, serverPos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
