/*
 * Shows a swipeable pager of content items read from the local database, with favourite toggling,
 * font resizing, sharing and a path into a mock test. Startup runs setupToolbar, initView, which
 * reads the intent, and applyTheme, which starts loadItems. loadItems fills items and
 * currentPosition on a background thread, then either builds the pager or asks the server for
 * content. A successful server reply comes back through onCustomResponse and reloads from the
 * database. The test path runs fetchTestId, then either openMcq or downloadMockTest, which saves
 * questions and a MockBean before opening the MCQ screen. The testId, categoryId and mockBeans
 * fields carry state between these asynchronous steps.
 */
package com.pelnerex.learning;

import com.midanix.BaseAdModelClass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.activity.MCQActivity;
import com.pelnerex.learning.model.MockBean;
import com.pelnerex.learning.model.MockTestBean;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import app.adapters.ClickableWordPagerAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;
import app.content.TranslatorCategoryCache;
import com.jalvera.util.TtsHelper;
import app.prefs.AppPrefs;

import com.pelnerex.learning.utils.date.DateUtils;

import ads.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

/**
 * The activity is its own pager listener, click handler for the FABs, the take-test view and the
 * font dialog buttons, server response callback and word-tap listener.
 */
public class DescActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ConfigResultHandler.ResponseCallback, ClickableWordPagerAdapter.WordClickListener {

    private ClickableWordPagerAdapter adapter;
    private ViewPager viewPager;

