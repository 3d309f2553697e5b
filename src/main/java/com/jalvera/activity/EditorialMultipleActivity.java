/*
 * Shows editorial items in a ViewPager, one page per item, and lets the reader mark favourites,
 * change font size and day mode, hear text spoken, and save selected text as points.
 * readIntentData takes a ContentPair from the intent. With offset 0 only the passed item is shown.
 * Otherwise the item list is loaded from EditorialDatabase on a background thread, and the index
 * of the requested item becomes the current page. If that load comes back empty and notes are
 * enabled, a config broadcast or one retry fetches the content from the network and reloads.
 * Database writes go through runInTransaction, and most UI updates tolerate a pager adapter or
 * menu that does not exist yet.
 */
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

import com.jalvera.EditorialManager;
import com.jalvera.adapter.EditorialPagerAdapter;
import com.jalvera.api.TranslationHelper;
import com.jalvera.callback.Callbacks;
import com.jalvera.callback.PageMode;
import com.jalvera.model.ContentItem;
import com.jalvera.model.ContentPair;
import com.jalvera.model.Meaning;
import com.jalvera.model.SearchOptions;
import com.jalvera.model.TranslatedItem;
import com.jalvera.util.AppPrefs;
import com.jalvera.util.Logger2;
import com.jalvera.util.TranslationSheet;
import com.jalvera.util.UiHelper;
import com.jalvera.util.db.EditorialDatabase;

import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.ViewIds;
import app.editorial.AppUtils;

public class EditorialMultipleActivity extends PageAdsAppCompactActivity implements ViewPager.OnPageChangeListener, Callbacks.ActionListener, Callbacks.BooleanCallback {

    /**
     * Index of the shown page. onPageSelected and the database load set it, and AddPointDbTask
     * reads it, so it is not private.
     */
    int currentIndex;
    /**
     * Pages of the pager: only the passed item in single mode, otherwise filled by
     * loadPointsAndGetIndex on a background thread.
     */
    ArrayList<ContentItem> items = new ArrayList<>();
    /**
     * Item passed in the intent; AddPointDbTask saves points against it.
     */
    ContentItem editorialItem;
    EditorialDatabase dbHelper;

