/*
 * Loads word tiles for a category from the local editorial database and hands them to a
 * DataCallback. It then fetches that category list from the server, saves it and reloads, so the
 * caller can receive fresher data. It also downloads single content items by id into the database.
 * Separately, it sends one-off text to the translate API and picks a language pair when none is
 * given. The canRequest flag links loadTranslations, TranslationTask and fetchHomeData: each
 * loadTranslations call allows at most one home-data download, which stops the reload triggered by
 * that download from downloading again.
 */
package com.jalvera.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.jalvera.EditorialManager;
import com.jalvera.callback.Callbacks.DataCallback;
import com.jalvera.callback.Callbacks.LoadCallback;
import com.jalvera.callback.Callbacks.TranslationCallback;
import com.jalvera.model.Meaning;
import com.jalvera.model.SearchOptions;
import com.jalvera.model.TranslatedItem;
import com.jalvera.util.AppPrefs;
import com.jalvera.util.AppUtils;
import com.jalvera.util.db.EditorialDatabase;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.advance.model.Category;
import com.pelnerex.learning.model.translateModel.TranslateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public class TranslationHelper {

    /**
     * Article cache taken from EditorialManager once, in the constructor; every database read and
     * write on the tile-loading path goes through it.
     */
    private final EditorialDatabase repository;
    /**
     * Gate for fetchHomeData: loadTranslations sets it to true and the first download attempt
     * clears it, so the TranslationTask started after a download does not start another download.
     */
    private boolean canRequest = true;
    private final Context context;

    public TranslationHelper(Context context) {
        this.context = context;
        repository = EditorialManager.getInstance().getArticleCache(context);
    }

    /**
     * Starts a cache read with no categories to save; resetting canRequest first lets this load be
     * followed by one server fetch, even if an earlier load already used its fetch.
     */
    public void loadTranslations(SearchOptions options, int parentId, int level, final DataCallback callback) {
        canRequest = true;
        new TranslationTask(options, null, parentId, level, callback).execute();
    }

    /**
     * One load pass that saves any downloaded categories, then reads the tiles for parentId and
     * level and reports them. Results are kept in fields because they are written on the
     * background thread and read later in onComplete.
     */
    class TranslationTask {


        private final SearchOptions options;
        private final int parentId;
        private final int level;
        private final DataCallback callback;

        public TranslationTask(SearchOptions options, List<Category> items, int parentId, int level, DataCallback callback) {
            this.options = options;
            this.items = items;
            this.parentId = parentId;
            this.level = level;
            this.callback = callback;
        }

        /**
         * Categories to store before reading; null for a plain cache read started by
         * loadTranslations.
         */
        private List<Category> items;
        private ArrayList<Meaning> words;
        /**
         * Word text keyed by word id, not by list position.
         */
        private SparseArray<String> wordsByPosition;
        /**
         * Translations keyed by word id, holding only tiles whose translation is non-empty, so a
         * missing key means the word has no translation.
         */
        private SparseArray<String> translationsByPosition;

        public void execute() {

            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // Saving and reading share one transaction, so the read sees the categories
                    // that were just saved.
                    repository.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            if (items != null && items.size() > 0) {
                                repository.saveCategories(items);
                            }

                            // Page ranges are looked up by parentId; getPageRanges gives null when
                            // there is no range map or no entry for it.
                            ArrayList<Meaning> tiles = repository.loadSubCategories(parentId, options.getPageRanges(parentId), level);
                            if (tiles != null && tiles.size() > 0) {

                                words = tiles;

                                // Both arrays are built fresh for this pass and sized to the tile
                                // count; after an empty read they stay null, and so does words.
                                wordsByPosition = new SparseArray<>(words.size());
                                translationsByPosition = new SparseArray<>(words.size());

                                for (Meaning tile : words) {

                                    wordsByPosition.put(tile.getWordId(), tile.getWord());
                                    if (!TextUtils.isEmpty(tile.getTranslation())) {
                                        translationsByPosition.put(tile.getWordId(), tile.getTranslation());
                                    }
                                }

                            }

                            return null;
                        }


                    });

                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                // Runs after the transaction ends; an empty read reports onError before the fetch
                // starts, so a caller may first see an error and later get onData from the
                // downloaded categories.
                @Override
                public void onComplete(Void result) {


                    if (words != null && words.size() > 0) {


                        callback.onData(words, wordsByPosition, translationsByPosition);
                    } else {
                        callback.onError(new Exception("No data"));

                    }

                    // try to download regardless

                    fetchHomeData(options, parentId, level, options.getHost(), callback);


                }
            });
        }

    }

    /**
     * Asks the server for the categories under parentId, identifying the app by its package name.
     * When it gets a non-empty list, it runs a new TranslationTask that saves the list and
     * reloads, so the callback receives a second onData or onError. A network failure, an empty
     * reply or bad JSON reports nothing further.
     */
    private void fetchHomeData(SearchOptions options, int parentId, int level, String host, DataCallback callback) {
        if (canRequest) {
            // Cleared before the request goes out, so when the follow-up TranslationTask calls
            // this method again, it returns at once.
            canRequest = false;

            Map<String, String> params = new HashMap<>(2);
            params.put("id", context.getPackageName());
            params.put("parent_id", parentId + "");


            // Without a manager or config manager the fetch is dropped without a report, and
            // canRequest stays false until the next loadTranslations.
            if (EditorialManager.getInstance() == null || EditorialManager.getInstance().getConfigManager() == null)
                return;
            EditorialManager.getInstance().getConfigManager().getData(0, host, "get-home-data", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String result) {

                    if (success && !AppUtils.isEmpty(result)) {


                        try {

                            List<Category> items = ConfigManager.getGson().fromJson(result, new TypeToken<List<Category>>() {
                            }.getType());

                            if (items != null && items.size() > 0) {


                                // The transaction only starts the task; the task does its own work
                                // later on the TaskRunner, inside a transaction of its own.
                                repository.runInTransaction(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {

                                        new TranslationTask(options, items, parentId, level, callback).execute();
                                        return null;
                                    }
                                });
                            }

                        } catch (JsonSyntaxException e) {

                            // Malformed JSON is only logged; the callback already has the cached
                            // result from the first pass.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Downloads one content item by id in the old format, stores it under categoryId and reports
     * it. The callback may be null. When present, it gets onTranslated(true, item) after the save,
     * or onTranslated(false, null) for a failed call, an empty body, a null parse or malformed
     * JSON.
     */
    public void fetchContentById(String id, int categoryId, String host, TranslationCallback callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("id", id);

        EditorialManager.getInstance().getConfigManager().getData(0, host, "get-content-by-id-old-format", params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String result) {


                if (success && !AppUtils.isEmpty(result)) {

                    try {

                        TranslatedItem item = ConfigManager.getGson().fromJson(result, TranslatedItem.class);
                        if (item != null) {

                            List<TranslatedItem> items = new ArrayList<>(1);
                            items.add(item);

                            // Looks the cache up again here instead of using the repository field.
                            EditorialDatabase database = EditorialManager.getInstance().getArticleCache(context);


                            database.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {

                                    // The callback fires inside the transaction after the save, so
                                    // the item is already stored when the caller hears of it.
                                    database.saveEditorials(items, categoryId, false);
                                    if (callback != null) {

                                        callback.onTranslated(true, item);
                                    }

                                    return null;
                                }
                            });

                        } else {

                            if (callback != null) {
                                callback.onTranslated(false, null);
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        if (callback != null) {
                            callback.onTranslated(false, null);

                        }
                        e.printStackTrace();

                    }
                } else {

                    if (callback != null) {

                        callback.onTranslated(false, null);

                    }
                }
            }
        });
    }

    /**
     * Passes no language pair, so detectLang chooses one from the text.
     */
    public static void translateText(final Context context, final String text, final LoadCallback callback) {
        translateTextWithLang(context, text, null, callback);
    }

    /**
     * callback must not be null. It receives onProgressVisibility(View.VISIBLE) first and
     * onProgressVisibility(View.GONE) when done, on success or failure.
     */
    public static void translateTextWithLang(final Context context, final String text, String lang, final LoadCallback callback) {
        callback.onProgressVisibility(View.VISIBLE);
        // The key stays empty unless the host alias for word translation contains "yandex"; in
        // that case the key stored in AppPrefs is sent.
        String key = "";
        if (EditorialManager.getInstance().getConfigManager() != null && EditorialManager.getInstance().getConfigManager().getHostAlias() != null) {
            String type = (String) EditorialManager.getInstance().getConfigManager().getHostAlias().get("host_word_translate");
            if (!TextUtils.isEmpty(type) && type.contains("yandex")) {
                key = AppPrefs.getTranslateKey(context);

            }

        }
        // This check comes after VISIBLE was already sent, so the callback still gets GONE and an
        // exception on this path.
        if (context == null || EditorialManager.getInstance() == null || EditorialManager.getInstance().getApiService(context) == null) {
            if (callback != null) {
                try {
                    callback.onProgressVisibility(View.GONE);
                    callback.onException(new Exception("Error, please try later."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (context != null) {
                Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();
            }


        } else {

            // Format "plain" and options "1" are the same on every request; lang falls back to
            // detectLang when it is null or empty.
            EditorialManager.getInstance().getApiService(context).translate(key,
                    text,
                    TextUtils.isEmpty(lang) ? detectLang(text) : lang,
                    "plain",
                    "1"
            ).enqueue(new retrofit2.Callback<TranslateData>() {

                @Override
                public void onResponse(Call<TranslateData> call, Response<TranslateData> response) {
                    // An exception thrown by the callback while hiding progress is logged and does
                    // not stop the result handling below.
                    try {

                        callback.onProgressVisibility(View.GONE);
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    // Success needs code 200 and a non-empty first text entry, and only that first
                    // entry is delivered. Any other body gives the caller
                    // onProgressVisibility(View.GONE), onException and a toast.
                    if (response.body() != null
                            && response.body().getCode() == 200 && response.body().getText() != null && response.body().getText().size() > 0 && !ConfigUtil.isEmptyOrNull(response.body().getText().get(0))) {
                        callback.onMessageWithSource(text, response.body().getText().get(0));
                    } else {
                        // The caller hears of the failure too, so that it can close its progress.
                        callback.onException(new Exception("Error, please try later."));
                        Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();
                    }


                }

                // Transport failures end the same way as a bad body: GONE, onException and a
                // toast.
                @Override
                public void onFailure(Call<TranslateData> call, Throwable t) {
                    try {

                        callback.onProgressVisibility(View.GONE);

                        callback.onException(new Exception("Error, please try later."));
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();


                }
            });

        }
    }


    /**
     * Returns "hi-en" when AppUtils.containsDevanagari is true for the text and "en-hi" otherwise;
     * no other pair is ever chosen here.
     */
    private static String detectLang(String text) {
        if (AppUtils.containsDevanagari(text))
            return "hi-en";

        return "en-hi";
    }


}
