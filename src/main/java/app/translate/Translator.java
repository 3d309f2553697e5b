/*
 * Has two separate jobs. The static methods send text to TranslateApi and report progress, result
 * or error to a TranslationCallback. The instance methods load category names: loadContent re-arms
 * canFetch and runs a TranslationLoader, which reads subcategories from the editorial database
 * through TaskRunner.executeAsync, reports them and then calls fetchHomeData. That reply passes
 * through HomeDataCallback and SaveEntriesTask into a second loader, which saves the fetched
 * entries before reloading. fetchContentById fetches one content item, stores it and reports
 * through a ContentCallback.
 */
package app.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.google.gson.JsonSyntaxException;
import com.helper.task.TaskRunner;

import db.a0_2;
import db.b_2;
import db.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.callback.CategoryNamesCallback;
import app.callback.ContentCallback;
import app.callback.TranslationCallback;

import app.model.AnswerDialog;
import app.model.CategoryItem;
import app.model.CategoryProperty2;
import app.model.ContentResponse;
import app.model.SearchItem;

import app.editorial.AppPreferences;
import app.editorial.AppUtils;
import app.editorial2.EditorialDatabase;

import app.container.AppContainer;

public class Translator {

    public Translator(Context context) {
        this.context = context;
        database = AppContainer.getInstance().getEditorialDatabase(context);
    }

    final EditorialDatabase database;


    /**
     * Chooses the translation direction from the script of the text. For example, "hello" gives
     * "en-hi", while text with Devanagari characters, as judged by AppUtils.containsDevanagari,
     * gives "hi-en".
     */
    private static String getLanguagePair(String text) {
        // pair should be "en-hi" or "hi-en".
        String pair = "en-hi";
        if (AppUtils.containsDevanagari(text)) {
            pair = "hi-en";
        }
        return pair;
    }

