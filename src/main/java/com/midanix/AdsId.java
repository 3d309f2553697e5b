/*
 * Keeps ad unit IDs in SharedPreferences and refreshes them from Firebase Remote Config. Remote
 * keys are built from the package name plus each field's key suffix. startLoadingId notifies the
 * listener at once if an earlier run stored IDs, then fetches and activates remote values and
 * copies every non-empty one into preferences. Only when nothing had been stored before does the
 * listener fire after that fetch, so each startLoadingId call notifies the listener once when the
 * fetch succeeds.
 */
package com.midanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.midanix.util.AdsPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdsId {

    /**
     * Fixed strings returned unchanged by the getTEST_ID_* methods; they are never written to
     * preferences.
     */
    String TEST_ID_APP = "ca-app-pub-3940256099942544~3347511713";
    String TEST_ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
    String TEST_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    String TEST_ID_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";
    String TEST_ID_NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110";
    String TEST_ID_NATIVE_UNIFIED_VIDEO = "ca-app-pub-3940256099942544/1044960115";
    String TEST_ID_APP_OPEN = "ca-app-pub-3940256099942544/3419835294";
    /**
     * Passed to FirebaseRemoteConfig.fetch as a minimum cache age in seconds, here one hour.
     */
    long cacheExpiration = 3600;
    /**
     * Each of these strings is used twice: as the SharedPreferences key and as the suffix of the
     * remote config key.
     */
    private String FIRST_LOAD = "first_load";
    private String appId = "app_id";
    private String appOpenId = "app_open_id";
    private String bannerAdId = "banner_id";
    private Context context;
    private String interstitialId = "interstitial_id";
    /**
     * Captured once in the constructor. Unlike isAdsPreLoad(), which reads preferences live, it
     * keeps its old value after handleRemoteConfig sets FIRST_LOAD.
     */
    private boolean isAdsPreLoad;
    private String nativeId = "naitve_id";
    private OnAdsLoadListener onAdsLoadListener;
    private String packageName;
    private SharedPreferences preferences;
    private final FirebaseRemoteConfig remoteConfig;
    private String rewardedVideoId = "reward_id";

    interface OnAdsLoadListener {
        void OnAdsLoad();
    }

    public AdsId(Context context, OnAdsLoadListener onAdsLoadListener, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.onAdsLoadListener = onAdsLoadListener;
        // Preferences must be assigned before FIRST_LOAD is read on the next line.
        this.preferences = getDefaultSharedPref();
        boolean preLoaded = this.preferences.getBoolean(this.FIRST_LOAD, false);
        this.isAdsPreLoad = preLoaded;
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * These static accessors let the anonymous listeners in initAdsId reach the private state.
     */
    static boolean getAdsPreLoad(AdsId adsId) {
        boolean preLoaded = adsId.isAdsPreLoad;
        return preLoaded;
    }

    static OnAdsLoadListener getOnAdsLoadListener(AdsId adsId) {
        OnAdsLoadListener listener = adsId.onAdsLoadListener;
        return listener;
    }

    static FirebaseRemoteConfig getRemoteConfig(AdsId adsId) {
        FirebaseRemoteConfig config = adsId.remoteConfig;
        return config;
    }

    static void applyRemoteConfig(AdsId adsId, FirebaseRemoteConfig config) {
        adsId.handleRemoteConfig(config);
    }

    // Remote config keys are prefixed with the package name, dots replaced by underscores
    private String getString(FirebaseRemoteConfig config, String id) {
        // The "\\." regex matches literal dots. For example, package "com.example.app" with id
        // "banner_id" gives the key "com_example_app_banner_id".
        return config.getString(this.packageName.replaceAll("\\.", "_") + "_" + id);
    }

    /**
     * A value is copied only when it is non-empty, so an empty or missing remote key keeps the
     * previously stored ID. A whitespace-only value still counts as non-empty.
     */
    private void handleRemoteConfig(FirebaseRemoteConfig config) {
        if (!isEmptyOrNull(getString(config, this.appId))) {
            setAppId(getString(config, this.appId));
        }
        if (!isEmptyOrNull(getString(config, this.rewardedVideoId))) {
            setRewardedVideoId(getString(config, this.rewardedVideoId));
        }
        if (!isEmptyOrNull(getString(config, this.bannerAdId))) {
            setBannerAdId(getString(config, this.bannerAdId));
        }
        if (!isEmptyOrNull(getString(config, this.interstitialId))) {
            setInterstitialId(getString(config, this.interstitialId));
        }
        if (!isEmptyOrNull(getString(config, this.nativeId))) {
            setNativeId(getString(config, this.nativeId));
        }
        if (!isEmptyOrNull(getString(config, this.appOpenId))) {
            setAppOpenId(getString(config, this.appOpenId));
        }
        // FIRST_LOAD is set true even when no key was copied. commit writes synchronously on the
        // calling thread.
        this.preferences.edit().putBoolean(this.FIRST_LOAD, true).commit();
    }

    private void initAdsId() {
        // Activation runs only after a successful fetch; a failed fetch is printed, leaves stored
        // IDs unchanged and never calls the listener.
        this.remoteConfig.fetch(this.cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    AdsId.getRemoteConfig(AdsId.this).activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> activateTask) {
                            AdsId adsId = AdsId.this;
                            // Stored IDs are updated whether or not activate succeeded, because
                            // activateTask is not checked.
                            AdsId.applyRemoteConfig(adsId, AdsId.getRemoteConfig(adsId));
                            // Reads the constructor-time flag, not preferences, so the first-ever
                            // run still fires even though handleRemoteConfig has just set
                            // FIRST_LOAD.
                            if (!AdsId.getAdsPreLoad(AdsId.this)) {
                                AdsId.getOnAdsLoadListener(AdsId.this).OnAdsLoad();
                            }
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns true for null or a zero-length string.
     */
    public static boolean isEmptyOrNull(String data) {
        return data == null || TextUtils.isEmpty(data);
    }

    public String getAppId() {
        // Each ID getter returns null until a matching remote value has been stored.
        return this.preferences.getString(this.appId, null);
    }

    public String getAppOpenId() {
        return this.preferences.getString(this.appOpenId, null);
    }

    public String getBannerAdId() {
        return this.preferences.getString(this.bannerAdId, null);
    }

    public SharedPreferences getDefaultSharedPref() {
        return AdsPreferences.getDefaultSharedPref(this.context);
    }

    public String getInterstitialId() {
        return this.preferences.getString(this.interstitialId, null);
    }

    public String getNativeId() {
        return this.preferences.getString(this.nativeId, null);
    }

    public String getRewardedVideoId() {
        return this.preferences.getString(this.rewardedVideoId, null);
    }

    public String getTEST_ID_APP() {
        return this.TEST_ID_APP;
    }

    public String getTEST_ID_APP_OPEN() {
        return this.TEST_ID_APP_OPEN;
    }

    public String getTEST_ID_BANNER() {
        return this.TEST_ID_BANNER;
    }

    public String getTEST_ID_INTERSTITIAL() {
        return this.TEST_ID_INTERSTITIAL;
    }

    public String getTEST_ID_NATIVE_ADVANCED() {
        return this.TEST_ID_NATIVE_ADVANCED;
    }

    public String getTEST_ID_REWARDED_VIDEO() {
        return this.TEST_ID_REWARDED_VIDEO;
    }

    public boolean isAdsPreLoad() {
        // Reads the preference live, so it becomes true after the first handleRemoteConfig call,
        // while the cached isAdsPreLoad field does not change.
        return this.preferences.getBoolean(this.FIRST_LOAD, false);
    }

    public void setAppId(String mAppId) {
        this.preferences.edit().putString(this.appId, mAppId).commit();
    }

    public void setAppOpenId(String mAppOpenId) {
        this.preferences.edit().putString(this.appOpenId, mAppOpenId).commit();
    }

    public void setBannerAdId(String mBannerAdId) {
        this.preferences.edit().putString(this.bannerAdId, mBannerAdId).commit();
    }

    public void setInterstitialId(String mInterstitialId) {
        this.preferences.edit().putString(this.interstitialId, mInterstitialId).commit();
    }

    public void setNativeId(String mNativeId) {
        this.preferences.edit().putString(this.nativeId, mNativeId).commit();
    }

    public void setRewardedVideoId(String mRewardedVideoId) {
        this.preferences.edit().putString(this.rewardedVideoId, mRewardedVideoId).commit();
    }

    public void startLoadingId() {
        // With IDs already stored, the listener fires before the fetch, and startLoadingId still
        // refreshes stored values for later reads.
        if (this.isAdsPreLoad) {
            this.onAdsLoadListener.OnAdsLoad();
        }
        initAdsId();
    }
}
