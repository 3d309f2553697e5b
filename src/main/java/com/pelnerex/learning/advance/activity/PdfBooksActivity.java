/*
 * Shows two tabs of PDF lists for a category, whose details come either from a CategoryProperty
 * extra or from loose extras. When the intent carries the category flag and a nonzero article id,
 * it also opens AdvanceDescActivity on top right away. Each tab's fragment gets an argument bundle
 * keyed by its tab id. Choosing a page asks that page's fragment to refresh. initDataFromArg must
 * run before setupToolbar and setupViewPager, which read the title, image, flag and web view
 * values it sets.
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

import com.midanix.PageAdsAppCompactActivity;
import com.google.android.material.tabs.TabLayout;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.CategoryProperty;
import com.landelio.bean.MCQCategoryProperty;

import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;
import app.database.LearningDbHelper;

import com.pelnerex.learning.content.CategoryGroup;

import app.category.BaseCategoryFragment;
import app.article.PdfListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

/**
 * Two-tab pager of PdfListFragment, with tab ids and titles taken from CategoryGroup.
 */
public class PdfBooksActivity extends PageAdsAppCompactActivity implements ViewPager.OnPageChangeListener {

    private CategoryProperty categoryProperty;
    /**
     * Read in parallel with tabIds by index. setupViewPager uses indexes 0 and 1, so both arrays
     * need at least two entries.
     */
    private String[] tabTitles = CategoryGroup.languages;
    private int[] tabIds = CategoryGroup.languageIds;
    private String title = "";
    private int position;
    private int categoryId;
    private int imageResId;
    private boolean webView;
    private boolean categoryFlag;
    private TabPagerAdapter pagerAdapter;

    /**
     * The opened query is the idColumn2 name followed by "=" and the id. For example, id 57 gives
     * the column name followed by "=57". This screen still builds beneath it.
     */
    private void openDescFromIntent() {
        categoryFlag = getIntent().getBooleanExtra("Category", false);
        if (categoryFlag) {
            int id = getIntent().getIntExtra("_Click_Article", 0);
            if (id != 0) {
                Intent intent = new Intent(this, AdvanceDescActivity.class);
                intent.putExtra("data", id);
                intent.putExtra("query", LearningDbHelper.idColumn2 + "=" + id);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("Category", categoryFlag);
                intent.putExtra("web_view", webView);
                startActivity(intent);
            }
        }
    }

    private void readIntentExtras() {
        // position defaults to 1 and indexes R.array.main_cat_name when no Title extra is given,
        // so the default title is the second name. webView defaults to true here.
        position = getIntent().getIntExtra("position", 1);
        categoryId = getIntent().getIntExtra("cat_id", 0);
        webView = getIntent().getBooleanExtra("web_view", true);

        if (!NavigationUtil.isNullOrEmpty(getIntent().getStringExtra("Title"))) {
            title = getIntent().getStringExtra("Title");
        } else {
            title = getResources().getStringArray(R.array.main_cat_name)[position];
        }

    }

    private void initDataFromArg() {
        if (getIntent().getSerializableExtra("cat_property") != null) {
            categoryProperty = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
            initObjects();
        } else
            readIntentExtras();
        // Runs after either branch because it forwards categoryId and webView. It also sets
        // categoryFlag, which buildFragmentArgs later reads.
        openDescFromIntent();
    }

    private void initObjects() {
        // In this branch position is not read and stays 0.
        categoryId = categoryProperty.getId();
        webView = categoryProperty.isWebView();
        title = categoryProperty.getTitle();
        imageResId = categoryProperty.getImageResId();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppApplication.getInstance().getAnalyticsHelper().logHomeScreenEvent(title);
    }

    private void setupViewPager() {
        final ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initDataFromArg();
        setupToolbar();
        setupViewPager();

        final RelativeLayout bannerAdContainer = findViewById(R.id.ll_ad);

        NavigationUtil.showBannerAd(bannerAdContainer, this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int i1) {
    }

    @Override
    public void onPageSelected(final int position) {
        // instantiateItem returns the fragment the pager holds (restored ones included), so the
        // refresh reaches the fragment the pager shows.
        if (pagerAdapter != null) {
            final ViewPager viewPager = findViewById(R.id.viewpager);
            final Object fragment = pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null && fragment instanceof BaseCategoryFragment) {
                ((BaseCategoryFragment) fragment).onRefreshFragment();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
    }

    /**
     * Only the first tab has "is_load" true. An offscreen limit of 2 keeps both fragments alive,
     * so the second is built with the first.
     */
    private void setupViewPager(final ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        final PdfListFragment questionFragment = new PdfListFragment();
        final PdfListFragment questionFragment1 = new PdfListFragment();
        Bundle args = buildFragmentArgs(tabIds[0]);
        args.putBoolean("is_load", true);
        questionFragment.setArguments(args);
        pagerAdapter.addFrag(questionFragment, tabTitles[0]);
        args = buildFragmentArgs(tabIds[1]);
        args.putBoolean("is_load", false);
        questionFragment1.setArguments(args);
        pagerAdapter.addFrag(questionFragment1, tabTitles[1]);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Without a property, the tab's cached property from TranslatorCategoryCache is stored under
     * "cat_property". With one, a clone retargeted to the tab id is stored under "property". The
     * query is added only for nonzero ids; tab id 3 gives the catIdColumn name followed by "=3".
     */
    private Bundle buildFragmentArgs(final int tabId) {
        final Bundle args = new Bundle();
        args.putInt("cat_id", tabId);
        args.putInt("image", imageResId);
        args.putInt("position", position);
        args.putBoolean("web_view", webView);
        args.putBoolean("type", categoryFlag);
        if (categoryProperty == null) {
            args.putSerializable("cat_property", (Serializable) TranslatorCategoryCache.getInstance().getCategoryPropertyMap().get(tabId));
        } else {
            final MCQCategoryProperty clone = categoryProperty.getClone();
            clone.setCatId(tabId);
            args.putSerializable("property", clone);
        }
        if (tabId != 0) {
            args.putString("query", LearningDbHelper.catIdColumn + "=" + tabId);
        }
        return args;
    }

    /* Code for the viewpager adapter */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept in step with titles by addFrag, so index i gives both a page and its tab label.
         * getItem returns the stored instance and never builds a new one.
         */
        private final List<Fragment> fragments;
        private final List<String> titles;

        TabPagerAdapter(final FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>(3);
            titles = new ArrayList<>(3);
        }

        void addFrag(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }
    }
}
