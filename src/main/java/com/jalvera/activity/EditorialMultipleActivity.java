package com.jalvera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.ads.AdController;
import app.core.AppContainer;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.ViewIds;
import app.editorial.AppPreferences;
import app.editorial.AppUtils;
import app.editorial.EditorialLog;
import app.editorial.EditorialUi;
import app.editorial2.EditorialDatabase;
import app.listener.CategoryNamesCallback;
import app.listener.CategoryRegistry;
import app.listener.ContentCallback;
import app.listener.FontSizeListener;
import app.listener.SelectionListener;
import app.listener.SubjectIdStore;
import app.model.CategoryProperty2;
import app.model.ContentItem;
import app.model.ContentResponse;
import app.model.EditorialProperty;
import app.model.SearchItem;
import app.translate.Translator;
import ui.list.ContentPagerAdapter;

/**
 * Shows editorial items in a ViewPager. When the category type is 0 it shows only the item passed
 * in, otherwise it loads a page of items from the database. It can wait for a config broadcast and
 * fetch content over the network when the database gives nothing.
 */
public class EditorialMultipleActivity extends PageAdsAppCompactActivity implements ViewPager.OnPageChangeListener, FontSizeListener, CategoryRegistry {

    int currentIndex;
    ArrayList<ContentItem> items = new ArrayList<>();
    ContentItem editorialItem;
    EditorialDatabase dbHelper;

    private boolean darkMode;
    private EditorialUi textHelper;
    private View rootView;
    private ContentPagerAdapter pagerAdapter;
    private EditorialProperty editorialProperty;
    private CategoryProperty2 editorialInfo;
    private ViewPager viewPager;
    private View loadingView;
    private Translator dataLoader;
    private Typeface typeface;
    private String editorialKey = "";
    private boolean waitForConfig = false;
    /**
     * Starts true and is flipped to false on the first empty load, so loadConfig is retried from
     * loadEditorialData at most once per activity.
     */
    private boolean retried = true;
    /**
     * Tracks registration so onDestroy only unregisters a receiver that is still registered.
     */
    private boolean receiverRegistered = false;
    private int itemId;
    int editorialType;
    private SparseArray<String> pointTitles;
    private boolean singleMode;
    /**
     * Unregisters itself after the first delivery, so at most one broadcast is handled. The flag
     * is cleared so onDestroy does not unregister it a second time.
     */
    BroadcastReceiver configLoadedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(items==null){
                loadConfig();
            }

            try {
                unregisterReceiver(this);
                receiverRegistered = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    private AdController adManager;
    private SubjectIdStore viewMode = SubjectIdStore.NORMAL;
    private MenuItem cancelItem;
    private MenuItem doneItem;
    private MenuItem notesItem;
    private MenuItem searchItem;
    private MenuItem favoriteItem;
    private MenuItem shareItem;
    private MenuItem pointInfoItem;
    private SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void onAddPointRequested() {
            setViewMode(SubjectIdStore.TAKE_NOTE);
            AppUtils.showAlertDialog(EditorialMultipleActivity.this, "Add Point", "Point selection mode is enabled");
        }

        @Override
        public void onPointsSelected(CharSequence points) {
            addPoint(points);
        }
    };

