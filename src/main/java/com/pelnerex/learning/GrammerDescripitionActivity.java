/*
 * Shows a swipeable pager of HTML entries starting at a chosen entry, with floating buttons to
 * share the current entry or change the web font size, and a favourite toggle in the toolbar.
 * onCreate reads extras and binds views, then applyTheme reads the day-mode preference and calls
 * loadData. loadData fills the shared models list and the start position inside a database
 * transaction on a background thread. When it completes, the adapter is built; if nothing came
 * back for a notification launch, that one entry is downloaded once and the load is repeated, and
 * otherwise the screen closes. Page callbacks keep position and lastScrollX current, and the
 * share, favourite and font actions read them.
 */
package com.pelnerex.learning;

import com.midanix.BaseAdModelClass;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import latest.hindi.english.translator.R;

import app.adapters.WebViewPagerAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;
import app.prefs.AppPrefs;

import com.pelnerex.learning.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class GrammerDescripitionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, WebViewPagerAdapter.HtmlItemListener {

    /**
     * Filled in place by the database helper on a background thread, and read on the main thread
     * only after the load callback fires.
     */
    private ArrayList<CommonModel> models = new ArrayList<>();
    /**
     * One-element array holding cat_id as a string, such as "7" for category 7, in the form the
     * common-model loader takes.
     */
    private String[] categoryIds = new String[1];
    private String word;

    private FloatingActionButton mainFab;
    private FloatingActionButton shareFab;
    private FloatingActionButton fontFab;
    /**
     * Index of the shown entry: first set from the loader's return value, then by onPageSelected
     * on each page change.
     */
    private int position;

    private WebViewPagerAdapter pagerAdapter;
    private ViewPager pager;
    private View contentView;
    /**
     * Despite its name, this holds a page index reported by onPageScrolled, not a pixel offset;
     * sharing reads the entry at this index.
     */
    private int lastScrollX = 0;
    private boolean showFavMenu;
    private String fromActivity = "";
    private boolean fromNotification = false;
    private boolean favCheck = false;
    private int id;
    private MenuItem favMenuItem;

    /**
     * Defaults apply per key: word "all", showFavMenu true, and id and cat_id 0.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id", 0);
            int categoryId = bundle.getInt("cat_id", 0);
            word = bundle.getString("word", "all");
            fromActivity = bundle.getString("fromActivity", "");
            fromNotification = bundle.getBoolean("isFromNotification", false);
            favCheck = bundle.getBoolean("favcheck", false);
            showFavMenu = bundle.getBoolean("showFavMenu", true);
            categoryIds[0] = categoryId + "";
        }
    }

    /**
     * The share button's visibility acts as the expanded flag: if it is visible the buttons
     * collapse and the icon becomes a plus, otherwise they expand and the icon becomes a cross.
     */
    private void toggleFabs() {

        if (shareFab.getVisibility() == View.VISIBLE) {
            mainFab.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);

        } else {
            mainFab.setImageResource(com.landelio.R.drawable.cross);
            setFabVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("RestrictedApi")
    private void setFabVisibility(int visibility) {
        shareFab.setVisibility(visibility);
        fontFab.setVisibility(visibility);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showCurrentPage() {
        // Jumps the pager to the index the loader returned.
        pager.setCurrentItem(position);

    }

    /**
     * Saves the new size and then refreshes the pages; for example, a stored size of 50 becomes 40
     * after a minus tap and 60 after a plus tap.
     */
    private void changeFontSize(int size) {
        AppPrefs.setWebFontSize(this, size);
        refreshAdapter();
    }

    private boolean dayMode;

    private void applyTheme() {
        dayMode = AppPrefs.isDayMode(GrammerDescripitionActivity.this);
        // dayMode must be set before loadData, because setupAdapter passes it to the adapter.
        contentView.setBackgroundColor(dayMode ? Color.WHITE : Color.BLACK);

        // Loading starts only after the theme value is read, so setupAdapter sees the current
        // dayMode.
        loadData();
    }

    private void bindViews() {
        pager = findViewById(R.id.vp_detail);
        dayMode = AppPrefs.isDayMode(this);

        mainFab = findViewById(R.id.fb_main);
        shareFab = findViewById(R.id.fb_share);
        fontFab = findViewById(R.id.fb_font);
        mainFab.setOnClickListener(this);
        shareFab.setOnClickListener(this);
        fontFab.setOnClickListener(this);
        contentView = findViewById(R.id.content_main);
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc_grammer);

        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        readExtras();
        setupToolbar();

        bindViews();
        // At this point models is still empty and position is 0, so the size guard skips the
        // lookup.
        loadFavoriteState();
        applyTheme();
        DateUtils.showMessageDialog(GrammerDescripitionActivity.this, "grammar_des", R.drawable.ic_touch_app_black_36dp, getString(R.string.tittle_tooltip));
    }


    /**
     * Both branches return the start index and fill models: a "subgrammer" caller goes through the
     * grammar index lookup, and any other caller through the filtered loader using the category,
     * favourite flag, word, id and notification flag. The transaction wraps whichever query runs.
     */
    private void loadData() {
        TaskRunner.getInstance().executeAsync(
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() {
                                if (fromActivity.equalsIgnoreCase("subgrammer")) {
                                    position = ApiManager.getInstance().getDbHelper().findGrammarIndex(false, models, id);
                                } else {
                                    position = ApiManager.getInstance().getDbHelper().loadCommonModelsWithFav(false, models, categoryIds, favCheck, word, id, fromNotification);
                                }
                                return null;

                            }
                        });

                        return null;
                    }
                },
                new TaskRunner.Callback<Void>() {
                    @Override
                    public void onComplete(Void signal) {
                        // With at least one entry the pager is built; an empty result leads either
                        // to a single download attempt or to closing the screen.
                        if (models.size() > 0) {
                            setupAdapter();
                        } else {
                            // Only a notification launch gets a download, keyed by the entry id.
                            // Because downloadAttempted is set in the response, a second empty
                            // load finishes the screen instead of looping.
                            if (fromNotification && !downloadAttempted) {
                                ConfigResultHandler.fetchContentByProductIds(new String[]{id + ""}, new ConfigResultHandler.ResponseCallback() {
                                    @Override
                                    public void onCustomResponse(boolean success, String message) {
                                        downloadAttempted = true;
                                        if (success) {
                                            // The reload runs the same queries again and fills the
                                            // same models list.
                                            loadData();
                                        } else finish();

                                    }

                                    @Override
                                    public void onRetry(NetworkListener.Retry retry) {
                                        // Here this is the anonymous response callback, not the
                                        // activity, so the helper's retry path reports back to
                                        // this download.
                                        RetryHelper.handleRetry(this, retry);
                                    }
                                }, 0);
                            } else
                                finish();
                        }

                    }
                }
        );
    }

    /**
     * Set only in the download response, then checked by the next empty load.
     */
    private boolean downloadAttempted = false;

    private void setupAdapter() {
        // The adapter takes the current font size, the loaded entries and this activity as its
        // HTML item listener, and then the dayMode read in applyTheme.
        pagerAdapter = new WebViewPagerAdapter(this, models, AppPrefs.getFontSize(this), this);
        pagerAdapter.setDayMode(dayMode);
        pager.setAdapter(pagerAdapter);
        // Posted so the jump to position happens after the new adapter is attached, rather than in
        // the same call that attaches it.
        pager.post(this::showCurrentPage);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_main:
                toggleFabs();
                break;
            case R.id.fb_share:
                // The guard checks position, but the text comes from the entry at lastScrollX: a
                // special category shares its description, and any other shares its question.
                // Html.fromHtml strips the markup first.
                if (models != null && models.size() > position) {
                    if (NavigationUtil.isSpecialCategoryId(models.get(lastScrollX).getCategoryId()))
                        NavigationUtil.shareApp(Html.fromHtml(models.get(lastScrollX).getDescription()).toString(), this);
                    else
                        NavigationUtil.shareApp(Html.fromHtml(models.get(lastScrollX).getOptionQuestion()).toString(), this);
                }
                break;

            // The font dialog's buttons use this activity as their listener, so their clicks land
            // here; each tap moves the stored size by 10.
            case R.id.dlg_minus_font: {
                changeFontSize(AppPrefs.getWebFontSize(this) - 10);
            }
            break;
            case R.id.dlg_plus_font: {
                changeFontSize(AppPrefs.getWebFontSize(this) + 10);
            }
            break;
            case R.id.fb_font:
                showFontDialog();

                break;

        }
    }

    /**
     * The dialog view is inflated fresh each time, and its buttons are wired to this activity; the
     * dialog stays open through repeated taps until OK dismisses it.
     */
    private void showFontDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_font, null);
        view.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        view.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        builder.setView(view);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * pagerAdapter is null until the first load completes, so a font change before then throws,
     * and the exception is caught here.
     */
    private void refreshAdapter() {
        try {
            pagerAdapter.setTextSize(AppPrefs.getFontSize(this));
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The favourite item exists only when showFavMenu is set; its icon comes from a background
        // flag lookup in which 1 means favourite.
        if (showFavMenu) {
            getMenuInflater().inflate(R.menu.menu_desc, menu);

            favMenuItem = menu.findItem(R.id.action_fav);
            if (models != null && models.size() > position) {

                TaskRunner.getInstance().executeAsync(
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                return ApiManager.getInstance().getDbHelper().getFavFlag(models.get(position).getId()) == 1;
                            }
                        },
                        b -> GrammerDescripitionActivity.this.updateFavIcon(b)
                );
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home falls through to the superclass return value rather than returning true.
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else if (id == R.id.action_fav) {
            toggleFavorite();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Works only after the menu exists and while position is in range. The icon switches to the
     * opposite of the current state and the model flag flips at once; the database write follows
     * in the background.
     */
    private void toggleFavorite() {
        if (favMenuItem != null && models.size() > position) {
            boolean fav = models.get(position).isFav();
            favMenuItem.setIcon(fav ? R.drawable.like_non_fill : R.drawable.like_fill);

            models.get(position).setFav(!fav);
            // Captured before the background write, so it updates this entry even if the user
            // swipes away first.
            final CommonModel item = models.get(position);
            TaskRunner2.getInstance().execute(
                    () -> saveFavourite(item, fav)
            );

        }
    }

    private Void saveFavourite(CommonModel item, boolean wasFav) throws Exception {
        // The stored value is the opposite of the old state: a favourite (true) is written as 0
        // and a non-favourite as 1.
        return ApiManager.getInstance().getDbHelper().setFavorite(item.getId(), wasFav ? 0 : 1);
    }

    private void loadFavoriteState() {
        if (models != null && models.size() > position) {
            TaskRunner2.getInstance().executeWithCallback(
                    () -> fetchFavoriteState(),
                    new TaskRunner2.ResultCallback<Integer>() {
                        @Override
                        public void onComplete(Integer flag) {
                            refreshFavIcon(flag);
                        }
                    }
            );
        }
    }

    private Integer fetchFavoriteState() throws Exception {
        // Reads the favourite flag of the entry at the current position; callers check the range
        // before this runs.
        return ApiManager.getInstance().getDbHelper().getFavFlag(models.get(position).getId());
    }

    private void refreshFavIcon(int favFlag) {
        // Only a flag of exactly 1 counts as favourite; any other value shows the empty icon.
        boolean fav = favFlag == 1;
        if (favMenuItem != null) favMenuItem.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);
    }

    /**
     * Does nothing until the options menu has been created.
     */
    private void updateFavIcon(Boolean b) {
        if (favMenuItem != null)
            favMenuItem.setIcon(b ? R.drawable.like_fill : R.drawable.like_non_fill);
    }


    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe this position is the leftmost visible page, so it can differ from the
        // page finally selected.
        this.lastScrollX = position;

    }

    @Override
    public void onPageSelected(int position) {
        // position updates even before the menu exists. After that, ad pages hide the favourite
        // item and all three buttons, while content pages show the main button collapsed along
        // with their own favourite state.
        this.position = position;
        if (favMenuItem != null) {
            if (models != null && models.size() > position && models.get(position).getModelId() != BaseAdModelClass.MODEL_ID_AD) {
                boolean fav = models.get(position).isFav();
                favMenuItem.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);
                favMenuItem.setVisible(true);
                mainFab.show();
                mainFab.setImageResource(R.drawable.plus_white);
                setFabVisibility(View.GONE);

            } else {
                favMenuItem.setVisible(false);
                shareFab.hide();
                fontFab.hide();
                mainFab.hide();
            }

        }

    }

}
