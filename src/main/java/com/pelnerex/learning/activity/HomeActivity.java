/*
 * Runs the app's home screen: a navigation drawer, a bottom bar that swaps a category list
 * fragment between the home and government tabs, a notification badge in the toolbar and a
 * connection banner. onCreate only sets the layout, keeps the saved state and joins the
 * application's update listeners. The first onStart posts completeInit, which builds toolbar,
 * drawer and bottom bar and then refreshes profile and connection; later starts only refresh. The
 * unread count is read on a background task into a shared field, then drawn into the badge. Extras
 * of a delivered intent are handled once, when a connection with loaded config is seen or a new
 * intent arrives.
 */
package com.pelnerex.learning.activity;

import app.database.LearningDbHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.home.HomeListFragment;

import app.prefs.AppPrefs;

import com.pelnerex.learning.analytics.AnalyticsHelper;

import com.pelnerex.learning.content.CategoryGroup;

import com.pelnerex.learning.utils.LearningUtils;

import com.jalvera.EditorialManager;

import app.pdf.AppDataManager;

import com.config.network.ConnectivityListener;
import com.config.statistics.LastStats;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.activity.NotificationActivity;
import com.pelnerex.learning.advance.activity.SettingActivity;
import com.login.util.LoginUtil;

import app.content.UpdateListener;
import app.content.NavigationUtil;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.activity.BaseActivity;

/**
 * Acts as its own click, drawer-item, connectivity and update listener, so one instance is
 * registered with each of those sources.
 */
public class HomeActivity extends BaseActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, ConnectivityListener, UpdateListener {

    /**
     * Set to true in onCreate and onStart; being static, other classes can read it without a
     * reference to the activity.
     */
    public static boolean isActive;

    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNav;
    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the toolbar menu exists and
     * badge loading is skipped before that.
     */
    private TextView notificationBadge;
    private MenuItem loginMenuItem;
    private TextView profileNameText;
    private ImageView profileImage;
    private TextView connectionText;

    /**
     * Holds the most recently created activity, set in onCreate and handed out by getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static HomeActivity instance;

    /**
     * Kept from onCreate because setupScreen runs later through completeInit; null means a fresh
     * start, so the home tab must be shown explicitly.
     */
    private Bundle savedState;
    /**
     * Chooses add or replace in showHomeFragment; onCreate sets it from whether a saved state
     * exists.
     */
    boolean firstLoad = true;
    /**
     * True once the home fragment has been committed; showHomeTab does nothing while it is true,
     * and showGovtTab clears it so home is rebuilt on return.
     */
    boolean homeShown = false;
    /**
     * Guards the one-time screen setup in onStart; completeInit sets it.
     */
    private boolean initialized = false;
    /**
     * Starts true so the intent that launched the activity is handled once.
     */
    boolean intentPending = true;
    /**
     * Written by readNotificationCount on the background task and read by updateNotificationBadge
     * in the callback, which also clamps it to 9.
     */
    private int notificationCount = 0;

    /**
     * Order matters: initViews finds the connection banner and drawer that checkConnection and the
     * click handlers use. With a saved bundle the fragment manager restores the previous fragment,
     * so no tab is shown here.
     */
    private void setupScreen(Bundle bundle) {
        setupToolbar();
        initViews();
        setupPlaceholder();
        setupBottomNav();

        if (bundle == null) {
            showHomeTab();
        }

        checkConnection();
    }

    /**
     * Returns Void only to fit the callable shape expected by runInTransaction; the count travels
     * through the field.
     */
    private Void readNotificationCount(LearningDbHelper helper) throws Exception {
        notificationCount = helper.countUnreadNotifications();
        return null;
    }

    /**
     * Runs on TaskRunner's background path, so the database read stays off the main thread; the
     * returned null is ignored by the callback.
     */
    private Void fetchNotificationCount() throws Exception {
        LearningDbHelper helper = AppApplication.getInstance().getLearningDbHelper();
        helper.runInTransaction(() -> readNotificationCount(helper));
        return null;
    }