    /**
     * Handed to the database helper in loadItems and read after it finishes; the pager adapter is
     * built over this same list.
     */
    private ArrayList<CommonModel> items = new ArrayList<>();
    /**
     * Stays empty unless the intent query is "819", so every later "819" check on this field is
     * false in the other mode.
     */
    private String query = "";
    /**
     * Single slot used only in the non-"819" mode, where it is passed to loadFavorites.
     */
    private String[] queries=new String[1];
    private String title = "";
    private int dataId;
    private FloatingActionButton fabMain, fabShare, fabFont;
    private MenuItem favMenuItem;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout takeTestView;
    private boolean dayMode;
    private View contentMain;
    /**
     * Set by the database load to the index of the starting item and by onPageSelected afterwards;
     * fav, share and the id check after loading all read it.
     */
    private int currentPosition;
    /**
     * Filled from the downloaded test and read later by the save callbacks, saveMockTest and
     * onMockTestSaved.
     */
    int testId;
    /**
     * The mapped category id that saveMockTest passes to saveMockTests.
     */
    int categoryId;
    /**
     * Built by createMockTest and read by saveMockTest on the background thread.
     */
    List<MockBean> mockBeans;
    private AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop),this);
        setupToolbar();
        initView();
        applyTheme();
        DateUtils.showMessageDialog(DescActivity.this, "activity_des", R.drawable.ic_touch_app_black_36dp,
                getString(R.string.tittle_tooltip));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
    }


    private void initView() {
        // The intent must carry a "query" string. In "819" mode query and title are kept;
        // otherwise the value goes to queries[0] and title stays empty.
        if (getIntent().getStringExtra("query").equalsIgnoreCase("819")) {
            query = getIntent().getStringExtra("query");
            title = getIntent().getStringExtra("name");
        }
        else {
            queries[0] = getIntent().getStringExtra("query");
        }
        // Id of the item to open on; 0 when the extra is absent. loadItems compares it with the
        // loaded item at currentPosition.
        dataId = getIntent().getIntExtra("data", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.vp_detail);

        fabMain = findViewById(R.id.fb_main);
        fabShare = findViewById(R.id.fb_share);
        fabFont = findViewById(R.id.fb_font);
        fabMain.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabFont.setOnClickListener(this);
        contentMain = findViewById(R.id.content_main);
        viewPager.addOnPageChangeListener(this);

        takeTestView = findViewById(R.id.tv_taketest);
        takeTestView.setOnClickListener(this);
        // The take-test entry is visible only in "819" mode.
        if (query.equalsIgnoreCase("819")) {
            takeTestView.setVisibility(View.VISIBLE);
        }
        // Back handling, lifecycle calls and the word popup below all go through this controller.
        adController = new AdController(this).attach(getWindow().getDecorView().getRootView());
    }

    private void applyTheme() {
        dayMode = AppPrefs.isDayMode(this);
        // The background is white when AppPrefs.isDayMode returns true and black otherwise.
        // setupPager passes the same flag to adapter.setDayMode.
        contentMain.setBackgroundColor(dayMode ? Color.WHITE : Color.BLACK);
        // Loading starts only after dayMode is read, so setupPager can pass it to the adapter.
        loadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        favMenuItem = menu.findItem(R.id.action_fav);
        // Favourites are hidden in "819" mode.
        if (query.equalsIgnoreCase("819")) {
            favMenuItem.setVisible(false);
        }
        // The menu may be built before items load, so the icon is set only when the list already
        // reaches currentPosition; setupPager sets it again later.
        if (items.size() > currentPosition) {
            boolean isFav = items.get(currentPosition).isFav();
            if (favMenuItem != null) {
                favMenuItem.setIcon(isFav ? R.drawable.like_fill : R.drawable.like_non_fill);
            }
        }
        return true;
    }

    private void updateFavIcon() {
        // Safe to call before the menu exists or before items load; in those cases the icon stays
        // unfilled or is not touched.
        boolean isFav = items != null && items.size() > currentPosition && items.get(currentPosition).isFav();
        if (favMenuItem != null) {
            favMenuItem.setIcon(isFav ? R.drawable.like_fill : R.drawable.like_non_fill);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_fav) {
            toggleFavourite();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The icon and model flip at once on the UI thread, and the database write follows in the
     * background with the old value. Example: isFav true shows like_non_fill, sets the model to
     * false and writes 0.
     */
    private void toggleFavourite() {
        if (items.size() <= currentPosition) {
            return;
        }
        CommonModel model = items.get(currentPosition);
        boolean isFav = model.isFav();
        favMenuItem.setIcon(isFav ? R.drawable.like_non_fill : R.drawable.like_fill);
        model.setFav(!isFav);
        TaskRunner2.getInstance().execute(() -> saveFavourite(model, isFav));
    }

    /**
     * Writes 0 when the item was a favourite and 1 when it was not, which is the inverse of the
     * old flag.
     */
    private Void saveFavourite(CommonModel model, boolean isFav) throws Exception {
        return ApiManager.getInstance().getDbHelper().setFavorite(model.getId(),
                isFav ? 0 : 1);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPageSelected(int position) {
        // Ad pages hide the main FAB, reset it to the plus icon and collapse the share and font
        // FABs. This keeps toggleFab, which reads the share FAB's visibility, in step when a
        // content page is shown again.
        currentPosition = position;
        if (items.get(position).getModelId() == BaseAdModelClass.MODEL_ID_AD) {
            fabMain.setVisibility(View.GONE);
            fabMain.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);
            takeTestView.setVisibility(View.GONE);
        } else {
            updateFavIcon();
            fabMain.setVisibility(View.VISIBLE);
            if (query.equalsIgnoreCase("819"))
            takeTestView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void loadItems() {
        // The database read runs in a transaction off the UI thread, and the helper's return value
        // becomes the start position.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (query.equalsIgnoreCase("819")) {
                    ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            currentPosition = ApiManager.getInstance().getDbHelper().loadOnlineQuestions(false,
                                    items, query, dataId);
                            return null;
                        }
                    });
                }
                else {
                    ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            currentPosition = ApiManager.getInstance().getDbHelper().loadFavorites(false,
                                    items, queries, dataId);
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The pager is built only if the item at the returned position has the requested
                // id. Otherwise content is fetched from the server. A successful reply with
                // message "819" calls loadItems again, which repeats this check.
                if (items.size() > 0) {
                    if (items.get(currentPosition).getId() == dataId) {
                        setupPager();
                    }
                    else {
                        requestData();
                    }
                }
                else {
                    // An empty result fetches from the server only in "819" mode; the favourites
                    // mode just shows an error toast.
                    if (query.equalsIgnoreCase("819")) {
                        requestData();
                    }
                    else {
                        showErrorMessage();
                    }

                }
            }
        });
    }

    private void showErrorMessage() {
        Toast.makeText(this,"Error",Toast.LENGTH_SHORT).show();
    }

    private void requestData() {
        // The reply comes back through onCustomResponse, and retry prompts come back through
        // onRetry.
        ConfigResultHandler.fetchTranslatedContent(dataId, 819, this, this);
    }

    private void setupPager() {
        // The adapter takes the stored font size and this activity as the word-tap listener.
        adapter = new ClickableWordPagerAdapter(this, items,
                AppPrefs.getFontSize(this),this);
        adapter.setDayMode(dayMode);
        viewPager.setAdapter(adapter);
        // Set after setAdapter so the pager opens on the loaded start item and not on index 0.
        viewPager.setCurrentItem(currentPosition);
        updateFavIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_main:
                toggleFab();
                break;
            case R.id.fb_font:
                showFontDialog();
                break;

            case R.id.fb_share:
                shareContent();
                break;
            case R.id.tv_taketest:
                startTest();
                break;
            // The font dialog's buttons route here. Each press moves the stored size by one, for
            // example 16 to 15 or 17.
            case R.id.dlg_minus_font:
                changeFontSize(AppPrefs.getFontSize(this) - 1);
                break;
            case R.id.dlg_plus_font:
                changeFontSize(AppPrefs.getFontSize(this) + 1);
                break;
        }
    }

    private void startTest() {
        // The lookup runs in the background, and handleTestId gets its result on the callback.
        TaskRunner2.getInstance().executeWithCallback(
                this::fetchTestId,
                this::onTestIdResult
        );
    }

    private Integer fetchTestId() throws Exception {
        // Looks up by title, which is set only in "819" mode, the only mode that shows the
        // take-test view.
        return ApiManager.getInstance().getDbHelper().findMockTestId(title);
    }

    private void onTestIdResult(Integer testId) {
        handleTestId(testId);
    }

    private void showFontDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_font, null);

        layout.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        layout.findViewById(R.id.dlg_plus_font).setOnClickListener(this);

        builder.setView(layout);
        // Size changes apply on each button press, so OK only closes the dialog.
        builder.setPositiveButton("ok", (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    private void changeFontSize(int fontSize) {
        AppPrefs.setFontSize(this, fontSize);
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Before setupPager runs, adapter is null and the exception is caught and printed. The new
        // size is still stored and is used when the adapter is created.
        try {
            adapter.setTextSize(AppPrefs.getFontSize(this));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    private void setFabVisibility(int visibility) {
        fabShare.setVisibility(visibility);
        fabFont.setVisibility(visibility);
    }

    private void toggleFab() {
        // The share FAB's visibility is treated as the expanded state; the main icon swaps between
        // plus and cross.
        boolean isVisible = fabShare.getVisibility() == View.VISIBLE;
        if (isVisible) {
            fabMain.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);
        } else {
            fabMain.setImageResource(com.landelio.R.drawable.cross);
            setFabVisibility(View.VISIBLE);
        }
    }

    private void shareContent() {
        // Shares the question and option A as plain text, with HTML tags removed. Example:
        // "<b>go</b>" and "<i>jaana</i>" become "go = jaana" plus a newline.
        NavigationUtil.shareApp(Html.fromHtml(items.get(currentPosition).getOptionQuestion())
                        .toString() + " = "
                        + Html.fromHtml(items.get(currentPosition).getOptionA()).toString()+ "\n"
                , this);
    }

    private void showSnackbar(String message) {
        // Speech is attempted only when the application and its TTS helper exist; the snackbar
        // shows in any case.
        if (AppApplication.getInstance() != null
                && AppApplication.getInstance().getTtsHelper() != null) {
            TtsHelper.speakAtRate(message, 1f);
        }
        Snackbar.make(coordinatorLayout, Html.fromHtml("<font color=\"#ffffff\">" + message + "</font>"),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCustomResponse(boolean ok, String message) {
        // Only a successful reply whose message is "819" reloads from the database. Any other
        // reply closes the loading dialog and speaks and shows the message.
        if (ok && message.equalsIgnoreCase("819")) {
            loadItems();
        } else {
            hideLoading();
            showSnackbar(message);
        }
    }

    private void hideLoading() {
        BaseUtil.hideDialog();
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        RetryHelper.handleRetry(this, retry);
    }

    private void handleTestId(int testId) {
        // This is the parameter, not the field. A positive id means the test is already stored
        // locally; 0 or less starts a download.
        if (testId > 0) {
            openMcq(testId);
        } else {
            downloadMockTest();
        }
    }

    private void openMcq(int testId) {
        Intent intent = new Intent(this, MCQActivity.class);
        intent.putExtra("data", testId);
        intent.putExtra("title", title);
        startActivity(intent);
        // The attempted flag is written in the background after the MCQ screen is started.
        TaskRunner2.getInstance().execute(() ->
                markAttempted(testId));
    }

    private static Void markAttempted(int testId) throws Exception {
        return ApiManager.getInstance().getDbHelper().setMockFlag("is_attempted", testId);
    }

    private void downloadMockTest() {
        // Mock tests are fetched by the current title. The ids in the reply must be numeric
        // strings for the parsing below.
        BaseUtil.showDialog(this, "Downloading ...", true);
        ConfigResultHandler.fetchTestByTitle(this.title, new Response.Callback<List<MockTestBean>>() {
            @Override
            public void onSuccess(List<MockTestBean> response) {
                if (response != null && response.size() > 0) {
                    // Only the first returned test is used. Its id is stored in testId, which
                    // insertMockTests, createMockTest and onMockTestSaved all read later, so it
                    // must be set first.
                    int parsedCategoryId = Integer.parseInt(response.get(0).getCategoryId());
                    testId = Integer.parseInt(response.get(0).getId());
                    // Maps the server category id through the cache. When the lookup gives 0, the
                    // server id is kept, so a server id of 12 with no mapping stays 12.
                    categoryId = TranslatorCategoryCache.getInstanceWithContext(DescActivity.this).getCategoryDateArray().get(parsedCategoryId);
                    if (categoryId == 0) {
                        categoryId = parsedCategoryId;
                    }
                    final List<MockTestBean> mockTestBeans = response;
                    TaskRunner2.getInstance().executeWithCallback(
                            () -> {
                                return ApiManager.getInstance().getDbHelper().saveMockQuestions(mockTestBeans, testId);
                            },
                            result -> {
                                // createMockTest gets the unmapped server category id for the
                                // bean. saveMockTest uses the mapped categoryId field.
                                createMockTest(parsedCategoryId);
                            }
                    );
                } else {
                    Toast.makeText(DescActivity.this, "Error in downloading", Toast.LENGTH_SHORT).show();
                }
                // Runs as soon as the save is queued, not when the save finishes.
                BaseUtil.hideDialog();
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.hideDialog();
                Toast.makeText(DescActivity.this, "Error in downloading", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createMockTest(int categoryId) {
        // A single MockBean carrying the current testId and title. It is written by
        // saveMockTest, and the MCQ screen opens after that write.
        mockBeans = new ArrayList<>(1);
        MockBean bean = new MockBean();
        // Ids are stored as strings. The category comes from the parameter, while the testId field
        // supplies the id.
        bean.setCategoryId("" + categoryId);
        bean.setId("" + testId);
        bean.setTitle(title);
        mockBeans.add(bean);
        // The bean is saved first, and onMockTestSaved opens the MCQ screen once the save
        // completes.
        TaskRunner2.getInstance().executeWithCallback(
                this::saveMockTest,
                this::onMockTestSaved
        );
    }

    private Void saveMockTest() throws Exception {
        // Uses the categoryId field, which holds the mapped value, and not the parameter given to
        // createMockTest.
        return ApiManager.getInstance().getDbHelper().saveMockTests(mockBeans, categoryId);
    }

    private void onMockTestSaved(Void result) {
        openMcq(testId);
    }

    @Override
    public void onWordSelected(String word, String englishMeaning) {
        // Shows only the English meaning in the controller's popup.
        if (adController != null) {
            adController.getWordPopup().show(englishMeaning);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves only once the ad controller allows it.
        if (adController == null || adController.isBackAllowed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Forwards the lifecycle event to the ad controller once initView has created it.
        super.onStart();
        if (adController != null) {
            adController.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }
}