    /**
     * An empty or null selection only shows a toast. Otherwise the save runs on a background
     * thread, and its success toast shows only after that task completes.
     */
    private void addPoint(CharSequence points) {

        if(TextUtils.isEmpty(points)){
            Toast.makeText(EditorialMultipleActivity.this, "Please select points", Toast.LENGTH_SHORT).show();
            return;
        }
        TaskRunner.getInstance().executeAsync(new AddPointTask(this, points), new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                Toast.makeText(EditorialMultipleActivity.this, "Point added successful.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The index is checked against the list size because this runs before items are loaded too.
     * The menu item is null until onCreateOptionsMenu has run.
     */
    private void updateFavoriteIcon(){
        boolean isFav = false;
        if(items!=null&&items.size()>currentIndex){
            isFav = items.get(currentIndex).isFav();
        }
        if(favoriteItem!=null){
            favoriteItem.setIcon(isFav ? DrawableIds.ic_saved : DrawableIds.ic_save);
        }
    }

    /**
     * Marks the current item as read in the database unless it is already read. currentIndex is
     * read when the task runs, so a fast page change can mark the newer page.
     */
    private void recordView() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        if (!items.get(currentIndex).isRead()) {
                                            dbHelper.callDBFunction(new Callable<Void>() {
                                                @Override
                                                public Void call() throws Exception {
                                                    dbHelper.updateField(items.get(currentIndex).getId(), EditorialDatabase.isReadColumn
                                                            , 1, editorialType);
                                                    return null;
                                                }
                                            });

                                        }
                                        return null;
                                    }
                                });
    }

    /**
     * Does nothing when offline or when the app config is not loaded yet. On success the page is
     * reloaded from the database; on failure the activity finishes.
     */
    private void loadConfig(){
        if(AppUtils.isNetworkAvailable(this)){

            // Errors while showing the progress UI are swallowed so the fetch below still starts.
            try {
                loadingView.setVisibility(View.VISIBLE);

                //show dialog
                BaseUtil.showDialog(this, "Downloading...", true);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(AppContainer.getInstance().getConfig().isConfigLoaded()){
                // The item id is sent as a string, e.g. 42 becomes "42".
                dataLoader.fetchContentById(itemId + "", editorialType, editorialInfo.getLocale(), new ContentCallback() {
                    @Override
                    public void onResult(boolean status, ContentResponse response) {

                        loadingView.setVisibility(View.GONE);

                        //hide dialog
                        BaseUtil.hideDialog();

                        if(status){
                            loadEditorialData();
                        }else{
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void decreaseFontSize() {
        applyFontSize(AppPreferences.getFontSize(this) - 1);
    }

    public void lookupWord(TextView selectedText) {
        if (selectedText != null) {
            String actionText = selectedText.getText().toString();
            AppContainer.getInstance().getTranslator(this).getLanguagePair(actionText);
        }
    }

    /**
     * The icon and the in-memory flag flip at once, and the database write follows. isFav is
     * captured before the flip, so a favourite item is written as 0 and any other item as 1.
     */
    public void toggleFavorite() {
        if (dbHelper == null || items == null) {
            return;
        }
        final boolean isFav = items.get(currentIndex).isFav();
        favoriteItem.setIcon(isFav ? DrawableIds.ic_save : DrawableIds.ic_saved);
        items.get(currentIndex).setFav(!isFav);
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.updateField(items.get(currentIndex).getId(), EditorialDatabase.isFavColumn, isFav ? 0 : 1, editorialType);
                return null;
            }
        });
    }

    @Override
    public void onNightModeChanged(boolean darkMode) {
        applyNightMode(darkMode);
    }

    /**
     * Pager pages are tagged "pager_item" plus their position, so only the visible page's text is
     * read. Focus is cleared afterwards to end the selection.
     */
    private CharSequence getSelectedText() {
        View view = viewPager.findViewWithTag("pager_item" + currentIndex);
        if (view != null && view.findViewById(ViewIds.tv_content) != null && view.findViewById(ViewIds.tv_content) instanceof TextView) {
            TextView textView = (TextView) view.findViewById(ViewIds.tv_content);
            CharSequence selectedText = EditorialUi.getSelectedText(textView);
            textView.clearFocus();
            return selectedText;
        } else {
            return null;
        }
    }

    private TextView getCurrentItemTextView() {
        View view = viewPager.findViewWithTag("pager_item" + currentIndex);
        if (view != null && view.findViewById(ViewIds.tv_content) != null && view.findViewById(ViewIds.tv_content) instanceof TextView) {
            return (TextView) view.findViewById(ViewIds.tv_content);
        } else {
            return null;
        }
    }

    /**
     * Leaving needs the ad controller's consent. If adManager is null or canExit is false, the
     * back press is consumed.
     */
    @Override
    public void onBackPressed() {
        if(adManager!=null&&adManager.canExit()){
            super.onBackPressed();
        }
    }

    /**
     * Order matters. initHelpers creates dataLoader and initView creates rootView and adManager,
     * and readIntentData needs all of them. The receiver is registered afterwards because
     * readIntentData sets waitForConfig.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_editorial_multiple);

        setupToolbar();

        //setup helpers
        initHelpers();

        //init view
        initView();

        //get intent data
        readIntentData();

        //check if network available
        if(!AppUtils.isNetworkAvailable(this)){
            AppUtils.showNoInternetToast(this);
        }

        registerConfigReceiver();

        //load banner ad
        RelativeLayout adContainer = findViewById(ViewIds.ad_container);
        AppUtils.showBannerAd(adContainer, this, 0);
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Editorial");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_editorial, menu);
        cancelItem = menu.findItem(ViewIds.action_cancel);
        doneItem = menu.findItem(ViewIds.action_done);
        notesItem = menu.findItem(ViewIds.action_notes);
        searchItem = menu.findItem(ViewIds.action_search);
        favoriteItem = menu.findItem(ViewIds.action_favorite);
        shareItem = menu.findItem(ViewIds.action_share);
        pointInfoItem = menu.findItem(ViewIds.action_point_info);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(receiverRegistered) {
            try {
                unregisterReceiver(configLoadedReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Returning true here stops the call from reaching super.
        if(id == android.R.id.home){

            onBackPressed();
            return true;

        }else if(id == ViewIds.action_cancel){

            setViewMode(SubjectIdStore.NORMAL);

        }else if(id == ViewIds.action_done){
            CharSequence selectedText = getSelectedText();
            addPoint(selectedText);
        }else if(id == ViewIds.action_notes){

            pagerAdapter.showAd(currentIndex, editorialType, getWindowManager());

        }else if(id == ViewIds.action_favorite){

            toggleFavorite();

        }else if(id == ViewIds.action_share){

            textHelper.showThemeDialog(this);

        }else if(id == ViewIds.action_take_note){

            setViewMode(SubjectIdStore.TAKE_NOTE);

        }else if(id == ViewIds.action_lookup) {

            lookupWord(getCurrentItemTextView());
        }else if(id == ViewIds.action_options){
            textHelper.showActionDialog(this);
        }else if(id == ViewIds.action_point_info){
            textHelper.deletePoint(this, items.get(currentIndex));
        }
        // Every other branch falls through to super, which reports whether the item was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Must be set before recordView and updateFavoriteIcon, which both read it.
        currentIndex = position;
        recordView();
        updateFavoriteIcon();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onPause() {
        super.onPause();
        if(adManager!=null)
            adManager.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Portrait is enforced only after the activity comes back from being stopped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(adManager!=null)
            adManager.onStart();
    }

    @Override
    public void increaseFontSize() {
        applyFontSize(AppPreferences.getFontSize(this) + 1);
    }


    /**
     * The size is stored without any bounds, e.g. 14 decreased gives 13. The adapter then redraws
     * its pages.
     */
    private void applyFontSize(int fontSize) {
        AppPreferences.setFontSize(this, fontSize);
        notifyAdapter();
    }

    private void applyNightMode(boolean darkMode) {
        AppPreferences.setNightMode(this, darkMode);
        this.darkMode = darkMode;
        pagerAdapter.setLightTheme(darkMode);
        notifyAdapter();
    }

    /**
     * Category titles are kept in pointTitles so that setupPager can pass them if the pager is
     * built later. If the adapter already exists they are pushed to it directly. Failures are only
     * logged.
     */
    private void loadPoints(){
        dataLoader.loadContent(editorialInfo, editorialType, 0, new CategoryNamesCallback() {
            @Override
            public void onLoaded(ArrayList<SearchItem> items, SparseArray<String> category, SparseArray<String> subCategory) {
                pointTitles = category;
                if(pagerAdapter!=null) {
                    pagerAdapter.setSubCategoryNames(pointTitles);
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {
                EditorialLog.logMessage(e.toString());
            }
        });
    }

    /**
     * Nothing is loaded when the "editorial_property" extra is missing. Type 0 shows only the
     * passed item; any other type loads the surrounding page from the database.
     */
    private void readIntentData() {

        dbHelper = AppContainer.getInstance().getDatabase(this);
        darkMode = AppPreferences.isDayMode(this);


        if(getIntent().getSerializableExtra("editorial_property")!=null){
            editorialProperty = (EditorialProperty) getIntent().getSerializableExtra("editorial_property");
            if(editorialProperty!=null){
                editorialInfo = editorialProperty.getCategory();
                editorialItem = editorialProperty.getItem();
                editorialKey = editorialInfo.getKey();
                itemId = editorialItem.getId();
                editorialType = editorialInfo.getType();
                waitForConfig = editorialInfo.isWaitForConfig();
                rootView.setBackgroundColor(darkMode ? Color.WHITE : Color.BLACK);

                loadPoints();

                if(editorialType==0){
                    singleMode = true;
                    items.add(editorialItem);
                    showPagerDelayed();
                }else {
                    singleMode = false;
                    loadEditorialData();
                }
            }
        }
    }

    /**
     * Registered only when the category asks to wait for config. The action is the package name
     * plus "_config_loaded".
     */
    private void registerConfigReceiver(){
        if(waitForConfig) {
            registerReceiver(configLoadedReceiver, new IntentFilter(getPackageName() + "_config_loaded"));
            receiverRegistered = true;
        }
    }

    private void initHelpers() {
        textHelper = new EditorialUi(this);
        dataLoader = new Translator(this);
        //set font
        typeface = AppContainer.getInstance().getTypeface(this);
    }

    /**
     * Builds the pager 400 ms later on the thread that called this. That is the main thread here,
     * because the callers run in lifecycle and task callbacks.
     */
    private void showPagerDelayed(){

        if(items==null){
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupPager();
            }
        }, 400);
    }

    /**
     * Fills items from the database and sets currentIndex to the position returned for itemId. On
     * an empty result, one config fetch is tried when waitForConfig is set; otherwise an error
     * toast is shown.
     */
    private void loadEditorialData() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        dbHelper.callDBFunction(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                currentIndex = dbHelper.loadEditorialPage(items, editorialKey, itemId, editorialType);
                                                return null;
                                            }
                                        });
                                        return null;
                                    }
                                },
                new TaskRunner.Callback<Void>() {
                        @Override
                        public void onComplete(Void result) {
                            if(items!=null&&items.size()>0) {
                                showPagerDelayed();
                            }else {
                                if(waitForConfig&&retried){
                                    // Becomes false, so a second empty result goes to the error
                                    // toast.
                                    retried = !retried;
                                    loadConfig();
                                }else {
                                    showErrorMessage();
                                }
                            }
                        }
                    }
        );
    }

    private void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    /**
     * The pager is built only when the ad controller exists, because the adapter needs its ad
     * loader. The current item is selected before the read mark and favourite icon are updated,
     * and the menu is reset to normal mode.
     */
    private void setupPager() {

        if(adManager!=null) {
            pagerAdapter = new ContentPagerAdapter(this, items, textHelper, pointTitles, adManager.getAdLoader(), selectionListener);
            pagerAdapter.setLightTheme(darkMode);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            recordView();
            updateFavoriteIcon();
            // Re-reads the stored preference and redraws, so the pages follow the saved theme.
            applyNightMode(AppPreferences.isDayMode(this));
            setViewMode(SubjectIdStore.NORMAL);
        }
    }

    /**
     * pagerAdapter must already exist; a call made before setupPager throws. Menu items are
     * null-checked because the menu may not be inflated yet.
     */
    private void setViewMode(SubjectIdStore mode) {

        //set view mode
        viewMode = mode;

        pagerAdapter.setAdLoader(mode);

        //set toolbar
        if(mode == SubjectIdStore.NORMAL){

            if(cancelItem!=null){cancelItem.setVisible(false);}
            if(doneItem!=null){doneItem.setVisible(false);}
            if(notesItem!=null){notesItem.setVisible(true);}
            if(searchItem!=null){searchItem.setVisible(true);}
            if(favoriteItem!=null){favoriteItem.setVisible(true);}

        }else {

            if(cancelItem!=null){cancelItem.setVisible(true);}
            if(doneItem!=null){doneItem.setVisible(true);}
            if(notesItem!=null){notesItem.setVisible(false);}
            if(searchItem!=null){searchItem.setVisible(false);}
            if(favoriteItem!=null){favoriteItem.setVisible(false);}

        }

        // Single-item mode overrides the favourite visibility set above and shows the point info
        // item instead.
        if(singleMode){
            //hide favorite option
            if(favoriteItem!=null){
                favoriteItem.setVisible(false);
            }
            //show point info
            if(pointInfoItem!=null){
                pointInfoItem.setVisible(true);
            }
        }else {
            //hide point info
            if(pointInfoItem!=null){
                pointInfoItem.setVisible(false);
            }
        }

        //notify adapter
        notifyAdapter();
    }

    /**
     * Exceptions are swallowed, including when the adapter is not built yet. An early font or
     * theme change is then only stored.
     */
    private void notifyAdapter() {
        try {
            pagerAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView(){
        rootView = findViewById(ViewIds.root_view);
        viewPager = findViewById(ViewIds.view_pager);
        viewPager.addOnPageChangeListener(this);
        loadingView = findViewById(ViewIds.loading_view);
        loadingView.setVisibility(View.GONE);
        // The ad controller is attached to the window's root view.
        adManager = new AdController(this).attachTo(getWindow().getDecorView().getRootView());
    }
}
