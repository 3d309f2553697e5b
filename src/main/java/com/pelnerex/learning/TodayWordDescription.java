/*
 * Shows a swipeable pager of word entries read from the local database, with a favourite toggle in
 * the toolbar. onCreate sets up the banner ad, toolbar and intent extras (word id, category id,
 * word filter), then loads the models on a background task; its completion callback builds the
 * pager at the page the load returned. The fields models and position are shared by the background
 * load, the page-change callback and the favourite handlers, so the menu icon follows whichever
 * page is current. The icon is first set from the intent's word id when the menu is created, then
 * from each selected page's in-memory favourite flag.
 */
package com.pelnerex.learning;

import com.midanix.BaseAdModelClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.WordPagerAdapter;
import app.content.NavigationUtil;
import app.content.TaskRunner2;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

public class TodayWordDescription extends BaseActivity implements ViewPager.OnPageChangeListener, WordPagerAdapter.PagerListener {

    private ViewPager viewPager;
    /**
     * Filled in place by loadCommonModels inside the background transaction, then read on page
     * changes and favourite toggles; it stays empty until that load finishes.
     */
    private ArrayList<CommonModel> models = new ArrayList();
    private int wordId;
    /**
     * Index of the current page: first set from the value loadCommonModels returns, then updated
     * by onPageSelected, and used by the favourite handlers to pick the model.
     */
    private int position;
    /**
     * Single-element category filter for loadCommonModels, holding the intent's cat_id as text,
     * for example cat_id 5 becomes "5".
     */
    private String[] catIds = new String[1];
    private String word;
    /**
     * Null until onCreateOptionsMenu runs, which is why every icon update checks it first.
     */
    private MenuItem favMenuItem;
    WordPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_word_description);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), TodayWordDescription.this);
        setupAdBanner();
        setupToolbar();
        readIntentExtras();
        init();
        refreshFavIcon();
        // Shows a swipe hint built from the swipe drawable and the left/right tooltip string,
        // keyed by "daily_vocab".
        DateUtils.showMessageDialog(this, "daily_vocab", R.drawable.swipe, getString(R.string.tittle_tooltip_left_right));
        // Runs after init so that viewPager exists when the load's completion callback calls
        // setupPager.
        loadWords();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void init() {
        viewPager = findViewById(R.id.vp_detail);
        viewPager.addOnPageChangeListener(this);
    }

    private void setupPager() {
        pagerAdapter = new WordPagerAdapter(this, models, this);
        viewPager.setAdapter(pagerAdapter);
        // Opens the page the load returned, so if the requested word sits at index 3 the pager
        // starts on its fourth page instead of the first.
        viewPager.setCurrentItem(position);
    }

    private void setupAdBanner() {
        RelativeLayout adViewLayout = findViewById(R.id.adViewtop);
        NavigationUtil.showBannerAd(adViewLayout, this);
    }

    private void refreshFavIcon() {
        // Queries only when a model exists at position; while models is still empty nothing is
        // fetched.
        if (models != null && models.size() > position) {
            TaskRunner2.getInstance().executeWithCallback(
                    this::fetchFavAtPosition,
                    new TaskRunner2.ResultCallback<Integer>() {
                        @Override
                        public void onComplete(Integer fav) {
                            updateFavIcon(fav);
                        }
                    });
        }
    }

    private Integer fetchFavAtPosition() throws Exception {
        // Runs on a TaskRunner2 task and reads the stored favourite flag for the id of the model
        // on the current page.
        return ApiManager.getInstance().getDbHelper().getFavFlag(models.get(position).getId());
    }

    private void updateFavIcon(int favStatus) {
        // A flag of 1 shows the filled icon; any other value, including 0, shows the empty one.
        boolean isFav = favStatus == 1;
        if (favMenuItem != null) {
            favMenuItem.setIcon(isFav ? R.drawable.like_fill : R.drawable.like_non_fill);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to id 0, cat_id 0 and the word filter "all".
            wordId = intent.getExtras().getInt("id", 0);
            int catId = intent.getExtras().getInt("cat_id", 0);
            word = intent.getExtras().getString("word", "all");
            catIds[0] = catId + "";
        }
    }

    private Integer fetchFavById() throws Exception {
        return ApiManager.getInstance().getDbHelper().getFavFlag(wordId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        favMenuItem = menu.findItem(R.id.action_fav);
        // The first icon comes from the database flag for the intent's wordId rather than from the
        // pager position, because models may still be loading when the menu is built.
        TaskRunner2.getInstance().executeWithCallback(
                this::fetchFavById,
                new TaskRunner2.ResultCallback<Integer>() {
                    @Override
                    public void onComplete(Integer fav) {
                        updateFavIcon(fav);
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        } else if (i == R.id.action_fav) {
            toggleFavorite();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleFavorite() {
        ApiManager.getInstance().getDbHelper().callInTransaction(new Callable<Void>() {
            @Override
            public Void call() {
                // Works from the model's in-memory flag: the icon and the flag flip at once, and
                // the database write runs later on a separate task.
                if (favMenuItem != null && models.size() > position) {
                    final CommonModel model = models.get(position);
                    boolean isFav = model.isFav();
                    favMenuItem.setIcon(isFav ? R.drawable.like_non_fill : R.drawable.like_fill);
                    model.setFav(!isFav);
                    // isFav holds the value from before the flip, so saveFavourite writes 0 for an
                    // item that was a favourite and 1 otherwise; for example, a favourite becomes
                    // the empty icon, model flag false and stored value 0.
                    TaskRunner2.getInstance().execute(() -> saveFavourite(model, isFav));
                }
                return null;
            }

            private Void saveFavourite(CommonModel model, boolean isFav) throws Exception {
                return ApiManager.getInstance().getDbHelper().setFavorite(model.getId(), isFav ? 0 : 1);
            }
        });
    }

    private void loadWords() {
        // The load runs in TaskRunner's async task and only then calls onComplete, so the pager is
        // never built before models is filled.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ApiManager.getInstance().getDbHelper().callInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // fills models and returns the page to open first
                        position = ApiManager.getInstance().getDbHelper().loadCommonModels(false, models, catIds, false, word, wordId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // With no rows the pager is never given an adapter and stays blank.
                if (models.size() > 0) {
                    setupPager();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        position = i;
        if (favMenuItem != null) {
            // Pages whose model id is MODEL_ID_AD hide the favourite item; word pages show it
            // again with the icon matching their in-memory flag.
            if (models.get(i).getModelId() != BaseAdModelClass.MODEL_ID_AD) {
                boolean isFav = models.get(position).isFav();
                favMenuItem.setIcon(isFav ? R.drawable.like_fill : R.drawable.like_non_fill);
                favMenuItem.setVisible(true);
            } else {
                favMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
