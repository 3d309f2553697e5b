/*
 * Builds the same kind of tabbed pager as the lesson screen, but every TodayWordFragment page gets
 * favcheck and first_fragment set to true. The Word Power tab is added only when the package name
 * matches, so the pager has three tabs or two. No page change listener or starting tab is set, so
 * the first tab shows and pages are not refreshed on switching. The action_fav item is consumed
 * without doing anything.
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

import com.pelnerex.learning.advance.activity.BaseActivity;
import app.content.NavigationUtil;
import app.home.TodayWordFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

public class TodayLessonActivityFav extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today_lesson);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager) {
        FavFragmentAdapter pagerAdapter = new FavFragmentAdapter
                (getSupportFragmentManager());

        Fragment fragmentWord = new TodayWordFragment();
        Bundle wordBundle = new Bundle();
        wordBundle.putInt("cat_id", 8);
        wordBundle.putBoolean("favcheck", true);
        // Every bundle here sets first_fragment, unlike the lesson screen, where only the selected
        // tab's bundle does.
        wordBundle.putBoolean("first_fragment", true);
        fragmentWord.setArguments(wordBundle);

        Fragment fragmentPower = new TodayWordFragment();
        Bundle powerBundle = new Bundle();
        powerBundle.putInt("cat_id", 10);
        powerBundle.putBoolean("favcheck", true);
        powerBundle.putBoolean("first_fragment", true);
        fragmentPower.setArguments(powerBundle);

        Fragment fragmentGrammer = new TodayWordFragment();
        Bundle grammerBundle = new Bundle();
        grammerBundle.putInt("cat_id", 11);
        grammerBundle.putBoolean("favcheck", true);
        grammerBundle.putBoolean("first_fragment", true);
        fragmentGrammer.setArguments(grammerBundle);

        pagerAdapter.addFragment(fragmentWord, "Today's Word");
        // The package name is compared ignoring case; with any other name, only the word and
        // grammar tabs appear.
        if (getPackageName().equalsIgnoreCase("latest.hindi.english.translator"))
            pagerAdapter.addFragment(fragmentPower, "Word Power");
        pagerAdapter.addFragment(fragmentGrammer, "Grammar Lesson");

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is at least the tab count, so all pages stay alive.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Works like the lesson screen's adapter: parallel title and fragment lists, all filled before
     * setAdapter.
     */
    class FavFragmentAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        FavFragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_fav) {
            // Already on this screen, so the item is consumed with no action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
