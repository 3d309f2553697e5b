/*
 * Searches one category's stored content by title as the user types and lists the matches. The
 * "cat_property" extra sets the category id, a base filter on the category column and the
 * placeholder value. Subcategory titles and descriptions are read once into maps for the adapter.
 * Each non-empty text change builds a SQL condition and runs the lookup through TaskRunner, and a
 * generation counter keeps only the latest search's results. Tapping a row either opens the
 * article or flips its favourite flag, both in memory and in the database.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.jalvera.EditorialManager;
import com.jalvera.adapter.ArticleListAdapter;
import com.jalvera.model.ContentItem;
import com.jalvera.model.Meaning;
import com.jalvera.model.SearchOptions;
import com.jalvera.util.NavigationUtil;
import com.jalvera.util.db.EditorialDatabase;

import app.editorial.AppUtils;

import editorial.LayoutIds;
import editorial.MenuIds;
import editorial.ViewIds;

public class ETSearchActivity extends PageAdsAppCompactActivity implements ArticleListAdapter.ItemClickListener, SearchView.OnQueryTextListener {
    private ArticleListAdapter adapter;
    private EditorialDatabase database;
    private String query;
    private ArrayList<ContentItem> results = new ArrayList<>();
    private String baseFilter = "";
    private SearchOptions categoryProperty = null;
    /**
     * Incremented for each search; a completion carrying an older number is ignored.
     */
    private int searchGeneration = 0;
    /**
     * Subcategory labels keyed by word id. Both maps stay null when no subcategories load.
     */
    SparseArray<String> titles = null;
    SparseArray<String> descriptions = null;
    int categoryId = 0;
    private int imageRes;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityEtSearch);
        initData();
        setupToolbar();
        // loadCategoryMaps runs before setupRecyclerView because the adapter receives the titles
        // and descriptions references when it is constructed. Maps assigned after that would never
        // reach it.
        loadCategoryMaps();
        setupRecyclerView();
        AppUtils.showBannerAd((RelativeLayout) findViewById(ViewIds.adContainer), this, 0);
    }

    private void initData() {
        this.database = EditorialManager.getInstance().getArticleCache(this);
        // The extra's class must be exactly SearchOptions. Without a valid extra, categoryId stays
        // 0 and baseFilter stays empty, so searches are not limited to any category.
        if (getIntent().getSerializableExtra("cat_property") != null && getIntent().getSerializableExtra("cat_property").getClass() == SearchOptions.class) {
            SearchOptions categoryProperty2 = (SearchOptions) getIntent().getSerializableExtra("cat_property");
            this.categoryProperty = categoryProperty2;
            if (categoryProperty2 != null) {
                this.categoryId = categoryProperty2.getOffset();
                this.imageRes = this.categoryProperty.getMaxResults();
                // For category 12 this is the category column name followed by "=12".
                this.baseFilter = EditorialDatabase.catIdColumn + "=" + this.categoryId;
            }
        }
    }

    private void loadCategoryMaps() {
        EditorialDatabase editorialDatabase = this.database;
        if (editorialDatabase != null && this.categoryProperty != null) {
            editorialDatabase.runInTransaction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The lookup is given the category filter, the page ranges SearchOptions
                    // returns for this category, and imageRes.
                    ArrayList<Meaning> loadCategories = ETSearchActivity.this.database.loadSubCategoriesWhere(EditorialDatabase.catIdColumn + "=" + ETSearchActivity.this.categoryId, ETSearchActivity.this.categoryProperty.getPageRanges(ETSearchActivity.this.categoryId), ETSearchActivity.this.imageRes);
                    if (loadCategories != null && loadCategories.size() > 0) {
                        ETSearchActivity.this.titles = new SparseArray<>();
                        ETSearchActivity.this.descriptions = new SparseArray<>();
                        for (Meaning searchItem : loadCategories) {
                            ETSearchActivity.this.titles.put(searchItem.getWordId(), searchItem.getWord());
                            ETSearchActivity.this.descriptions.put(searchItem.getWordId(), searchItem.getTranslation());
                        }
                    }
                    return null;
                }
            });
        }
    }

    private void searchContent() {
        // The query is captured now, so later typing can't change a search that is already queued.
        final int generation = ++this.searchGeneration;
        final String searchQuery = this.query;
        final ArrayList<ContentItem> found = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Results are loaded into a separate list here. The adapter's list is cleared
                // and refilled in place on completion, because the adapter holds that same list.
                ETSearchActivity.this.database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        ETSearchActivity.this.database.loadPoints(found, searchQuery, ETSearchActivity.this.categoryId, true);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Example: typing "a" then "ab" starts searches 1 and 2. If search 1 finishes
                // last, 1 differs from 2 and its results are dropped.
                if (generation != ETSearchActivity.this.searchGeneration) {
                    return;
                }
                ETSearchActivity.this.results.clear();
                ETSearchActivity.this.results.addAll(found);
                ETSearchActivity.this.adapter.notifyDataSetChanged();
                // An empty result still clears the previous list before the toast appears.
                if (ETSearchActivity.this.results.size() == 0) {
                    Toast.makeText(ETSearchActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArticleListAdapter articleListAdapter = new ArticleListAdapter(this.results, this, null, null, this, this.titles, this.descriptions);
        this.adapter = articleListAdapter;
        articleListAdapter.setPlaceholderRes(this.imageRes);
        this.adapter.setCategory(this.categoryProperty);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onItemClick(int i, String str, int i2) {
        // A zero third argument opens the article; any other value toggles its favourite flag.
        if (i2 == 0) {
            ContentItem contentItem = this.results.get(i);
            contentItem.setLink(str);
            // The clicked link is set on the item first. The item's position is used as the id in
            // the filter, so position 30 gives the id column name followed by "=30".
            NavigationUtil.openEditorial(this, contentItem, this.categoryId, EditorialDatabase.idColumn + "=" + this.results.get(i).getPosition(), this.categoryProperty != null ? this.categoryProperty.getHost() : null);
            return;
        }
        toggleFavorite(i);
    }

    private void toggleFavorite(final int i) {
        // The list and the toast update before the database write. An item that was a favourite
        // shows " Removed " and is written with is_fav 0; otherwise it shows " Saved " and is
        // written with 1.
        final boolean isFav = this.results.get(i).isArchived();
        this.results.get(i).setArchived(!isFav);
        this.adapter.notifyDataSetChanged();
        AppUtils.showToast(this, isFav ? " Removed " : " Saved ");
        this.database.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ETSearchActivity.this.database.updateField(ETSearchActivity.this.results.get(i).getPosition(), "is_fav", !isFav ? 1 : 0, ETSearchActivity.this.categoryId);
                return null;
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Search");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menuSearch, menu);
        ((SearchView) menu.findItem(ViewIds.actionSearch).getActionView()).setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Returning false leaves submit handling to the SearchView, since a search already runs on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Cleared text starts no search, so the last results stay on screen.
        if (!AppUtils.isNullOrEmpty(str)) {
            // The query is rebuilt from baseFilter on every change, so conditions never pile up,
            // and with no base filter there is no leading AND. For example, category 3 and the
            // text it's give the category column, "=3 AND ", the title column, then " LIKE
            // '%it''s%'".
            this.query = this.baseFilter;
            if (!AppUtils.isNullOrEmpty(this.query)) {
                this.query += " AND ";
            }
            // Single quotes are doubled so the search text stays inside the SQL literal
            this.query += EditorialDatabase.titleColumn + " LIKE '%" + str.replace("'", "''") + "%'";
            searchContent();
        }
        return false;
    }
}
