/*
 * Shows one category's articles in a tabbed pager: Latest, an optional Category tab of
 * subcategories, and Fav. onCreate first reads the category, either from a serialized
 * CategoryProperty extra or from separate intent extras, and only then builds the toolbar and the
 * pager, so every fragment's argument bundle reflects those fields. loadContentPage asks the
 * remote config host for item references and hands them to CategoryLoadTask, which stores them in
 * the database on a background task; the Latest fragment is then asked to refresh. Fields set
 * during setup, such as the category id, the flags and the two ArticleListFragment references, are
 * shared by the loaders and refresh methods that run later.
 */
package com.pelnerex.learning.advance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.database.LearningDbHelper;

import com.config.config.ConfigManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.CategoryProperty;

import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;

import latest.hindi.english.translator.R;

import app.article.ArticleListFragment;
import app.category.BaseCategoryFragment;
import app.article.CategoryAdvanceFragment;

import com.pelnerex.learning.advance.model.ItemRef;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCategoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * Created in setupViewPager; onPageSelected and saveAndRefreshItems read it, so network
     * callbacks rely on setup having run first.
     */
    private AdCategoryActivity.CategoryPagerAdapter pagerAdapter;
    /**
     * Kept so refreshFragments can reload them directly; latestFragment is adapter page 0 and
     * favFragment the last page.
     */
    private ArticleListFragment latestFragment, favFragment;
    private int categoryId;
    /**
     * Set only on the intent path and stays 0 when a CategoryProperty extra is supplied; it also
     * indexes the main_cat_name title array.
     */
    private int position;
    private int imageResId;
    /**
     * True when the intent's "Category" extra is set; then a clicked article is opened at once and
     * loadContentPage does nothing.
     */
    private boolean categoryType;
    private boolean webView;
    private boolean subCategory;
    private String title = "";
    private CategoryProperty categoryProperty;

    /**
     * Package-level accessor so CategorySaveTask can read the id of the activity it was created
     * for.
     */
    static int getCategoryId(AdCategoryActivity activity) {
        return activity.categoryId;
    }

    private void initDataFromArg() {

        // A CategoryProperty extra wins over the separate extras; either way categoryId and
        // webView are set before openArticleFromIntent uses them.
        if (getIntent().getSerializableExtra("cat_property") != null) {
            categoryProperty = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
            initObjects();
        }
        else {
            readArgsFromIntent();
        }

        openArticleFromIntent();
    }

    private void initObjects() {
        categoryId = categoryProperty.getId();
        subCategory = categoryProperty.isSubCat();
        webView = categoryProperty.isWebView();
        title = categoryProperty.getTitle();
        imageResId = categoryProperty.getImageResId();
    }

    /**
     * Each call returns a new Bundle, so the Latest and Category tabs can get different is_load
     * values without sharing state. For category 42 the query is the category-id column name, "="
     * and 42; with id 0 no query key is set.
     */
    private Bundle buildArguments() {

        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", categoryId);
        bundle.putInt("image", imageResId);
        bundle.putInt("position", position);
        bundle.putBoolean("web_view", webView);
        bundle.putBoolean("type", categoryType);

        // The intent path has no CategoryProperty, so the one cached for this id is used instead;
        // if the cache has none, null is stored under cat_property.
        if (categoryProperty == null) {
            Serializable data = (Serializable) TranslatorCategoryCache.getInstance().getCategoryPropertyMap().get(categoryId);
            bundle.putSerializable("cat_property", data);
        }
        else {
            bundle.putSerializable("cat_property", categoryProperty);
        }

        if (categoryId != 0) {
            bundle.putString("query", LearningDbHelper.catIdColumn + "=" + categoryId);
        }
        return bundle;
    }

    /**
     * Opens AdvanceDescActivity when launched for a specific article: "Category" must be true and
     * "_Click_Article" must be non-zero. onCreate still goes on to build this activity's own tabs
     * underneath it.
     */
    private void openArticleFromIntent() {
        categoryType = getIntent().getBooleanExtra("Category", false);
        if (categoryType) {
            int articleId = getIntent().getIntExtra("_Click_Article", 0);
            if (articleId != 0) {
                Intent intent = new Intent(this, AdvanceDescActivity.class);
                intent.putExtra("data", articleId);
                intent.putExtra("query", LearningDbHelper.idColumn2 + "=" + articleId);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("Category", categoryType);
                intent.putExtra("web_view", webView);
                startActivity(intent);
            }
        }
    }

    /**
     * Defaults when extras are missing: position 1, category id 0, and both the subcategory tab
     * and web view switched on.
     */
    private void readArgsFromIntent() {
        position = getIntent().getIntExtra("position", 1);
        categoryId = getIntent().getIntExtra("cat_id", 0);
        subCategory = getIntent().getBooleanExtra("data", true);
        webView = getIntent().getBooleanExtra("web_view", true);
        // An empty or absent Title falls back to the main_cat_name entry at position, e.g. entry 1
        // with the default position.
        if (!NavigationUtil.isNullOrEmpty(getIntent().getStringExtra("Title"))) {
            title = getIntent().getStringExtra("Title");
        }
        else {
            title = getResources().getStringArray(R.array.main_cat_name)[position];
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Logs the resolved title, so this must run after initDataFromArg.
        AppApplication.getInstance().getAnalyticsHelper().logHomeScreenEvent(title);
    }

    private void setupViewPager() {

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void disableAutoLoad() {
        autoLoadEnabled = false;
    }

    /**
     * onCreate sets this false, so loadContentPage stops after one page; when true,
     * autoLoadPending allows exactly one follow-up request.
     */
    private boolean autoLoadEnabled;
    private boolean autoLoadPending = true;

    /**
     * Sends the category id, and nextPageId as max_content_id, to the
     * get-content-and-subcat-ids-by-cat-id endpoint on gk_main_host; the numbers become strings by
     * concatenation with an empty string.
     */
    public void loadContentPage(long nextPageId) {

        if (categoryType) {
            return;
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("id", "" + categoryId);
        params.put("max_content_id", "" + nextPageId);

        AppApplication.getInstance().getConfigManager()
            .getData(0, "gk_main_host", "get-content-and-subcat-ids-by-cat-id", params, new ConfigManager.OnNetworkCall()
            {
                @Override public void onComplete(boolean success, String data) {

                    // Failures, empty bodies and malformed JSON are all dropped: only a non-empty
                    // parsed list is saved, and a JsonSyntaxException is just printed.
                    if (success && !NavigationUtil.isNullOrEmpty(data)) {

                        try {
                            // The TypeToken keeps the generic element type, so Gson builds ItemRef
                            // objects rather than generic maps.
                            Type type = new TypeToken<List<ItemRef>>() {
                            }.getType();
                            List<ItemRef> list = ConfigManager.getGson().fromJson(data, type);

                            if (list != null && list.size() > 0) {

                                saveAndRefreshItems(list);

                                if (autoLoadEnabled && autoLoadPending) {
                                    // Cleared before the recursive call so the follow-up cannot
                                    // chain again; for a list whose last id is 120, the next
                                    // request passes 120.
                                    autoLoadPending = false;
                                    loadContentPage(list.get(list.size() - 1).getId());
                                }
                            }
                        }
                        catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * Saving runs through TaskRunner in CategoryLoadTask. Only when it completes is the Latest tab
     * (adapter index 0) told to schedule a refresh, so it reads the newly stored rows.
     */
    private void saveAndRefreshItems(List<ItemRef> list) {

        TaskRunner.getInstance().executeAsync(new CategoryLoadTask(this, list), new TaskRunner.Callback<Void>()
        {
            @Override public void onComplete(Void result) {

                //refresh latest

                Fragment fragment1 = pagerAdapter.getItem(0);
                if (fragment1 != null && fragment1 instanceof ArticleListFragment) {
                    ((ArticleListFragment) fragment1).scheduleRefresh();
                }
            }
        });
    }

    /**
     * Order matters: the layout must be set before any findViewById, and the intent data must be
     * read before the toolbar title and the fragment bundles use it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initDataFromArg();
        disableAutoLoad();
        setupToolbar();
        setupViewPager();
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.ll_ad), this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * instantiateItem returns the fragment the FragmentManager already holds for that page, which
     * is refreshed each time its tab is selected.
     */
    @Override public void onPageSelected(int position) {
        if (pagerAdapter != null) {
            ViewPager viewPager = findViewById(R.id.viewpager);
            Object fragment = pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null && fragment instanceof BaseCategoryFragment) {
                ((BaseCategoryFragment) fragment).onRefreshFragment();
            }
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fav always reloads; Latest reloads only when isLoad is true.
     */
    public void refreshFragments(boolean isLoad) {
        if (isLoad) {
            if (latestFragment != null) {
                latestFragment.loadData();
            }
        }
        if (favFragment != null) {
            favFragment.loadData();
        }
    }

    /**
     * Tabs are added in a fixed order, so Latest is always index 0 and Fav is last: index 2 with
     * the Category tab, 1 without it. Only Latest gets is_load true.
     */
    private void setupViewPager(ViewPager viewPager) {

        pagerAdapter = new AdCategoryActivity.CategoryPagerAdapter(getSupportFragmentManager());

        latestFragment = new ArticleListFragment();
        favFragment = new ArticleListFragment();

        Bundle bundle = buildArguments();
        bundle.putBoolean("is_load", true);
        latestFragment.setArguments(bundle);

        pagerAdapter.addFrag(latestFragment, "Latest");

        Bundle dataBundle = buildArguments();
        dataBundle.putBoolean("is_load", false);

        if (subCategory) {
            Fragment fragment = new CategoryAdvanceFragment();
            fragment.setArguments(dataBundle);
            pagerAdapter.addFrag(fragment, "Category");
        }

        // Fav builds its own bundle instead of using buildArguments, with no position, type or
        // cat_property. Its query adds the favourite flag, e.g. favourite column =1 AND category
        // column =42.
        Bundle args = new Bundle();
        args.putInt("cat_id", categoryId);
        args.putInt("image", imageResId);
        args.putBoolean("web_view", webView);
        if (categoryId != 0) {
            args.putString("query", LearningDbHelper.isFavColumn + "=1 AND " + LearningDbHelper.catIdColumn + "=" + categoryId);
        }
        args.putBoolean("is_load", false);
        favFragment.setArguments(args);

        pagerAdapter.addFrag(favFragment, "Fav");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers every page, so no tab's fragment view is destroyed when swiping
        // between tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Holds fragments and titles in two parallel lists filled by addFrag, where index i of one
     * matches index i of the other; all pages are added before setAdapter.
     */
    static class CategoryPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>(3);
        private final List<String> titles = new ArrayList<>(3);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFrag(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
