/*
 * Builds a tabbed pager of TodayWordFragment pages, each with its own category id, and uses the
 * intent extras to pick which tabs appear and which one gets the first_fragment flag.
 * readIntentExtras must run before setupViewPager, because type, articleId, source and target
 * shape the bundles and the tab set. Switching pages calls onRefreshFragment on any page that
 * implements RefreshableFragment. The favourite menu item opens TodayLessonActivityFav.
 */
package com.pelnerex.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.learning.advance.activity.BaseActivity;
import app.content.NavigationUtil;
import app.home.RefreshableFragment;
import app.home.TodayWordFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

public class TodayLessonActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today_lesson);

        readIntentExtras();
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

    /**
     * Both the tab to open and which bundle gets first_fragment and articleId: 0 word, 1 quote, 2
     * grammar.
     */
    private int type = 0;

    private int articleId = 0;
    private String source = "";
    private String target = "";

    private void readIntentExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // source is compared with "hindienglish" and target with "today_word" in
            // setupViewPager; both default to empty.
            source = data.getString("hindienglish", "");
            target = data.getString("for", "");
            type = data.getInt("type", 0);
            articleId = data.getInt("articleId", 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        return true;
    }

    /**
     * Kept as a field so onPageSelected can reach the pages.
     */
    TodayLessonActivity.FragmentTabAdapter pagerAdapter;

    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TodayLessonActivity.FragmentTabAdapter
                (getSupportFragmentManager());

        Fragment fragmentWord = new TodayWordFragment();
        Bundle wordbundle = new Bundle();
        wordbundle.putInt("cat_id", 8);
        wordbundle.putBoolean("favcheck", false);
        wordbundle.putBoolean("IS_APP_FEATURE_RATING", true);
        wordbundle.putString("wordname", "all");
        // Only the bundle whose index matches type gets first_fragment and articleId.
        if (type == 0) {
            wordbundle.putBoolean("first_fragment", true);
            wordbundle.putInt("articleId", articleId);
        }
        fragmentWord.setArguments(wordbundle);

        Fragment fragmentQuote = new TodayWordFragment();
        Bundle quotebundle = new Bundle();
        quotebundle.putInt("cat_id", 9);
        quotebundle.putBoolean("favcheck", false);
        quotebundle.putString("wordname", "all");
        if (type == 1) {
            quotebundle.putBoolean("first_fragment", true);
            quotebundle.putInt("articleId", articleId);
        }
        fragmentQuote.setArguments(quotebundle);

        Fragment fragmentGrammer = new TodayWordFragment();
        Bundle grammerBundle = new Bundle();
        grammerBundle.putInt("cat_id", 11);
        grammerBundle.putBoolean("favcheck", false);
        grammerBundle.putString("wordname", "all");
        if (type == 2) {
            grammerBundle.putBoolean("first_fragment", true);
            grammerBundle.putInt("articleId", articleId);
        }
        fragmentGrammer.setArguments(grammerBundle);

        // With source "hindienglish", only one tab is added: the word tab if target is
        // "today_word", otherwise the grammar tab. Otherwise all three are added in word, quote,
        // grammar order, which matches the indexes type uses.
        if (source.equalsIgnoreCase("hindienglish")) {
            if (target.equalsIgnoreCase("today_word")) {
                pagerAdapter.addFragment(fragmentWord, "Today's Word");
            } else {
                pagerAdapter.addFragment(fragmentGrammer, "Grammar Lesson");
            }
        } else {
            pagerAdapter.addFragment(fragmentWord, "Today's Word");
            pagerAdapter.addFragment(fragmentQuote, "Today's Quote");
            pagerAdapter.addFragment(fragmentGrammer, "Grammar Lesson");
        }

        viewPager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem, so opening a non-zero type also triggers
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // ViewPager clamps an index past the last tab, so with a single tab any type shows that
        // tab.
        viewPager.setCurrentItem(type);
        // A limit of 3 on each side keeps every page of this pager alive once created.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Titles and fragments sit in parallel lists indexed by position; every addFragment call
     * happens before setAdapter, because nothing here calls notifyDataSetChanged.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        FragmentTabAdapter(FragmentManager manager) {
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
            Intent intent = new Intent(TodayLessonActivity.this, TodayLessonActivityFav.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter != null && pagerAdapter.getCount() > position) {
            ViewPager viewPager = findViewById(R.id.viewpager);
            // instantiateItem returns the fragment the FragmentManager holds for that position,
            // creating it only if needed, rather than the list entry, which can differ after
            // recreation.
            Object fragment = pagerAdapter.instantiateItem(viewPager, position);

            if (null != fragment && fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).onRefreshFragment();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