    private boolean dayMode;
    private UiHelper textHelper;
    private View rootView;
    private EditorialPagerAdapter pagerAdapter;
    private ContentPair editorialProperty;
    private SearchOptions editorialInfo;
    private ViewPager viewPager;
    private View loadingView;
    private TranslationHelper dataLoader;
    private Typeface typeface;
    /**
     * Query from the search options, passed to the database load; empty until readIntentData runs.
     */
    private String editorialKey = "";
    /**
     * Taken from isShowNotes. When true, the config receiver is registered and an empty load may
     * fall back to a network fetch.
     */
    private boolean waitForConfig = false;
    /**
     * Starts true so one network retry is allowed. loadEditorialData flips it to false before
     * calling loadConfig, so a second empty load goes to the error toast.
     */
    private boolean retried = true;
    /**
     * Set when configLoadedReceiver is registered and cleared when it unregisters itself, so
     * onDestroy only unregisters a receiver that is still registered.
     */
    private boolean receiverRegistered = false;
    private int itemId;
    /**
     * Offset from the search options. 0 selects single mode, and the value is passed to every
     * database read and write in this class.
     */
    int editorialType;
    /**
     * Category names from loadPoints, given to the adapter as tag names; null until that load
     * answers.
     */
    private SparseArray<String> pointTitles;
    /**
     * True when editorialType is 0. setViewMode then hides the favourite item and shows the point
     * info item.
     */
    private boolean singleMode;
    /**
     * On the config-loaded broadcast, fetches from the network only while no items are loaded,
     * then unregisters itself so it acts once.
     */
    BroadcastReceiver configLoadedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(items.isEmpty()){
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
    private TranslationSheet translationSheet;
    private PageMode viewMode = PageMode.NORMAL;
    private MenuItem cancelItem;
    private MenuItem doneItem;
    private MenuItem notesItem;
    private MenuItem searchItem;
    private MenuItem favoriteItem;
    private MenuItem shareItem;
    private MenuItem pointInfoItem;
    /**
     * Pager text-selection callback: onDone switches to TAKE_NOTE mode, and onResult saves the
     * chosen text as a point.
     */
    private Callbacks.TextCallback selectionListener = new Callbacks.TextCallback() {
        @Override
        public void onDone() {
            setViewMode(PageMode.TAKE_NOTE);
            AppUtils.showAlertDialog(EditorialMultipleActivity.this, "Add Point", "Point selection mode is enabled");
        }

        @Override
        public void onResult(CharSequence points) {
            addPoint(points);
        }
    };

    /**
     * Null or empty text only shows a toast. Otherwise AddPointTask saves the text off the calling
     * thread, and a toast confirms when the task completes.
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
     * The favourite flag is the item's archived state. The size check covers an index past the
     * list, as before the list is loaded.
     */
    private void updateFavoriteIcon(){
        boolean isFav = false;
        if(items!=null&&items.size()>currentIndex){
            isFav = items.get(currentIndex).isArchived();
        }
        if(favoriteItem!=null){
            favoriteItem.setIcon(isFav ? DrawableIds.ic_saved : DrawableIds.ic_save);
        }
    }

    /**
     * Marks the current item as read on a background thread inside a transaction, skipping pinned
     * items.
     */
    private void recordView() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        if (!items.get(currentIndex).isPinned()) {
                                            dbHelper.runInTransaction(new Callable<Void>() {
                                                @Override
                                                public Void call() throws Exception {
                                                    // Writes 1 to isReadColumn for the item at
                                                    // currentIndex as it stands when the task runs.
                                                    dbHelper.updateField(items.get(currentIndex).getPosition(), EditorialDatabase.isReadColumn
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
     * Does nothing without network or before the config manager reports the config loaded.
     * Otherwise it shows the loading view and dialog and fetches the item by id. On success it
     * reloads from the database; on failure the activity closes.
     */
    private void loadConfig(){
        if(AppUtils.isNetworkAvailable(this)){

            if(EditorialManager.getInstance().getConfigManager().isConfigLoaded()){
                // Any exception from showing the loading UI is only logged, so the fetch still
                // starts.
                try {
                    loadingView.setVisibility(View.VISIBLE);

                    //show dialog
                    BaseUtil.showDialog(this, "Downloading...", true);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // itemId is sent as a string, and the host comes from the search options.
                dataLoader.fetchContentById(itemId + "", editorialType, editorialInfo.getHost(), new Callbacks.TranslationCallback() {
                    @Override
                    public void onTranslated(boolean status, TranslatedItem response) {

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

    /**
     * One step below the stored font size: for 16 it stores 15 and redraws the pages.
     */
    public void decreaseFontSize() {
        applyFontSize(AppPrefs.getFontSize(this) - 1);
    }

    /**
     * Speaks the view's whole text, not just a selection; a null view does nothing.
     */
    public void speakText(TextView selectedText) {
        if (selectedText != null) {
            String actionText = selectedText.getText().toString();
            EditorialManager.getInstance().getTtsHelper(this).speak(actionText);
        }
    }

    /**
     * Flips the favourite flag of the current page. The icon and the in-memory item change first,
     * then the column gets the new value inside runInTransaction on the calling thread. For an
     * item that was a favourite, isFav is true, so the icon becomes ic_save, archived becomes
     * false and isFavColumn is written as 0.
     */
    public void toggleFavorite() {
        if (dbHelper == null || items == null || items.size() <= currentIndex) {
            return;
        }
        final boolean isFav = items.get(currentIndex).isArchived();
        favoriteItem.setIcon(isFav ? DrawableIds.ic_save : DrawableIds.ic_saved);
        items.get(currentIndex).setArchived(!isFav);
        dbHelper.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.updateField(items.get(currentIndex).getPosition(), EditorialDatabase.isFavColumn, isFav ? 0 : 1, editorialType);
                return null;
            }
        });
    }

    /**
     * The boolean from this callback is taken as the new day mode.
     */
    @Override
    public void onResult(boolean dayMode) {
        applyDayMode(dayMode);
    }

    /**
     * Finds the current page's view by the tag "pager_item" plus the index and reads the selection
     * from its tv_content TextView. Returns null if either view is not found or tv_content is not
     * a TextView.
     */
    private CharSequence getSelectedText() {
        View view = viewPager.findViewWithTag("pager_item" + currentIndex);
        if (view != null && view.findViewById(ViewIds.tv_content) != null && view.findViewById(ViewIds.tv_content) instanceof TextView) {
            TextView textView = (TextView) view.findViewById(ViewIds.tv_content);
            CharSequence selectedText = UiHelper.getSelectedText(textView);
            textView.clearFocus();
            return selectedText;
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getSelectedText, but returns the TextView itself, or null.
     */
    private TextView getCurrentItemTextView() {
        View view = viewPager.findViewWithTag("pager_item" + currentIndex);
        if (view != null && view.findViewById(ViewIds.tv_content) != null && view.findViewById(ViewIds.tv_content) instanceof TextView) {
            return (TextView) view.findViewById(ViewIds.tv_content);
        } else {
            return null;
        }
    }

    /**
     * Leaving needs the translation sheet's consent. If translationSheet is null or canExit is
     * false, the back press is consumed.
     */
    @Override
    public void onBackPressed() {
        if(translationSheet!=null&&translationSheet.handleBack()){
            super.onBackPressed();
        }
    }

    /**
     * Order matters. initHelpers creates dataLoader and initView creates rootView and translationSheet,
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

    /**
     * Keeps the menu items so setViewMode and the favourite methods can show, hide or change them;
     * they stay null until this runs.
     */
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

    /**
     * Unregisters the receiver only if it is still registered; any exception is logged.
     */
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

    /**
     * Every branch except home falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == android.R.id.home){

            onBackPressed();
            return true;

        }else if(id == ViewIds.action_cancel){

            setViewMode(PageMode.NORMAL);

        }else if(id == ViewIds.action_done){
            // A null selection is caught by addPoint's empty check.
            CharSequence selectedText = getSelectedText();
            addPoint(selectedText);
        }else if(id == ViewIds.action_notes){

            if(pagerAdapter!=null) {
                // The notes action shares a screenshot of the current page.
                pagerAdapter.shareScreenshot(currentIndex, editorialType, getWindowManager());
            }

        }else if(id == ViewIds.action_favorite){

            toggleFavorite();

        }else if(id == ViewIds.action_share){

            textHelper.showSettingsDialog(this);

        }else if(id == ViewIds.action_take_note){

            setViewMode(PageMode.TAKE_NOTE);

        }else if(id == ViewIds.action_lookup) {

            speakText(getCurrentItemTextView());
        }else if(id == ViewIds.action_options){
            textHelper.showActionDialog(this);
        }else if(id == ViewIds.action_point_info){
            // Skips the call when the index is past the loaded list.
            if(items.size() > currentIndex) {
                textHelper.deletePoint(this, items.get(currentIndex));
            }
        }else if(id == ViewIds.action_search){
            // The search screen of this reader's category.
            startActivity(new Intent(this, ETSearchActivity.class).putExtra("cat_property", editorialInfo));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Keeps currentIndex in step with the pager, marks the new page read and refreshes the
     * favourite icon.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        recordView();
        updateFavoriteIcon();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onPause() {
        super.onPause();
        if(translationSheet!=null)
            translationSheet.stop();
    }

    /**
     * Locks the screen to portrait each time the activity returns from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(translationSheet!=null)
            translationSheet.resetSpeech();
    }

    /**
     * One step above the stored font size: for 16 it stores 17.
     */
    public void increaseFontSize() {
        applyFontSize(AppPrefs.getFontSize(this) + 1);
    }

    /** The font dialog's first action (A+). */
    @Override
    public void onIncreaseFontSize() {
        increaseFontSize();
    }

    /** The font dialog's second action (A-). */
    @Override
    public void onDecreaseFontSize() {
        decreaseFontSize();
    }


    /**
     * Persists the size, then redraws the pages through notifyAdapter, which tolerates a missing
     * adapter.
     */
    private void applyFontSize(int fontSize) {
        AppPrefs.setFontSize(this, fontSize);
        notifyAdapter();
    }

    /**
     * Persists the mode and hands it to the adapter before redrawing. Unlike notifyAdapter, this
     * uses pagerAdapter directly.
     */
    private void applyDayMode(boolean dayMode) {
        AppPrefs.setDayMode(this, dayMode);
        this.dayMode = dayMode;
        pagerAdapter.setLightMode(dayMode);
        notifyAdapter();
    }

    /**
     * Fetches translations with offset 0 only for the category names, which become the pages' tag
     * names. The meanings and subcategories are ignored, and the callback's items parameter hides
     * the field. If the adapter is not built yet, setupPager picks up pointTitles later.
     */
    private void loadPoints(){
        dataLoader.loadTranslations(editorialInfo, editorialType, 0, new Callbacks.DataCallback() {
            @Override
            public void onData(ArrayList<Meaning> items, SparseArray<String> category, SparseArray<String> subCategory) {
                pointTitles = category;
                if(pagerAdapter!=null) {
                    pagerAdapter.setTagNames(pointTitles);
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only logged, and the pages then get no tag names.
                Logger2.log(e.toString());
            }
        });
    }

    /**
     * Sets dbHelper and dayMode before anything else. Without the editorial_property extra nothing
     * is loaded and the pager stays empty.
     */
    private void readIntentData() {

        dbHelper = EditorialManager.getInstance().getArticleCache(this);
        dayMode = AppPrefs.isDayMode(this);


        if(getIntent().getSerializableExtra("editorial_property")!=null){
            editorialProperty = (ContentPair) getIntent().getSerializableExtra("editorial_property");
            if(editorialProperty!=null){
                editorialInfo = editorialProperty.getOptions();
                editorialItem = editorialProperty.getItem();
                editorialKey = editorialInfo.getQuery();
                itemId = editorialItem.getPosition();
                // An offset of 0 selects single mode below.
                editorialType = editorialInfo.getOffset();
                waitForConfig = editorialInfo.isShowNotes();
                // The background follows day mode: white by day, black otherwise.
                rootView.setBackgroundColor(dayMode ? Color.WHITE : Color.BLACK);

                loadPoints();

                // In single mode the passed item is the only page and currentIndex stays 0.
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
     * Listens for the package name followed by _config_loaded, and only when waitForConfig is set.
     */
    private void registerConfigReceiver(){
        if(waitForConfig) {
            registerReceiver(configLoadedReceiver, new IntentFilter(getPackageName() + "_config_loaded"));
            receiverRegistered = true;
        }
    }

    private void initHelpers() {
        textHelper = new UiHelper(this);
        dataLoader = new TranslationHelper(this);
        //set font
        typeface = EditorialManager.getInstance().getTypeface(this);
    }

    /**
     * Builds the pager 400 ms later through a Handler rather than at once.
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
     * Loads the pages in a database transaction on a background thread. loadPointsAndGetIndex
     * fills items and returns the index of itemId, which becomes currentIndex. If pages were
     * loaded, the pager is shown. If none were loaded and waitForConfig is set, the first empty
     * result flips retried to false and fetches from the network, whose success calls this method
     * again. A second empty result shows the error toast.
     */
    private void loadEditorialData() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        dbHelper.runInTransaction(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                currentIndex = dbHelper.loadPointsAndGetIndex(items, editorialKey, itemId, editorialType);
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
     * The pager is built only when the translation sheet exists, because the adapter needs its
     * word-click listener. The current item is selected before the read mark and favourite icon are updated,
     * and the menu is reset to normal mode.
     */
    private void setupPager() {

        if(translationSheet!=null) {
            pagerAdapter = new EditorialPagerAdapter(this, items, textHelper, pointTitles, translationSheet.getListener(), selectionListener);
            pagerAdapter.setLightMode(dayMode);
            viewPager.setAdapter(pagerAdapter);
            // The index from the database load opens the requested item's page.
            viewPager.setCurrentItem(currentIndex);
            recordView();
            updateFavoriteIcon();
            applyDayMode(AppPrefs.isDayMode(this));
            setViewMode(PageMode.NORMAL);
        }
    }

    /**
     * pagerAdapter may not exist yet; before setupPager only the mode and menu are updated. Menu
     * items are null-checked because the menu may not be inflated yet.
     */
    private void setViewMode(PageMode mode) {

        //set view mode
        viewMode = mode;

        if(pagerAdapter!=null) {
            pagerAdapter.setPageMode(mode);
        }

        //set toolbar
        if(mode == PageMode.NORMAL){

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

        // Single mode swaps the favourite item for point info, whatever the mode.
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
     * Before setupPager, pagerAdapter is null. The exception is caught and logged here, so callers
     * need no check.
     */
    private void notifyAdapter() {
        try {
            pagerAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run before readIntentData, which sets rootView's background.
     */
    private void initView(){
        rootView = findViewById(ViewIds.root_view);
        viewPager = findViewById(ViewIds.view_pager);
        viewPager.addOnPageChangeListener(this);
        loadingView = findViewById(ViewIds.loading_view);
        // Stays hidden until loadConfig starts a network fetch.
        loadingView.setVisibility(View.GONE);
        // The translation sheet is attached to the window's root view.
        translationSheet = new TranslationSheet(this).bindViews(getWindow().getDecorView().getRootView());
    }
}
