/*
 * Shows word-power categories as scrollable tabs, one TodayWordFragment per title, for the
 * category id passed in the intent. readIntentExtras sets up the toolbar and builds the titles
 * only when extras exist, and onCreate builds the pager only when titles were produced, which
 * happens only for category 10. Each fragment gets the category id, the article id and its tab
 * title as arguments. Selecting a tab asks the pager adapter for that page's fragment and
 * refreshes it if it supports refreshing.
 */
package com.pelnerex.learning.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;
import app.content.NavigationUtil;
import app.home.RefreshableFragment;
import app.home.TodayWordFragment;

import com.midanix.PageAdsAppCompactActivity;
import com.google.android.material.tabs.TabLayout;

import latest.hindi.english.translator.R;

public class WordPowerActivity extends PageAdsAppCompactActivity implements ViewPager.OnPageChangeListener {

    private TabPagerAdapter pagerAdapter;
    private int catId = 0;
    private int articleId = 0;
    private String[] titles;

    /*
     * Read Intent Values
     * */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys give 0, so an intent without cat_id leaves the screen without tabs.
            catId = extras.getInt("cat_id");
            articleId = extras.getInt("articleId", 0);
            String title = extras.getString("title");
            setupToolbar(title);
            loadCategoryTitles();
        }
    }

    private void loadCategoryTitles() {
        // Only category 10 yields titles, eleven of them with All first; any other id leaves
        // titles null.
        switch (catId) {
            case 10: {
                titles = new String[11];
                titles[0] = getString(R.string.all);
                titles[1] = getString(R.string.antonyms);
                titles[2] = getString(R.string.Synonyms);
                titles[3] = getString(R.string.root_word);
                titles[4] = getString(R.string.substitution);
                titles[5] = getString(R.string.gre_vocab);
                titles[6] = getString(R.string.ielts_vocab);
                titles[7] = getString(R.string.toefl_vocab);
                titles[8] = getString(R.string.similar_words);
                titles[9] = getString(R.string.idioms_phrases);
                titles[10] = getString(R.string.phrasal_verbs);
            }
            break;
        }
    }

    /*
     * Setup Custom Toolbar
     * */
    private void setupToolbar(String title) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    private void setupViewPager() {
        final ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Called when the activity is first created. This is where you should do all
     * of your normal static set up: create views, bind data to lists, and so on.
     * This method is passed a Bundle object containing the activity's previous
     * state, if that state was captured. Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        RelativeLayout adView = findViewById(R.id.adViewtop);
        NavigationUtil.showBannerAd(adView, this);

        // Assign Data to Appropriate Variables
        readIntentExtras();

        // Assign Tab Layout and View Pager
        if (titles != null && titles.length > 0) {
            setupViewPager();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing before the pager is built or for a position beyond its pages.
        if (pagerAdapter != null && pagerAdapter.getCount() > position) {
            ViewPager viewPager = findViewById(R.id.viewpager);
            // instantiateItem is used here to look up the fragment for the selected page; only
            // fragments implementing RefreshableFragment are refreshed.
            Object fragment = pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null && fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).onRefreshFragment();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setupViewPager(ViewPager viewPager) {
        // The adapter is sized from titles before the fragments are added in title order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles.length);
        for (String title : titles) {
            Fragment fragment = new TodayWordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", catId);
            bundle.putInt("articleId", articleId);
            bundle.putBoolean("favcheck", false);
            // Only the tab whose title matches the All string, case ignored, is flagged as
            // first_fragment.
            if (title.equalsIgnoreCase(getString(R.string.all))) {
                bundle.putBoolean("first_fragment", true);
            }
            // The tab title doubles as the fragment's wordname argument.
            bundle.putString("wordname", title);
            fragment.setArguments(bundle);
            pagerAdapter.addFrag(fragment, title);
        }

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count, so every page stays loaded once created, eleven for
        // category 10.
        viewPager.setOffscreenPageLimit(titles.length);
    }

}
