/*
 * Holds process-wide shared objects for the editorial screens: a bold typeface, a text-to-speech
 * helper, an article database, an ads SDK, a Picasso image loader and a translate API client. Each
 * object except Picasso is created lazily on first request and then reused. getInstance returns
 * the stored instance, but the public constructor also overwrites it, so the most recently
 * constructed object becomes the shared one. openCategory stores search options and launches the
 * category screen with them. getApiService can build its client only after a ConfigManager with
 * host aliases has been set.
 */
package com.jalvera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.midanix.AdsSDK;
import com.config.config.ConfigManager;
import com.config.config.RetrofitGenerator;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.jalvera.api.TranslateApi;
import com.jalvera.model.SearchOptions;
import com.jalvera.util.NavigationUtil;
import com.jalvera.util.TtsHelper;
import com.jalvera.util.db.EditorialDatabase;
import com.squareup.picasso.Picasso;

public class EditorialManager {

    private final Picasso picasso;
    private static EditorialManager instance;
    private AdsSDK adsSdk;
    private boolean enabled;

    private Typeface typeface;
    public SearchOptions categoryProperty;
    private TtsHelper ttsHelper;
    private EditorialDatabase articleCache;
    private TranslateApi apiService;
    private ConfigManager configManager;

    public EditorialManager() {
        // Every construction replaces the static instance, so code still holding an earlier object
        // no longer shares state with getInstance callers.
        instance = this;
        picasso = Picasso.get();
    }


    public static void init(Context context) {
        NavigationUtil.openPoints(context);
    }

    public static void release(Context context) {
        NavigationUtil.openWords(context);
    }

    /**
     * Warms the typeface and text-to-speech caches and returns this for chaining.
     */
    public EditorialManager initialize(Context context) {
        getTypeface(context);
        getTtsHelper(context);
        return this;
    }

    public Typeface getTypeface(Context context) {
        // Loaded from assets once; later calls ignore their context and return the cached face.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/tundra_web_bold_regular.ttf");
        }
        return typeface;
    }



    /** Singleton. */
    public static EditorialManager getInstance() {
        if (instance == null) {
            instance = new EditorialManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public EditorialManager setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }


    public AdsSDK getAdsSdk() {
        // Falls back to the SDK's own singleton when nothing was set through setAdsSdk.
        if(adsSdk==null){
            adsSdk= AdsSDK.getInstance();
        }
        return adsSdk;
    }

    public EditorialManager setAdsSdk(AdsSDK adsSdk) {
        this.adsSdk = adsSdk;
        return this;
    }

    public EditorialDatabase getArticleCache(Context context) {

        if (articleCache==null){
            articleCache=EditorialDatabase.getInstance(context);
        }
        return articleCache;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public TtsHelper getTtsHelper(Context context) {
        if(ttsHelper == null){
            ttsHelper = TtsHelper.getInstance(context);
        }
        return ttsHelper;
    }


    public EditorialManager setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public void openCategory(Context context, int language, String keyword, int depth, boolean autoCorrect, boolean findMuid, String endPoint) {
        // Arguments map onto the SearchOptions setters as chained: language to offset, keyword to
        // source language, endPoint to host, findMuid to the cache flag, depth to max results and
        // autoCorrect to suggestions.
        SearchOptions property = new SearchOptions()
                .setOffset(language)
                .setSourceLang(keyword)
                .setHost(endPoint)
                .setUseCache(findMuid)
                .setMaxResults(depth)
                .setAllowSuggestions(autoCorrect);

        Intent intent = new Intent(context, NavigationUtil.getCategoryActivity());
        // Kept on this object as well as put in the intent, so code holding the manager can read
        // the last opened category.
        categoryProperty = property;
        intent.putExtra("cat_property", property);
        // NEW_TASK lets this launch work from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public TranslateApi getApiService(Context context) {
        // Built at most once; if the config manager, its alias map or the "host_word_translate"
        // entry is missing, null is returned and the next call tries again.
        if((apiService == null) && EditorialManager.getInstance().getConfigManager() != null
                && EditorialManager.getInstance().getConfigManager().getHostAlias() != null){

            String url = EditorialManager.getInstance().getConfigManager().getHostAlias().get("host_word_translate");
            if(url != null){
                apiService =  RetrofitGenerator.getClient(url, ConfigUtil.getSecurityCode(context), CryptoUtil.getUuidEncrypt(context), false).create(TranslateApi.class);
            }
        }
        return apiService;
    }
}
