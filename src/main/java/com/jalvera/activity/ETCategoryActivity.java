/*
 * Shows one category's content in tabs, configured from the SearchOptions passed in the
 * "cat_property" extra. Without that extra the activity finishes and builds no views. The pager
 * holds Latest, an optional Category tab and Fav, each given a query filtered by category id.
 * loadContentPage fetches content ids from the network, saves them in the background through
 * CategoryListSaveTask, then asks the Latest tab to refresh; the first non-empty response triggers
 * one follow-up request. Selecting a tab refreshes the fragment shown there.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.jalvera.EditorialManager;
import com.jalvera.fragment.CategoryFragment;
import com.jalvera.fragment.SubCategoryFragment;
import com.jalvera.model.SearchOptions;
import com.jalvera.util.NavigationUtil;
import com.pelnerex.learning.advance.model.ItemRef;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import callback.NetworkCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.category.BaseCategoryFragment;
import app.editorial.AppUtils;

import editorial.LayoutIds;
import editorial.ViewIds;

public class ETCategoryActivity extends PageAdsAppCompactActivity implements ViewPager.OnPageChangeListener {
    // Only the first loaded page requests the following page
    private boolean firstLoad = true;
    private CategoryPagerAdapter pagerAdapter;
    private SearchOptions categoryProperty = null;
    /**
     * Package-private because CategoryListSaveCallable reads it through the task's activity when
     * it saves links.
     */
    int categoryId = 0;
    /**
     * latestFragment and favFragment are kept so refreshFragments can reload them. Both stay null
     * until setupViewPager runs.
     */
    private CategoryFragment latestFragment = null;
    private CategoryFragment favFragment = null;
    private boolean showCategoryTab = false;
    private String title = "";
    /**
     * Set from getMaxResults and passed back as maxResults in every tab's arguments.
     */
    private int imageRes = 0;
    /**
     * True when the activity was launched with the "Category" extra. It stops loadContentPage and
     * is passed to the tabs as showNotes.
     */
    private boolean openedFromCategory = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityEtCategory);
        initDataFromArg();
        // initDataFromArg has already called finish() when the extra is missing. Because finish
        // does not stop onCreate, this return is what keeps views from being built around a null
        // categoryProperty.
        if (this.categoryProperty == null) {
            return;
        }
        setupToolbar();
        setupViewPager();
        AppUtils.showBannerAd((RelativeLayout) findViewById(ViewIds.adContainer), this, 0);
    }

    private void initDataFromArg() {
        if (getIntent().getSerializableExtra("cat_property") != null) {
            this.categoryProperty = (SearchOptions) getIntent().getSerializableExtra("cat_property");
            initObjects();
        } else {
            finish();
        }
        handleArticleClick();
    }

    /**
     * Maps SearchOptions onto fields: offset is the category id, allowSuggestions shows the
     * Category tab, sourceLang is the toolbar title, and maxResults is kept as imageRes.
     */
    private void initObjects() {
        this.categoryId = this.categoryProperty.getOffset();
        this.showCategoryTab = this.categoryProperty.isAllowSuggestions();
        this.title = this.categoryProperty.getSourceLang();
        this.imageRes = this.categoryProperty.getMaxResults();
    }

    private void handleArticleClick() {
        boolean booleanExtra = getIntent().getBooleanExtra("Category", false);
        this.openedFromCategory = booleanExtra;
        if (booleanExtra) {
            int intExtra = getIntent().getIntExtra("_Click_Article", 0);
            // A zero id means no article was requested. Otherwise the article opens at once with a
            // query such as "id=42" for id 42.
            if (intExtra != 0) {
                NavigationUtil.openEditorialByIdNamed(this, intExtra, this.categoryId, "id=" + intExtra, this.categoryProperty.getHost());
            }
        }
    }

    private void saveContentList(List<ItemRef> list) {
        // CategoryListSaveTask does the database write. The refresh is requested only in the
        // completion callback, after the links are saved.
        TaskRunner.getInstance().executeAsync(new CategoryListSaveTask(this, list), new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Index 0 is latestFragment, the first tab added in setupViewPager, so a save
                // refreshes only the Latest tab.
                Fragment item = ETCategoryActivity.this.pagerAdapter.getItem(0);
                if (item != null && item instanceof CategoryFragment) {
                    ((CategoryFragment) item).scheduleRefresh();
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(this.title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);
        ((TabLayout) findViewById(ViewIds.tabLayout)).setupWithViewPager(viewPager);
    }

    public void loadContentPage(long maxContentId) {
        // Nothing is requested when the activity was started with the "Category" extra set.
        if (this.openedFromCategory) {
            return;
        }
        // Both parameters are sent as strings; for example, category 7 and maxContentId 120 give
        // id "7" and max_content_id "120".
        HashMap hashMap = new HashMap(2);
        hashMap.put("id", "" + this.categoryId);
        hashMap.put("max_content_id", "" + maxContentId);
        EditorialManager.getInstance().getConfigManager().getData(0, this.categoryProperty.getHost(), "get-content-and-subcat-ids-by-cat-id", hashMap, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String response) {
                // A failed call or an empty body is dropped. Malformed JSON is caught below and
                // only logged.
                if (success && !AppUtils.isNullOrEmpty(response)) {
                    try {
                        List list = (List) ConfigManager.getGson().fromJson(response, new TypeToken<List<ItemRef>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            ETCategoryActivity.this.saveContentList(list);
                            // firstLoad limits the chain to one follow-up request. If the first
                            // page ends with id 95, one more request goes out with max_content_id
                            // 95, and later pages are saved without asking for more.
                            if (ETCategoryActivity.this.firstLoad) {
                                ETCategoryActivity.this.firstLoad = false;
                                ETCategoryActivity.this.loadContentPage(((ItemRef) list.get(list.size() - 1)).getId());
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, Throwable e) {
                // This and the next three callbacks pass this anonymous callback to the shared
                // NetworkCallbacks handlers.
                NetworkCallbacks.onError(this, code, e);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                NetworkCallbacks.onFailure(this, call, e);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> networkResponse) {
                NetworkCallbacks.onResponse(this, call, networkResponse);
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                NetworkCallbacks.onRetry(this, retry, e);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up navigation behaves like Back, and the item is still passed on to super.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        CategoryPagerAdapter categoryPagerAdapter = this.pagerAdapter;
        if (categoryPagerAdapter != null) {
            // instantiateItem returns the fragment the FragmentManager already holds for this
            // position. After the activity is recreated, that fragment can differ from the one
            // stored in the adapter's list.
            Object item = categoryPagerAdapter.instantiateItem(findViewById(ViewIds.viewPager), i);
            if (item != null && item instanceof BaseCategoryFragment) {
                ((BaseCategoryFragment) item).onRefreshFragment();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public void refreshFragments(boolean z) {
        // Passing true also reloads the Latest tab, while Fav is reloaded either way. The null
        // checks cover calls made before setupViewPager has created the fragments.
        if (z) {
            CategoryFragment contentListFragment = this.latestFragment;
            if (contentListFragment != null) {
                contentListFragment.reloadData();
            }
        }
        CategoryFragment contentListFragment2 = this.favFragment;
        if (contentListFragment2 != null) {
            contentListFragment2.reloadData();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFrag calls sets the indexes. Latest is 0, Category is 1 when
        // showCategoryTab is set, and Fav comes last at index 1 or 2.
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter = categoryPagerAdapter;
        this.latestFragment = new CategoryFragment();
        this.favFragment = new CategoryFragment();
        Bundle buildFragmentArgs = buildFragmentArgs(true, false);
        this.latestFragment.setArguments(buildFragmentArgs);
        this.pagerAdapter.addFrag(this.latestFragment, "Latest");
        Bundle buildFragmentArgs2 = buildFragmentArgs(false, false);
        if (this.showCategoryTab) {
            SubCategoryFragment subCategoryFragment = new SubCategoryFragment();
            subCategoryFragment.setArguments(buildFragmentArgs2);
            this.pagerAdapter.addFrag(subCategoryFragment, "Category");
        }
        Bundle buildFragmentArgs3 = buildFragmentArgs(false, true);
        this.favFragment.setArguments(buildFragmentArgs3);
        this.pagerAdapter.addFrag(this.favFragment, "Fav");
        viewPager.setAdapter(this.pagerAdapter);
        // With at most three tabs, a limit of 3 keeps every page alive while another one is shown.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * The first flag becomes setVerbose and the second selects the favourites filter; category 5
     * gives "cat_id=5", or "is_fav=1 AND cat_id=5" for Fav. Latest passes (true, false), Category
     * (false, false) and Fav (false, true).
     */
    private Bundle buildFragmentArgs(boolean z, boolean z2) {
        Bundle bundle = new Bundle();
        SearchOptions property = NavigationUtil.withCategory(this.categoryProperty, this.categoryId).setMaxResults(this.imageRes).setShowNotes(this.openedFromCategory).setVerbose(z);
        if (!z2) {
            property.setQuery("cat_id=" + this.categoryId);
        } else {
            property.setQuery("is_fav=1 AND cat_id=" + this.categoryId);
        }
        bundle.putSerializable("cat_property", property);
        return bundle;
    }

    static class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * titles and fragments are parallel lists. addFrag appends to both, so index i gives a
         * tab's fragment and its title.
         */
        private final List<String> titles = new ArrayList(3);
        private final List<Fragment> fragments = new ArrayList(3);

        CategoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void addFrag(Fragment fragment, String str) {
            this.fragments.add(fragment);
            this.titles.add(str);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }
    }
}
