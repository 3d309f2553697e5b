package core;

import android.content.Context;

import com.jalvera.util.TtsHelper;
import com.midanix.AdsSDK;
import com.pelnerex.learning.AppApplication;

import java.util.HashMap;
import java.util.Map;

import app.database.LearningDbHelper;

/**
 * The app's service locator: hands out the parts that AppApplication creates. The code also names
 * it base., app.core., app.api. and api.ApiManager; those callers point here.
 */
public class ApiManager {

    private static ApiManager instance;
    private Map<Integer, String> typeNames;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public static Context getContext() {
        return AppApplication.getInstance();
    }

    /**
     * The app-wide data: the same locator, which holds the dictionary's type names.
     */
    public static ApiManager getAppData() {
        return getInstance();
    }

    /**
     * The holder of the rating prompt that list header slots show (see currentAppRater).
     */
    public static AppApplication getAdsInstance() {
        return AppApplication.getInstance();
    }

    /**
     * The learning database (learning.sqlite), the one helper the whole app shares.
     */
    public LearningDbHelper getDbHelper() {
        return AppApplication.getInstance().getLearningDbHelper();
    }

    public TtsHelper getTtsHelper() {
        return AppApplication.getInstance().getTtsHelper();
    }

    public AdsSDK getAdsSDK() {
        return AppApplication.getInstance().getAdsSdk();
    }

    /**
     * Names of the dictionary's meaning groups by their type id, the first number of each "ed"
     * entry of a word (parts of speech).
     */
    public Map<Integer, String> getTypeNames() {
        if (typeNames == null) {
            String[] names = {"Noun", "Pronoun", "Verb", "Adjective", "Adverb", "Preposition",
                    "Conjunction", "Interjection"};
            typeNames = new HashMap<>();
            for (int i = 0; i < names.length; i++) {
                typeNames.put(i + 1, names[i]);
            }
        }
        return typeNames;
    }
}
