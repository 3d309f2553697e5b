package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.config.RemoteConfigSettings;

/**
 * Stands in for Firebase Remote Config (com.google.firebase:firebase-config, which is not served
 * here). No config server is reached: each fetch completes without remote values, nothing new is
 * activated, and every key reads as the empty string, as Remote Config reads a key it does not
 * hold. Only the members that the app calls are here.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * With no server to fetch from, the fetch interval and timeout change nothing.
     */
    public Task<Void> setConfigSettingsAsync(RemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Completes at once and brings no values.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * Reports false: no fetched values were waiting to be activated.
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /**
     * Succeeds with false, as fetch and activate do one after the other.
     */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public String getString(String key) {
        return "";
    }
}
