/*
 * Shows a swipeable pager of articles read from the local database, with favourite, read-tracking,
 * font size and share actions. onCreate wires the views, reads the intent extras and loads the
 * list on a background task. In category mode an empty list triggers a one-time download, either
 * at once or after a config-loaded broadcast, and the rows are then read back from the database.
 * The field position tracks the current page and most actions index items with it, so it must stay
 * below the list size. Sharing saves the page as a PNG or, in web view mode, hands the WebView to
 * PdfExportTask, whose callbacks share the file and reload the page.
 */
package com.pelnerex.learning.advance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.BrowserActivity;

import latest.hindi.english.translator.R;

import app.database.LearningDbHelper;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import com.pelnerex.learning.utils.FileUtils;
import app.prefs.AppPrefs;

import adapters.ArticlePagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.pelnerex.learning.advance.model.AdBannerConfig;
import com.pelnerex.learning.advance.model.PdfContent;

public class AdvanceDescActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Request code matched in onRequestPermissionsResult to resume saving once storage access is
     * granted.
     */
    private static final int REQUEST_WRITE_STORAGE = 11;
    private ViewPager pager;
    private LearningDbHelper database;
    /**
     * Articles shown by the pager, refilled in place by loadItems; every lookup by position
     * assumes position is below its size.
     */
    private final ArrayList<AdBannerConfig> items = new ArrayList<>();
    private ArticlePagerAdapter adapter;
    private Activity activity;
    private int dataId, catId;
    private String query = "";
    private boolean dayMode;
    private MenuItem favMenuItem, optionMenuItem;
    private FloatingActionButton fabMain, fabFont, fabShare;
    private boolean categoryMode = false;
    private View contentView;
    /**
     * Index of the current page, set first from the start index that loadArticles returns and then
     * by onPageSelected.
     */
    private int position;
    /**
     * Lets an empty load in category mode trigger a network fetch only once; loadItems flips it to
     * false before fetching, so a second empty result shows the error instead of fetching again.
     */
    private boolean fetchPending = true;
    private RelativeLayout adLayout;
    private View emptyView;
    private boolean webViewMode;
    private LinearLayout moreLayout;
    private TextView applyOnlineView, readDetailsView;
    /**
     * Also used by PdfExportTask and PdfSaveCallback to post the export and the later re-render.
     */
    Handler handler = new Handler();

    /**
     * Flips the current item's favourite state, which the item's visible flag holds. The icon and
     * the in-memory flag change at once, and the database gets the new value: if fav was true, the
     * column is written 0 and the icon becomes the outline.
     */
    private void toggleFavorite() {
        if (items != null && items.size() > position) {
            if (database == null || favMenuItem == null) return;
            final boolean fav = items.get(position).isVisible();
            favMenuItem.setIcon(fav ? R.drawable.like_non_fill : R.drawable.like_fill);
            items.get(position).setVisible(!fav);
            database.runInTransaction(() -> {
                database.updateArticleField(items.get(position).getPosition(), database.isFavColumn, fav ? 0 : 1, catId);
                return null;
            });
        }
    }

    /**
     * Reads the intent extras that later steps rely on, so it must run after initView, since it
     * colours contentView, and before registerConfigReceiver, which reads categoryMode.
     */
    private void initData() {
        database = AppApplication.getInstance().getLearningDbHelper();
        dayMode = AppPrefs.isDayMode(this);
        // getStringExtra returns null when the extra is absent, replacing the empty default, and
        // loadArticles receives it as is.
        query = getIntent().getStringExtra("query");
        dataId = getIntent().getIntExtra("data", 0);
        catId = getIntent().getIntExtra("cat_id", 0);
        webViewMode = getIntent().getBooleanExtra("web_view", false);
        categoryMode = getIntent().getBooleanExtra("Category", false);
        contentView.setBackgroundColor(dayMode ? Color.WHITE : Color.BLACK);
        loadItems();
    }

    /**
     * Runs loadArticles inside a transaction on the TaskRunner, collecting rows into a local list
     * and the start page into a one-element array, because the lambda cannot assign a local
     * variable. onComplete then swaps the rows into items and picks one of three outcomes: build
     * the pager, fetch from the network once, or show an error.
     */
    private void loadItems() {
        final ArrayList<AdBannerConfig> loaded = new ArrayList<>();
        final int[] start = new int[1];
        TaskRunner.getInstance().executeAsync(() -> {
            database.runInTransaction(() -> {
                start[0] = database.loadArticles(loaded, query, dataId, catId, webViewMode);
                return null;
            });
            return null;
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                items.clear();
                items.addAll(loaded);
                position = start[0];
                if (items.size() > 0) {
                    new Handler().postDelayed(() -> {
                        setupPager();
                    }, 100);
                } else if (categoryMode && fetchPending) {
                    fetchPending = !fetchPending;
                    fetchArticle();
                } else {
                    showErrorMessage();
                }
            }
        });
    }

    /**
     * True only between registerConfigReceiver and the first unregister, so onDestroy does not
     * unregister a second time.
     */
    private boolean receiverRegistered = false;
    /**
     * One-shot receiver for the config-loaded broadcast: if nothing has been loaded yet it retries
     * fetchArticle, which needs the config, then unregisters itself.
     */
    BroadcastReceiver configLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (items.size() == 0) fetchArticle();
            try {
                unregisterReceiver(configLoadedReceiver);
                receiverRegistered = false;
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    };

    /**
     * Opens a button link. A value containing "http" (so also https) goes to BrowserActivity, and
     * anything else is treated as a path under the API base URL and downloaded as a PDF; for
     * example "docs/a.pdf" is fetched from AppPrefs.getApiUrl(this) + "docs/a.pdf". Empty or null
     * links do nothing.
     */
    private void openLink(String link, String content) {
        if (!NavigationUtil.isNullOrEmpty(link)) {
            if (!link.contains("http")) {
                // The current time, truncated to int, serves as the download id.
                int _id = (int) System.currentTimeMillis();
                NavigationUtil.downloadPdf(this, _id, content, link, AppPrefs.getApiUrl(this) + link, content, true, false);
            } else {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("data", link);
                intent.putExtra("Category", false);
                intent.putExtra("_Click_Article", items.get(position).getTitle());
                startActivity(intent);
            }
        }
    }

    /**
     * Downloads the article by dataId while showing the empty view and a progress dialog, and does
     * nothing offline. The request is sent only when the config is loaded; in category mode the
     * receiver calls this again once it is. On success the rows are read back through loadItems,
     * and on failure the activity finishes.
     */
    private void fetchArticle() {
        if (!NavigationUtil.isConnected(this)) {
            return;
        }
        try {
            emptyView.setVisibility(View.VISIBLE);
            BaseUtil.showDialog(this, "Downloading ...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppApplication.getInstance().getConfigManager().isConfigLoaded())
            ConfigResultHandler.fetchContentById("" + dataId, new ConfigResultHandler.WordCallback() {
                @Override
                public void onResult(boolean success, PdfContent content) {
                    emptyView.setVisibility(View.GONE);
                    try {
                        BaseUtil.hideDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (success) loadItems();
                    else finish();
                }
            }, catId, false);
    }

    /**
     * Builds the adapter and shows the start page. It is only called when items is non-empty,
     * which updateButtonVisibility and recordView rely on because they index items directly. The
     * favourite icon update covers the case where the options menu was created before the data
     * arrived.
     */
    private void setupPager() {
        adapter = new ArticlePagerAdapter(this, items, AppPrefs.getFontSize(this));
        adapter.setDayTheme(dayMode);
        adapter.setUseWebView(webViewMode);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        updateFavIcon();
        recordView();
        updateButtonVisibility();
        setTextColor(AppPrefs.isDayMode(this) ? Color.DKGRAY : Color.WHITE);
        if (!NavigationUtil.isNullOrEmpty(null) && AppPrefs.isOverlayEnabled(this)) {
            findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the current article read when its enabled flag is false by writing 1 to the read
     * column; only the database row changes, not the item.
     */
    private void recordView() {
        final AdBannerConfig item = items.get(position);
        if (!item.isEnabled()) {
            database.runInTransaction(() -> {
                database.updateArticleField(items.get(position).getPosition(), database.isReadColumn, 1, catId);
                return null;
            });
        }
    }

    private void onArticleChanged(AdBannerConfig item) {
    }

    /**
     * Shows a dialog, then picks the export. Web view mode above API 20 (KITKAT_WATCH) saves a
     * PDF, web view mode on older versions shares the title text instead, and text mode saves a
     * PNG. The dialog is hidden as soon as this returns, while the PDF itself is written later
     * from the handler.
     */
    private void saveArticle() {

        try {
            showCreatingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webViewMode)
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                saveAsPdf();
            } else {
                NavigationUtil.shareArticle(activity, items.get(position).getTitle() + "\n", items.get(position).getPosition(), catId, webViewMode);
            }
        else
            saveAsImage();
        try {
            BaseUtil.hideDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the current page's WebView with the description plus a link to the article, then
     * posts PdfExportTask 100 ms later. The file name joins category and article position, so
     * catId 3 and position 42 give "3-42.pdf". The page view is found by a tag equal to the page
     * index.
     */
    private void saveAsPdf() {
        if (items != null && items.size() > position) {
            String url = NavigationUtil.buildArticleUrl(items.get(position).getPosition(), catId, webViewMode);
            final AdBannerConfig item = items.get(position);

            String fileName = catId + "-" + items.get(position).getPosition() + ".pdf";
            File dir = FileUtils.getStorageDir(this);
            String appName = getString(com.video.R.string.app_name);
            View layout = pager.findViewWithTag(position);
            WebView webView = layout.findViewById(R.id.wv_desc);

            String fullDescription = item.getUrl() + "\n" + "Click here to open: <a href=\"" + url + "\">" + url + "</a>";

            loadWebContent(webView, fullDescription, item);
            handler.postDelayed(new PdfExportTask(this, webView, appName, dir, fileName, item), 100);
            loadWebContent(webView, fullDescription, item);
        }
    }

    /**
     * Captures the details layout of the current page into a PNG and shares it. The tv_desc lookup
     * checks that the page uses the text layout; without it the method does nothing. Any error is
     * only printed.
     */
    private void saveAsImage() {
        try {
            if (pager != null) {
                View currentView = pager.findViewWithTag(position);

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                if (currentView != null) {
                    if (currentView.findViewById(R.id.tv_desc) != null) {
                        TextView textView = currentView.findViewById(R.id.tv_desc);
                        LinearLayout detailsLayout = currentView.findViewById(R.id.ll_detail);
                        Bitmap detailsBitmap = captureViewBitmap(detailsLayout);

                        // Uses the same naming as the PDF, for example "3-42.png".
                        String imageName = catId + "-" + items.get(position).getPosition() + ".png";
                        File file = FileUtils.getStorageDir(activity);
                        // mkdir creates only the last directory level.
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File image = new File(file, imageName);
                        FileOutputStream fOut = new FileOutputStream(image);

                        try {
                            // PNG is lossless, so the quality argument 100 has no effect.
                            detailsBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                        } finally {
                            fOut.close();
                        }
                        shareFile(image);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB bitmap; the view must already be
     * measured, because a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shares a saved file through a content URI together with the article URL. The authority is
     * the package name plus a string resource and must match the provider declared in the
     * manifest. Called from saveAsImage and PdfSaveCallback.
     */
    void shareFile(File file) {
        String url = NavigationUtil.buildArticleUrl(items.get(position).getPosition(), catId, webViewMode);
        Uri uri = FileProvider.getUriForFile(AppApplication.getInstance(), getPackageName() + getString(com.landelio.R.string.file_provider), file);
        NavigationUtil.shareImage(activity, uri, url);
    }

    /**
     * The dialog's minus and plus buttons route to this activity's onClick, so each tap changes
     * the size at once; OK only dismisses.
     */
    private void showFontDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_font, null);
        (mView.findViewById(R.id.dlg_minus_font)).setOnClickListener(this);
        (mView.findViewById(R.id.dlg_plus_font)).setOnClickListener(this);
        mBuilder.setView(mView);
        mBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_plus_font:
                changeFontSize(AppPrefs.getFontSize(this) + 1, AppPrefs.getZoomSize(this) + 10);
                break;
            case R.id.dlg_minus_font:
                changeFontSize(AppPrefs.getFontSize(this) - 1, AppPrefs.getZoomSize(this) - 10);
                break;
            case R.id.fb_main:
                toggleFab();
                break;
            case R.id.fb_share:
                checkStoragePermission();
                break;
            case R.id.fb_font:
                showFontDialog();
                break;
            // Acts only when the button has text. Apply-online opens getButtonText and
            // read-details opens getImageUrl.
            case R.id.tv_apply_online:
                if (items != null && items.size() > position && !NavigationUtil.isNullOrEmpty(applyOnlineView.getText().toString())) {
                    openLink(items.get(position).getButtonText(), applyOnlineView.getText().toString());
                }
                break;
            case R.id.tv_read_details:
                if (items != null && items.size() > position && !NavigationUtil.isNullOrEmpty(readDetailsView.getText().toString())) {
                    openLink(items.get(position).getImageUrl(), readDetailsView.getText().toString());
                }
                break;
        }
    }

    /**
     * Uses the share button's visibility as the open state and swaps both the FAB icon and the
     * menu icon. optionMenuItem must already exist, so this needs the options menu to have been
     * created.
     */
    private void toggleFab() {
        if (fabShare.getVisibility() == View.VISIBLE) {
            fabMain.setImageResource(R.drawable.plus_white);
            optionMenuItem.setIcon(R.drawable.plus_white);
            setFabVisibility(View.GONE);
        } else {
            fabMain.setImageResource(com.landelio.R.drawable.cross);
            optionMenuItem.setIcon(com.landelio.R.drawable.cross);
            setFabVisibility(View.VISIBLE);
        }
    }

    private void setFabVisibility(int visibility) {
        fabShare.setVisibility(visibility);
        fabFont.setVisibility(visibility);
    }

    private void setTextColor(int color) {
        readDetailsView.setTextColor(color);
        applyOnlineView.setTextColor(color);
    }

    private void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Pushes the stored font size to the adapter and redraws the pages; before setupPager the
     * adapter is null and the resulting exception is caught and printed.
     */
    private void refreshAdapter() {
        try {
            adapter.setTextSize(AppPrefs.getFontSize(this));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the adapter; called by saveAsPdf and RenderAfterSaveRunnable.
     */
    void loadWebContent(WebView webView, String content, AdBannerConfig item) {
        try {
            adapter.loadWebContent(webView, content, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Web view pages scale by zoom and text pages by font size, so only one preference is saved
     * per tap.
     */
    private void changeFontSize(int fontSize, int zoomSize) {
        if (webViewMode) {
            AppPrefs.setZoomSize(this, zoomSize);
        } else {
            AppPrefs.setFontSize(this, fontSize);
        }
        refreshAdapter();
    }

    /**
     * Finds views and wires listeners; the empty view starts hidden until fetchArticle shows it.
     */
    private void initView() {
        emptyView = findViewById(com.video.R.id.ll_no_data);
        emptyView.setVisibility(View.GONE);
        pager = findViewById(R.id.vp_detail);
        fabMain = findViewById(R.id.fb_main);
        fabShare = findViewById(R.id.fb_share);
        fabFont = findViewById(R.id.fb_font);
        fabMain.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabFont.setOnClickListener(this);
        contentView = findViewById(R.id.content_main);
        pager.addOnPageChangeListener(this);
        adLayout = findViewById(R.id.ll_ad);
        applyOnlineView = findViewById(R.id.tv_apply_online);
        readDetailsView = findViewById(R.id.tv_read_details);
        moreLayout = findViewById(R.id.ll_more);
        applyOnlineView.setOnClickListener(this);
        readDetailsView.setOnClickListener(this);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Article");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc_advance);
        activity = this;
        setupToolbar();
        initView();
        initData();
        NavigationUtil.showBannerAd(adLayout, this);
        if (NavigationUtil.isOffline(this)) {
            NavigationUtil.showNoInternetToast(this);
        }
        registerConfigReceiver();
    }

    /**
     * Listens for the package-scoped config-loaded action only in category mode, the only mode
     * that fetches from the network.
     */
    private void registerConfigReceiver() {
        if (categoryMode) {
            IntentFilter filter = new IntentFilter(getPackageName() + "_config_loaded");
            // From API 33 an app broadcast receiver must say whether it is exported.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                registerReceiver(configLoadedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(configLoadedReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_desc_advance, menu);
        favMenuItem = menu.findItem(R.id.action_fav);
        optionMenuItem = menu.findItem(R.id.action_option);
        if (items.size() > position) {
            final boolean fav = items.get(position).isVisible();
            MenuItem item = favMenuItem;
            if (item != null)
                item.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered)
            try {
                unregisterReceiver(configLoadedReceiver);
            } catch (Exception exe) {
                exe.printStackTrace();
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_fav:
                toggleFavorite();
                return true;


            case R.id.action_option:
                toggleFab();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Saves at once when access is granted or storage is app-private, otherwise asks for it and
     * resumes in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From API 30 the files are app-private (FileUtils.getStorageDir) and need no permission.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED || !FileUtils.isLegacyStorage()) {
            saveArticle();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }


    /**
     * Shows the filled icon only when position is in range and the current item's visible flag is
     * set.
     */
    private void updateFavIcon() {
        boolean fav = items != null && items.size() > position && items.get(position).isVisible();
        if (favMenuItem != null)
            favMenuItem.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);
    }

    /**
     * Shows each link button only when its value is non-empty, and the row holding them when at
     * least one is. For example, with button text set and the image URL empty, the row and apply
     * button show and read-details is hidden.
     */
    private void updateButtonVisibility() {
        final AdBannerConfig item = items.get(position);

        if (!NavigationUtil.isNullOrEmpty(item.getButtonText())
                || !NavigationUtil.isNullOrEmpty(item.getImageUrl())) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        applyOnlineView.setVisibility(NavigationUtil.isNullOrEmpty(item.getButtonText()) ? View.GONE : View.VISIBLE);
        readDetailsView.setVisibility(NavigationUtil.isNullOrEmpty(item.getImageUrl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onPageSelected(int i) {
        position = i;
        if (items.get(i).getPosition() == 0) {
            adLayout.setVisibility(View.GONE);
            fabMain.setVisibility(View.GONE);
            fabMain.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);
            if (favMenuItem != null) favMenuItem.setVisible(false);
        } else {
            if (favMenuItem != null) favMenuItem.setVisible(true);
            recordView();
            updateFavIcon();
            fabMain.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
        }
        updateButtonVisibility();
        onArticleChanged(items.get(i));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveArticle();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Exceptions are caught inside, so the callers' try blocks never receive one.
     */
    private void showCreatingDialog() throws Exception {
        try {
            BaseUtil.showDialog(this, "Creating file", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the overlay and turns the preference off, so setupPager does not show it again.
     */
    public void overlayOnClick(View view) {
        view.setVisibility(View.GONE);
        AppPrefs.setOverlayEnabled(this, false);
    }

}