    /**
     * Reports progress 0 before the request and 8 once any reply or failure arrives. The stored
     * translator key is sent only when the configured host for the "host_word_translate" alias
     * contains "yandex"; otherwise the key stays empty.
     */
    public static void translate(final Context context,
                                 final String text, final String lang,
                                 final TranslationCallback callback) {

        callback.onProgressUpdate(0);
        String alias = "host_word_translate";
        String key = "";
        // Either the config manager or its alias map may be null, so both are checked before the
        // lookup.
        if (AppContainer.getInstance().getConfigManager() != null && AppContainer.getInstance().getConfigManager().getHostAlias() != null) {
            String hostName = (String) AppContainer.getInstance().getConfigManager().getHostAlias().get(alias);
            if (!TextUtils.isEmpty(hostName) && hostName.contains("yandex")) {
                key = AppPreferences.getTranslatorKey(context);
            }

        }
        // An explicit lang is used as given; a null or empty one falls back to script detection.
        String pair = TextUtils.isEmpty(lang) ? getLanguagePair(text) : lang;
        AppContainer.getInstance().getTranslateApi(context)
                .translate(key, text, pair, "plain", "1")
                .n1(new d_2<AnswerDialog>() {
                    @Override
                    public void onResponse(b_2<AnswerDialog> call, a0_2<AnswerDialog> response) {
                        try {
                            // The progress call is guarded so that an exception thrown by the
                            // callback cannot stop the result handling below.
                            callback.onProgressUpdate(8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the first translation is used, and only when the body is present,
                        // reports code 200 and has a non-empty first entry. Any other reply shows
                        // a toast, and the callback then gets neither onTranslated nor onError.
                        if (response.a() != null && response.a().getCode() == 200 && response.a().getTranslations() != null && response.a().getTranslations().size() > 0 && !ConfigUtil.isEmptyOrNull(response.a().getTranslations().get(0))) {
                            callback.onTranslated(text, response.a().getTranslations().get(0));
                        } else {
                            Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(b_2<AnswerDialog> call, Throwable t) {
                        // On a transport failure the callback gets progress 8 and then onError,
                        // both guarded. The toast is shown even if the callback throws.
                        try {
                            // Translation Failed
                            callback.onProgressUpdate(8);
                            callback.onError(new Exception("Error, please try later."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Passes a null language so that translate picks the pair from the script of the text.
     */
    public static void translateAuto(final Context context,
                                     final String text,
                                     final TranslationCallback callback) {
        translate(context, text, null, callback);
    }

    private final Context context;
    /**
     * Set back to true by loadContent and cleared by the first fetchHomeData, so that each
     * loadContent issues at most one home-data request.
     */
    private boolean canFetch = true;


    /**
     * Does nothing while canFetch is false. The loader started from SaveEntriesTask calls this
     * method again after saving, and the cleared flag stops that call from sending a second
     * request in a loop.
     */
    private void fetchHomeData(CategoryProperty2 categoryProperty2, int parentId,
                               int depth, String apiUrl, CategoryNamesCallback categoryNamesCallback) {
        if (canFetch) {
            canFetch = false;
            Map<String, String> params = new HashMap<>(2);
            params.put("id", context.getPackageName());
            params.put("parent_id", "" + parentId);

            ConfigManager.OnNetworkCall callback = new HomeDataCallback(this, categoryProperty2, parentId, depth, categoryNamesCallback);
            AppContainer.getInstance().getConfigManager().getData(0, apiUrl, "get-home-data", params, callback);
        }
    }


    /**
     * Every path ends in exactly one onContentLoaded call when contentCallback is non-null. It
     * reports true only after the item is saved, and false for a failed or empty reply, a null
     * parse result or a JSON syntax error.
     */
    public void fetchContentById(String id, final int parentId, String url, final ContentCallback contentCallback) {

        Map<String, String> params = new HashMap<>(1);
        params.put("id", id);
        ConfigManager.OnNetworkCall request = new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String json) {
                if (success && !AppUtils.isNullOrEmpty(json)) {
                    try {
                        final ContentResponse contentResponse = ConfigManager.getGson().fromJson(json, ContentResponse.class);
                        if (contentResponse != null) {
                            // saveEditorials takes a list, so the single parsed item is wrapped in
                            // a one-element list.
                            final List<ContentResponse> contentResponses = new ArrayList<ContentResponse>(1);
                            contentResponses.add(contentResponse);
                            final EditorialDatabase database = AppContainer.getInstance().getEditorialDatabase(context);
                            // The callback runs inside the database task after the save, so the
                            // listener receives the content only once it has been stored.
                            database.callDBFunction(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    database.saveEditorials(contentResponses, parentId, false);
                                    if (contentCallback != null) {
                                        contentCallback.onContentLoaded(true, contentResponse);
                                    }
                                    return null;
                                }
                            });

                        } else if (contentCallback != null) {
                            contentCallback.onContentLoaded(false, null);
                        }
                    } catch (JsonSyntaxException e) {
                        if (contentCallback != null) {
                            contentCallback.onContentLoaded(false, null);
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (contentCallback != null) {
                        contentCallback.onContentLoaded(false, null);
                    }
                }
            }
        };
        AppContainer.getInstance().getConfigManager().getData(0, url, "get-content-by-id-old-format", params, request);
    }

    /**
     * canFetch is re-armed before the loader starts, so this call can trigger one fresh home-data
     * request.
     */
    public void loadContent(final CategoryProperty2 categoryProperty2, int parentId, int depth, final CategoryNamesCallback categoryNamesCallback) {
        canFetch = true;
        TranslationLoader translationLoader = new TranslationLoader(categoryProperty2, null, parentId, depth, categoryNamesCallback);
        translationLoader.execute();
    }


    /**
     * Inner class that uses the outer database and fetchHomeData. Its result fields are written
     * inside the database task and read later in the completion callback.
     */
    class TranslationLoader {
        private final CategoryProperty2 source;
        private List<CategoryItem> extraEntries;
        private final int parentId;
        private final int depth;
        private final CategoryNamesCallback listener;

        /**
         * Stays null until a load returns at least one entry; a null value makes onComplete report
         * failure.
         */
        private ArrayList<SearchItem> cachedEntries;


        /**
         * Both arrays are keyed by entry id. transliterations holds only the entries whose
         * transliteration is non-empty, so it can have fewer keys than translations.
         */
        private SparseArray<String> translations;
        private SparseArray<String> transliterations;

        public TranslationLoader(CategoryProperty2 source,
                                 List<CategoryItem> extraEntries,
                                 int parentId, int depth, CategoryNamesCallback listener) {
            this.source = source;
            this.extraEntries = extraEntries;
            this.parentId = parentId;
            this.depth = depth;
            this.listener = listener;
        }


        /**
         * Each loader calls the listener once with names or "No data", and then asks for home
         * data. Trace of the first load: the cached names are reported, fetchHomeData clears
         * canFetch and sends the request, and the reply's entries start a second loader. That
         * loader saves the entries and reports the refreshed names, and its own fetchHomeData call
         * does nothing.
         */
        public void execute() {
            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    database.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // If there are some categories to be saved first.
                            if (extraEntries != null && extraEntries.size() > 0) {
                                database.saveCategories(extraEntries);
                            }
                            // Runs after the optional save, so subcategories that were just
                            // fetched are included in this load.
                            ArrayList<SearchItem> tempEntries = database.loadSubCategories(parentId,
                                    source.getChildIds(parentId), depth);
                            // A null or empty result leaves the fields unset, and the listener
                            // then gets onFailure.
                            if (tempEntries != null && tempEntries.size() > 0) {
                                cachedEntries = tempEntries;
                                translations = new SparseArray<>(cachedEntries.size());
                                transliterations = new SparseArray<>(cachedEntries.size());
                                for (SearchItem entry : cachedEntries) {
                                    translations.put(entry.getId(), entry.getTranslation());
                                    if (!TextUtils.isEmpty(entry.getTransliteration())) {
                                        transliterations.put(entry.getId(), entry.getTransliteration());
                                    }
                                }
                            }

                            return null;
                        }
                    });
                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                @Override
                public void onComplete(Void result) {

                    // The listener is always answered before the fetch below, so a cached result
                    // is shown before any network refresh arrives.
                    if (cachedEntries != null && cachedEntries.size() > 0) {
                        listener.onNamesLoaded(cachedEntries, translations, transliterations);
                    } else {
                        listener.onFailure(new Exception("No data"));
                    }
                    // Called after both success and failure, so an empty local cache still leads
                    // to a network load. It is gated by canFetch.
                    fetchHomeData(source, parentId, depth, source.getUrl(), listener);
                }
            });
        }
    }

}
