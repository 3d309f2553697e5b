package com.pelnerex.learning;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.config.config.ConfigManager;
import com.helper.task.TaskRunner;
import com.jalvera.EditorialManager;
import com.jalvera.util.TtsHelper;
import com.landelio.MCQSdk;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.bean.MCQBaseMockTestBean;
import com.login.LoginSdk;
import com.midanix.AdsSDK;
import com.onesignal.OneSignal;
import com.pelnerex.learning.advance.util.MockTestLauncher;
import com.pelnerex.learning.analytics.AnalyticsHelper;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.database.DatabaseHelper;
import com.pelnerex.learning.onesignal.NotificationOpenedHandler;
import com.pelnerex.learning.onesignal.NotificationReceivedHandler;
import com.squareup.picasso.Picasso;
import com.vallalin.AppRater;
import com.vallalin.listener.RequestCallback;
import com.vallalin.listener.ResultCallback;
import com.video.VideoContentSdk;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.content.NavigationUtil;
import app.content.UpdateListener;
import app.database.LearningDbHelper;
import app.prefs.AppPrefs;

/**
 * The app's Application: creates its parts (databases, config, ads, text to speech, the modules'
 * SDK objects, push handlers) and hands them on. The code also names it LearningApplication and
 * reaches it through getInstance2, getSharedInstance and getContext; those callers use getInstance.
 */
public class AppApplication extends Application {

    /**
     * AppRater's count: review requests after this many make its dialog insist on a rating.
     */
    private static final int RATING_THRESHOLD = 3;

    private static AppApplication instance;

    private ConfigManager configManager;
    private VideoContentSdk videoContentSdk;
    private Picasso picasso;
    private AppRater appRater;
    private Activity currentActivity;
    private boolean initialized;
    private final List<UpdateListener> listeners = new ArrayList<>();
    private final Set<String> seenIds = Collections.synchronizedSet(new HashSet<>());

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    /**
     * Creates the app's parts once; later calls (SplashActivity on every launch) find them made.
     */
    public void init() {
        if (initialized) return;
        initialized = true;
        initPicasso();
        applyThemeColors(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        OneSignal.setNotificationReceivedHandler(new NotificationReceivedHandler());
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());
        getDatabaseHelper().initDatabase();
        getLearningDbHelper().refreshDatabase();
        AdsSDK.init(this, true);
        initializeServices();
    }

    /**
     * Picasso.get() is called across the app; the singleton is made from this application. It
     * stays for the process, so a second application in the same process keeps the first one.
     */
    private void initPicasso() {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // already set
        }
        picasso = Picasso.get();
    }

    /**
     * Loads the config (host aliases) and hands it to the modules that reach the content server.
     */
    public void initializeServices() {
        configManager = ConfigManager.getInstance(this);
        EditorialManager.getInstance().setConfigManager(configManager).initialize(this);
        // No YouTube key: the player stand-in hands videos to the YouTube app or the browser.
        videoContentSdk = VideoContentSdk.getInstance(this, configManager, null);
        videoContentSdk.setOnMCQOpen((testCategoryId, testSubCatId, testId, activity) ->
                MockTestLauncher.startMockTest(testCategoryId, testId, activity, testSubCatId));
        videoContentSdk.setOnPDFOpen((pdf, prePdfUrl) -> openVideoPdf(pdf, prePdfUrl));
    }

    /**
     * A video's PDF opens in the app's PDF screen on top of the video screen.
     */
    private void openVideoPdf(String pdf, String prePdfUrl) {
        Activity activity = getCurrentActivity();
        if (activity == null || pdf == null) return;
        String name = pdf.substring(pdf.lastIndexOf('/') + 1);
        NavigationUtil.downloadPdf(activity, 0, name, pdf, (prePdfUrl == null ? "" : prePdfUrl) + pdf,
                name, false, true);
    }

    /**
     * Hands the loaded config to the translator (the editorial module reads host_word_translate
     * from it).
     */
    public void updateTranslatorHost() {
        EditorialManager.getInstance().setConfigManager(getConfigManager());
    }

    /**
     * Applies the remembered day/night choice (AppPrefs) to every screen.
     */
    public void applyThemeColors(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppPrefs.isDayMode(context)
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance(this);
    }

    public BookDatabase getBookDatabase() {
        return BookDatabase.getInstance3(this);
    }

    public LearningDbHelper getLearningDbHelper() {
        return LearningDbHelper.getInstance(this);
    }

    public TtsHelper getTtsHelper() {
        return TtsHelper.getInstance(this);
    }

    public EditorialManager getEditorialSdk() {
        return EditorialManager.getInstance();
    }

    public LoginSdk getLoginSdk() {
        return LoginSdk.getInstance();
    }

    public MCQSdk getMcqSdk() {
        return MCQSdk.getInstance();
    }

    public VideoContentSdk getVideoContentSdk() {
        return videoContentSdk;
    }

    public AdsSDK getAdsSdk() {
        return AdsSDK.getInstance();
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return AnalyticsHelper.getInstance(this);
    }

    /**
     * The activity in front, or null between screens.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addListener(UpdateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Tells every listener, on the main thread, that the stored notifications changed.
     */
    public void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<UpdateListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (UpdateListener listener : copy) {
                listener.onUpdate();
            }
        });
    }

    /**
     * Records a notification id; false when it was already seen, so a notification is handled
     * once.
     */
    public boolean addIfNew(String notificationId) {
        return seenIds.add(notificationId);
    }

    /**
     * Forgets a notification id, so that opening it again from the inbox is handled.
     */
    public void removeSeenId(int notificationId) {
        seenIds.remove(String.valueOf(notificationId));
    }

    /**
     * Opens the bookmarked questions of the test module, from the first.
     */
    public void openBookmarks(Activity activity) {
        TaskRunner.getInstance().executeAsync(() -> getMcqSdk().getDBObject(activity).getBookmarks(),
                (ArrayList<MCQBaseMockTestBean> bookmarks) -> {
                    if (bookmarks == null || bookmarks.isEmpty()) {
                        Toast.makeText(activity, "No bookmarked questions", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(activity, MCQBookmarkViewActivity.class);
                    intent.putExtra("data", bookmarks);
                    intent.putExtra("position", 0);
                    activity.startActivity(intent);
                });
    }

    /**
     * Sets up the rating prompt for an activity that implements its callbacks (activity.BaseActivity)
     * and asks for a review; the callback is registered under the activity's hashCode.
     */
    public AppRater initAppRater(Activity activity) {
        appRater = AppRater.getInstance(activity, RATING_THRESHOLD);
        if (activity instanceof ResultCallback) {
            appRater.addListener((ResultCallback) activity);
        }
        if (activity instanceof RequestCallback) {
            appRater.addCallback(activity.hashCode(), (RequestCallback) activity);
        }
        appRater.requestReview();
        return appRater;
    }

    public AppRater getAppRater(Activity activity) {
        return AppRater.getInstance(activity, RATING_THRESHOLD);
    }

    /**
     * The rating prompt that list header slots show; null until an activity set it up.
     */
    public AppRater currentAppRater() {
        return appRater;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) currentActivity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
