/*
 * Builds a screen of three swipeable tabs (Latest, Category, Fav) linked to a tab strip, with a
 * banner ad and up navigation. Latest and Fav both use the article list fragment, told apart only
 * by the "query" argument each receives. Tabs appear in the order they are added to the pager
 * adapter.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.database.LearningDatabaseHelper;
import app.home.ArticleListFragment;
import app.home.CategoryFragment;
import app.content.NavigationUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.activity.BaseActivity;

public class CategoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * The up arrow goes back through onBackPressed, and the call still falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Tab positions follow addFrag order: 0 is Latest, 1 is Category and 2 is Fav.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        Fragment articleFragment = new ArticleListFragment();
        Fragment favFragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        // The Latest list receives "cat_id" as its query, while the Fav list receives the
        // favourite-flag column name.
        bundle.putString("query", "cat_id");
        articleFragment.setArguments(bundle);
        adapter.addFrag(articleFragment, "Latest");
        adapter.addFrag(new CategoryFragment(), "Category");
        Bundle bundle2 = new Bundle();
        favFragment.setArguments(bundle2);
        bundle2.putString("query", LearningDatabaseHelper.favFlagColumn);
        adapter.addFrag(favFragment, "Fav");
        viewPager.setAdapter(adapter);

    }
    /**
     * Keeps fragments and titles in two parallel lists, so each title index matches its fragment;
     * a position past the added count throws.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>(3);
        private final List<String> titles = new ArrayList<>(3);

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFrag(Fragment fragment, String title) {
            this.fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