    /**
     * The result is always null; the count is taken from notificationCount, which the background
     * task has just written.
     */
    private void onNotificationCountFetched(Void result) {
        updateNotificationBadge();
    }

    /**
     * Called from a posted runnable that may execute after state is saved, so
     * commitAllowingStateLoss avoids an exception at the cost of losing this transaction on
     * restore.
     */
    private void showGovtFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, createGovtFragment()).commitAllowingStateLoss();
    }

    /**
     * Uses the same category list fragment as the government tab, but with the spoken category
     * argument.
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The first time the fragment is added, later it replaces the current one
        if (firstLoad) {
            transaction.add(R.id.frameLayout, createSpokenFragment()).commitAllowingStateLoss();
            firstLoad = false;
        } else {
            transaction.replace(R.id.frameLayout, createSpokenFragment()).commitAllowingStateLoss();
        }

        homeShown = true;
    }

    /**
     * initialized is set before setupScreen so any later onStart takes the refreshHomeState path
     * instead of rebuilding views.
     */
    private void completeInit() {
        initialized = true;
        setupScreen(savedState);
        refreshHomeState();
    }

    /**
     * Selects the first menu item, which runs the selection listener and so onBottomNavSelected;
     * showHomeTab then does nothing if home is already displayed.
     */
    private void selectHomeTab() {
        bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(0).getItemId());
    }

    /**
     * Returning true marks the item as selected; any other item id returns false and the bar keeps
     * its current selection. Each handled case also logs a screen event with a fixed label.
     */
    private boolean onBottomNavSelected(AnalyticsHelper tracker, MenuItem item) {

        switch (item.getItemId()) {

            case R.id.navigation_home:
                showHomeTab();
                tracker.logHomeScreenEvent("HOME");
                return true;

            case R.id.navigation_video:
                openVideoLectures();
                tracker.logHomeScreenEvent("VIDEO LECTURE");
                return true;

            case R.id.navigation_govt:
                showGovtTab();
                tracker.logHomeScreenEvent("GOVT EXAM");
                return true;
        }

        return false;
    }

    /**
     * homeShown is cleared before the post so a later home selection builds a new home fragment
     * over the government one.
     */
    private void showGovtTab() {
        homeShown = false;
        new Handler().post(() -> showGovtFragment());
    }

    /**
     * Posting defers the fragment transaction until after the current navigation callback returns.
     */
    private void showHomeTab() {
        if (!homeShown) {
            new Handler().post(() -> showHomeFragment());
        }
    }

    private void openMoreApps() {
        AppApplication.getInstance().getAnalyticsHelper().logMenuEvent("MORE APPS");

        startActivity(
                new android.content.Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "https://play.google.com/store/apps/developer?id=Example+Studio")));
    }

    private void openNotifications() {
        startActivity(new android.content.Intent(this, NotificationActivity.class));
    }

    /**
     * Only opens the video list when online and the remote config has loaded; otherwise a
     * no-internet toast is shown instead.
     */
    private void openVideoLectures() {

        if (NavigationUtil.isConnected(this)
                && AppApplication.getInstance().getConfigManager() != null
                && AppApplication.getInstance().getConfigManager().isConfigLoaded()) {

            AppApplication.getInstance().getVideoContentSdk().openVideoHomeList(this, 3);

        } else {
            NavigationUtil.showNoInternetToast(this);
        }

        // The video tab opens another screen, so the home tab is selected again
        selectHomeTabDelayed();
    }

    /**
     * Builds a store details link from this app's package name; the drawer's update item also
     * lands here.
     */
    private void rateApp() {
        AppApplication.getInstance().getAnalyticsHelper().logMenuEvent("RATE US");

        startActivity(
                new android.content.Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
    }

    /**
     * The 100 ms delay lets the bar finish selecting the video item before home is selected again.
     */
    private void selectHomeTabDelayed() {
        new Handler().postDelayed(() -> selectHomeTab(), 100);
    }

    /**
     * The analytics helper is fetched once and captured by the listener lambda for all later
     * selections.
     */
    private void setupBottomNav() {

        AnalyticsHelper tracker = AppApplication.getInstance().getAnalyticsHelper();

        bottomNav = findViewById(R.id.navigation);
        bottomNav.setItemIconTintList(NavigationUtil.getTabColorStateList(this));
        bottomNav.setItemTextColor(NavigationUtil.getTabColorStateList(this));

        bottomNav.setOnNavigationItemSelectedListener(
                item -> onBottomNavSelected(tracker, item));
    }

    /**
     * Yellow banner shown while services are being initialised; the null check covers calls made
     * before initViews.
     */
    @SuppressLint("SetTextI18n")
    private void showConnectingStatus() {
        if (connectionText != null) {
            connectionText.setText("Connecting...");
            connectionText.setVisibility(View.VISIBLE);
            connectionText.setBackgroundColor(
                    NavigationUtil.getColorFromRes(com.landelio.R.color.graph_yellow, this));
        }
    }

    /**
     * Red banner; tapping it goes through onClick, which retries refreshConnection when a network
     * is present.
     */
    @SuppressLint("SetTextI18n")
    private void showConnectPrompt() {
        if (connectionText != null) {
            connectionText.setText("Click here to Connect");
            connectionText.setVisibility(View.VISIBLE);
            connectionText.setBackgroundColor(
                    NavigationUtil.getColorFromRes(R.color.wrong_red, this));
        }
    }

    private void hideConnectionStatus() {
        if (connectionText != null) {
            connectionText.setVisibility(View.GONE);
        }
    }

    /**
     * Example: a count of 14 is stored back as 9 and shown as "9"; a count of 0 hides the badge.
     * The clamp changes the field itself, not only the text.
     */
    private void updateNotificationBadge() {

        if (notificationBadge != null) {

            // The badge shows at most a single digit
            if (notificationCount > 9) {
                notificationCount = 9;
            }

            if (notificationCount > 0) {
                notificationBadge.setText(notificationCount + "");
                notificationBadge.setVisibility(View.VISIBLE);
            } else {
                notificationBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header click opens the login page through onClick. The switch shows night mode, so it is
     * checked when day mode is off; toggling saves the inverse and reapplies theme colours.
     */
    private void initViews() {

        connectionText = findViewById(R.id.tv_connection);
        connectionText.setOnClickListener(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView.setItemIconTintList(NavigationUtil.getDisabledColorState(this));
        navigationView.setNavigationItemSelectedListener(this);

        loginMenuItem = navigationView.getMenu().findItem(R.id.nav_login);

        View header = navigationView.getHeaderView(0).findViewById(com.landelio.R.id.ll_header);
        header.setOnClickListener(this);

        Switch statSwitch =
                (Switch)
                        navigationView
                                .getMenu()
                                .findItem(R.id.nav_day_night)
                                .getActionView();

        profileNameText = header.findViewById(R.id.tv_profile);
        profileImage = header.findViewById(R.id.iv_profile);

        statSwitch.setChecked(!AppPrefs.isDayMode(this));

        statSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        AppPrefs.setDayMode(HomeActivity.this, !isChecked);

                        AppApplication.getInstance().applyThemeColors(buttonView.getContext());
                    }
                });
    }

    /**
     * Three outcomes: offline shows the connect prompt; online without loaded config shows the
     * connecting banner and starts service initialisation; online with loaded config hides the
     * banner. If the application instance is null while online, nothing changes.
     */
    private void refreshConnection() {

        if (NavigationUtil.isConnected(this)) {

            if (AppApplication.getInstance() != null
                    && (AppApplication.getInstance().getConfigManager() == null
                    || !AppApplication.getInstance().getConfigManager().isConfigLoaded())) {

                showConnectingStatus();

                AppApplication.getInstance().initializeServices();

            } else if (AppApplication.getInstance() != null
                    && AppApplication.getInstance().getConfigManager() != null
                    && AppApplication.getInstance().getConfigManager().isConfigLoaded()) {

                hideConnectionStatus();
            }

        } else {
            showConnectPrompt();
        }
    }

    /**
     * Skipped until the toolbar menu has bound the badge view; once bound it is called from
     * onResume and onUpdate.
     */
    private void loadNotificationBadge() {

        if (notificationBadge != null) {
            TaskRunner.getInstance().executeAsync(
                    () -> fetchNotificationCount(),
                    result -> onNotificationCountFetched(result));
        }
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.drawer_q);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Home");
        }
    }

    private void setupPlaceholder() {
    }

    /**
     * The serialised category in the arguments is what makes this list differ from the home one.
     */
    private Fragment createGovtFragment() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("Category", CategoryGroup.CategoryType.GOVT);

        Fragment fragment = new HomeListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private Fragment createSpokenFragment() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("Category", CategoryGroup.CategoryType.SPOKEN);

        Fragment fragment = new HomeListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only changes the drawer when registration is complete; there is no branch that turns the
     * item back to its login form.
     */
    private void updateProfileMenu() {

        if (AppApplication.getInstance().getLoginSdk() != null
                && AppApplication.getInstance().getLoginSdk().isRegComplete()) {

            if (loginMenuItem != null) {

                loginMenuItem.setTitle("Profile");
                loginMenuItem.setIcon(R.drawable.profile);

                String userName =
                        AppApplication.getInstance()
                                .getLoginSdk()
                                .getUserName();

                if (!NavigationUtil.isNullOrEmpty(userName)) {
                    profileNameText.setText(userName);
                }

                LoginUtil.loadUserImage(
                        AppApplication.getInstance()
                                .getLoginSdk()
                                .getUserImage(),
                        profileImage);
            }
        }
    }

    /**
     * Called from checkConnection, onNetworkStateChanged and onNewIntent; the first caller to run
     * consumes the current intent.
     */
    private void processIntentOnce() {

        // Only onNewIntent sets the flag back to true, so each delivered intent is handled at
        // most once.
        if (intentPending) {
            LearningUtils.handleNotification(getIntent().getExtras(), this);
            intentPending = false;
        }
    }

    /**
     * Differs from refreshConnection in that, with config already loaded, it processes the pending
     * intent rather than only hiding the banner.
     */
    private void checkConnection() {

        if (NavigationUtil.isConnected(this)) {

            if (AppApplication.getInstance() != null
                    && (AppApplication.getInstance().getConfigManager() == null
                    || !AppApplication.getInstance().getConfigManager().isConfigLoaded())) {

                refreshConnection();

            } else {

                processIntentOnce();
            }

        } else {
            showConnectPrompt();
        }
    }

    /**
     * Used both after first setup and on every later onStart, so profile and banner reflect
     * changes made while the screen was hidden.
     */
    private void refreshHomeState() {
        updateProfileMenu();
        refreshConnection();
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Invoked by the application for listeners added in onCreate; it only reloads the notification
     * badge.
     */
    @Override
    public void onUpdate() {
        loadNotificationBadge();
    }

    /**
     * Every path returns true so the tapped item stays checked; the drawer closes before the
     * target screen opens. Ids not listed are only checked and closed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        menuItem.setChecked(true);
        drawerLayout.closeDrawers();

        switch (menuItem.getItemId()) {

            case R.id.nav_login:
                NavigationUtil.openLoginPage2(this, true);
                break;

            case R.id.nav_bookmark:
                AppApplication.getInstance().openBookmarks(this);
                break;

            case R.id.nav_bookmark_pdf:
                AppDataManager.openBookmarkedPdfs(this);
                break;

            case R.id.nav_words:
                EditorialManager.release(this);
                break;

            case R.id.nav_downloaded_books:
                AppDataManager.openDownloadedBooks(this);
                break;

            case R.id.nav_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.nav_add_points:
                EditorialManager.init(this);
                break;

            case R.id.nav_rate_us:
            case R.id.nav_update:
                rateApp();
                break;

            case R.id.nav_leader_board:
                NavigationUtil.openLeaderboard(this);
                break;

            case R.id.nav_more_apps:
                openMoreApps();
                break;

            case R.id.nav_share:
                NavigationUtil.shareApp("", this);
                break;
        }

        return true;
    }

    @Override
    protected void initUi() {
    }

    /**
     * An open drawer takes the back press first; only a closed drawer lets the activity handle it.
     */
    @Override
    public void onBackPressed() {

        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches the three views that register this activity as click listener: drawer header,
     * toolbar notification action and connection banner.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == com.landelio.R.id.ll_header) {
            NavigationUtil.openLoginPage2(this, true);
        } else if (id == R.id.rl_menu_notification) {
            openNotifications();
        } else if (id == R.id.tv_connection) {

            if (NavigationUtil.isConnected(this)) {
                refreshConnection();
            } else {

                NavigationUtil.showCenteredToast(
                        this,
                        "Please check your internet connection.");
            }
        }
    }

    /**
     * Heavy setup is deferred to onStart, so the views and bottom bar are not ready when onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        instance = this;
        isActive = true;
        savedState = savedInstanceState;
        // On a restore the fragment manager already holds a fragment, so home must replace it.
        firstLoad = savedInstanceState == null;

        NavigationUtil.showBannerAd(
                (RelativeLayout) findViewById(R.id.adViewtop),
                this);

        AppApplication.getInstance().addListener(this);
    }

    /**
     * The notification action's custom view carries both the click target and the badge text view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);

        View notificationView =
                menu.findItem(R.id.action_notification)
                        .getActionView();

        if (notificationView != null) {
            notificationView.setOnClickListener(this);
            notificationBadge =
                    notificationView.findViewById(R.id.tv_menu_notification);
        }

        return true;
    }

    /**
     * Acts only when both connected and config loaded; this is where an intent left pending by a
     * missing config is finally handled.
     */
    @Override
    public void onNetworkStateChanged(boolean isConnected, boolean isConfigLoaded) {

        if (isConnected && isConfigLoaded) {
            processIntentOnce();
            hideConnectionStatus();
            AppApplication.getInstance().updateTranslatorHost();
        }
    }

    /**
     * setIntent makes getIntent return the new one, and re-arming the flag lets processIntentOnce
     * handle it immediately, whatever the connection state.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent != null) {
            setIntent(intent);
            intentPending = true;
            processIntentOnce();
        }
    }

    /**
     * The toolbar's navigation icon reports android.R.id.home and opens the drawer; other unknown
     * ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        } else if (itemId == com.video.R.id.action_share) {
            NavigationUtil.shareApp("", this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the foreground, so the badge count is reread each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadNotificationBadge();
        LastStats.clear(this);
    }

    /**
     * The 1 ms postDelayed runs completeInit on a later pass of the main loop rather than inside
     * onStart. Registration with the network monitor is wrapped in try because a null config
     * manager or monitor throws; the listener is keyed by hashCode(), the same key onDestroy
     * clears.
     */
    @Override
    protected void onStart() {

        super.onStart();
        isActive = true;

        if (!initialized) {
            new Handler().postDelayed(() -> completeInit(), 1);
        } else {
            refreshHomeState();
        }

        try {
            AppApplication.getInstance()
                    .getConfigManager()
                    .getNetworkMonitor()
                    .register(this);

            if (AppApplication.getInstance() != null
                    && AppApplication.getInstance().getConfigManager() != null
                    && AppApplication.getInstance().getConfigManager().getNetworkMonitor() != null) {

                AppApplication.getInstance()
                        .getConfigManager()
                        .getNetworkMonitor()
                        .setConnectivityListener(hashCode(), this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives back the connectivity listener that onStart set under this instance's hashCode(), and
     * the update listener that onCreate added.
     */
    @Override
    protected void onDestroy() {
        AppApplication.getInstance().removeListener(this);
        // As in onStart, a missing config manager or monitor only logs the exception so
        // super.onDestroy still runs.
        try {
            AppApplication.getInstance().getConfigManager().getNetworkMonitor()
                    .setConnectivityListener(hashCode(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
