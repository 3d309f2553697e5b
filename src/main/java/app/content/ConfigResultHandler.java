/*
 * Requests content, dictionary, translation and test data through the application's ConfigManager
 * and turns the JSON replies into models saved in the learning database. Each fetch method builds
 * a string parameter map, picks a host key and endpoint, and hands a network callback to getData.
 * Public on*Response methods forward replies to private parsers. These parsers require a
 * successful, non-empty reply and parse it with parseConfigData into a Gson TypeToken type. A
 * non-empty list is saved through TaskRunner, TaskRunner2 or a database transaction before success
 * is reported. The class keeps no state of its own; results reach callers only through the
 * callback interfaces declared at its end.
 */
package app.content;

import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.network.BaseNetworkManager;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.DictWordServer;
import com.pelnerex.learning.model.GameData;
import com.pelnerex.learning.model.MockTestBean;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.model.commonpojo.IdBean;

import core.ApiManager;
import app.database.LearningDatabaseHelper;
import com.jalvera.callback.Callbacks;
import com.pelnerex.learning.advance.model.PdfContent;
import com.jalvera.api.TranslationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and the class declares no fields, so no instance or shared state is
 * involved.
 */
public class ConfigResultHandler extends BaseNetworkManager {

    /**
     * Saves a non-empty GameData list into gamesTable and then reports true. A failed request,
     * empty body, parse failure, or null or empty list reports false. Both outcomes carry the tag
     * "getNextContentCatId", so callers tell them apart only by the boolean.
     */
    private static void parseAndSaveGames(final ResponseCallback callback,
                                          boolean success, String response) {
        if (success && !NavigationUtil.isNullOrEmpty(response)) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<GameData>>() {
            }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<GameData>>() {
                public void onSuccess(final List<GameData> paramAnonymousList) {
                    if ((paramAnonymousList != null) && (paramAnonymousList.size() > 0)) {
                        TaskRunner2.getInstance().executeWithCallback(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                LearningDatabaseHelper dbhelper = ApiManager.getInstance().getDbHelper();
                                // The value saveGames returns becomes the Callable's result. The
                                // completion lambda ignores it and reports true once TaskRunner2
                                // calls it.
                                return dbhelper.saveGames(paramAnonymousList, LearningDatabaseHelper.gamesTable);
                            }
                        }, (v) -> callback.onCustomResponse(true, "getNextContentCatId"));
                        // The return keeps the false report below from also firing after the save
                        // has been handed to TaskRunner2.
                        return;
                    }
                    callback.onCustomResponse(false, "getNextContentCatId");
                }

                public void onFailure(Exception exception) {
                    callback.onCustomResponse(false, "getNextContentCatId");
                }
            });
            return;

        }
        callback.onCustomResponse(false, "getNextContentCatId");
    }

    /**
     * Hides the wait dialog before anything else, so it closes whether the reply succeeds or
     * fails. Unlike the other content parsers, failures here report the category id as text. For
     * example, id 42 gives "42", the same string storeContentList sends on success.
     */
    private static void parseAndSaveContent(int id, final ResponseCallback callback, boolean success, String response) {
        NavigationUtil.hideWaitDialog();
        if (success && !NavigationUtil.isNullOrEmpty(response)) {
            // This parser passes the key "data" and a ParserConfigData. Its onSuccess also
            // receives two strings, which are ignored here.
            ConfigResultHandler.parseConfigData(response, "data", new TypeToken<List<CommonModel>>() {
            }.getType(), new ConfigResultHandler.ParserConfigData<List<CommonModel>>() {
                public void onSuccess(final List<CommonModel> paramList, String paramString1, String paramString2) {
                    if ((paramList != null) && (paramList.size() > 0)) {
                        // storeContentList saves through TaskRunner.executeAsync and reports true
                        // with the id as text once its onComplete runs.
                        storeContentList(paramList, id, callback);
                        return;
                    }
                    callback.onCustomResponse(false, "" + id);
                }

                public void onFailure(Exception exception) {
                    callback.onCustomResponse(false, "" + id);
                }
            });
            return;
        }
        callback.onCustomResponse(false, "" + id);
    }

    /**
     * Saves a non-empty CommonModel list with saveCommonModels, without the runInTransaction
     * wrapper that saveListAndRespond uses. It then reports true with an empty string; failures
     * report false with "getNextContentCatId".
     */
    private static void parseAndSaveContentList(final ResponseCallback callback, boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<CommonModel>>() {
            }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<CommonModel>>() {
                // Body handed to TaskRunner2. It returns null only because Callable<Void> needs a
                // return value.
                private static Void saveListTask(final List<CommonModel> paramList)
                        throws Exception {
                    LearningDatabaseHelper dbhelper = ApiManager.getInstance().getDbHelper();
                    dbhelper.saveCommonModels(paramList);
                    return null;
                }

                // The Void argument from saveListTask carries no data and is ignored.
                private static void notifyDone(final ResponseCallback callback, Void unused) {
                    callback.onCustomResponse(true, "");
                }

                public void onSuccess(final List<CommonModel> paramList) {
                    if ((paramList != null) && (paramList.size() > 0)) {
                        // saveListTask does the save and notifyDone is the completion callback, so
                        // true is sent once TaskRunner2 reports the save done.
                        TaskRunner2.getInstance().executeWithCallback(
                                () -> saveListTask(paramList),
                                (unused) -> notifyDone(callback, unused));
                        return;
                    }
                    callback.onCustomResponse(false, "getNextContentCatId");
                }

                public void onFailure(Exception exception) {
                    callback.onCustomResponse(false, "getNextContentCatId");
                }
            });
            return;
        }
        callback.onCustomResponse(false, "getNextContentCatId");
    }

    /**
     * Takes no caller callback. A non-empty list goes to cacheList; failed requests, empty bodies,
     * parse errors and empty lists are dropped without any report.
     */
    private static void parseAndCacheList(boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                public void onSuccess(final List<CommonModel> paramList) {
                    if ((paramList != null) && (paramList.size() > 0)) {
                        ConfigResultHandler.cacheList(paramList);
                    }
                }

                public void onFailure(Exception exception) {
                }
            });
        }
    }

    /**
     * The callback may be null, so every branch checks it before reporting. Each branch ends in
     * one report: true with the parsed DictWordServer, or false with null when the request, body,
     * parse or parsed object fails.
     */
    private static void parseDictWord(final DictWordCallback callback, boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<DictWordServer>() {
            }.getType(), new ConfigResultHandler.ParserConfigDataSimple<DictWordServer>() {
                public void onSuccess(final DictWordServer paramDictWordServer) {
                    if (paramDictWordServer != null) {
                        if (callback != null) {
                            callback.onDictWordResult(true, paramDictWordServer);
                        }
                    } else if (callback != null) {
                        callback.onDictWordResult(false, null);
                    }
                }

                public void onFailure(Exception exception) {
                    if (callback != null) {
                        callback.onDictWordResult(false, null);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            callback.onDictWordResult(false, null);
        }
    }

    /**
     * Same flow as parseContentByCategory. A non-empty list goes to storeContentList, which
     * reports true with the id as text, while every failure reports the tag "getNextContentCatId".
     */
    private static void parseContentList(final int id, final ResponseCallback callback, boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                public void onSuccess(final List<CommonModel> paramList) {
                    if ((paramList != null) && (paramList.size() > 0)) {
                        storeContentList(paramList, id, callback);
                        return;
                    }
                    callback.onCustomResponse(false, "getNextContentCatId");
                }

                public void onFailure(Exception exception) {
                    callback.onCustomResponse(false, "getNextContentCatId");
                }
            });
            return;
        }
        callback.onCustomResponse(false, "getNextContentCatId");
    }

    /**
     * Parses under the key "data" into IdBean records and saves them with saveGameLevels under the
     * given id through TaskRunner2. Success and failure both carry "getNextContentCatId".
     */
    private static void parseAndSaveIds(final int id, final ResponseCallback responseCallback,
                                        boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, "data", new TypeToken<List<IdBean>>() {
            }.getType(), new ConfigResultHandler.ParserConfigData<List<IdBean>>() {
                public void onSuccess(final List<IdBean> paramAnonymousList, String paramAnonymousString1, String paramAnonymousString2) {
                    if ((paramAnonymousList != null) && (paramAnonymousList.size() > 0)) {
                        TaskRunner2.getInstance().executeWithCallback(new Callable<Void>() {
                            public Void call()
                                    throws Exception {
                                LearningDatabaseHelper dbhelper = ApiManager.getInstance().getDbHelper();
                                dbhelper.saveGameLevels(paramAnonymousList, id);
                                return null;
                            }
                        }, (v) -> responseCallback.onCustomResponse(true, "getNextContentCatId"));
                        return;
                    }
                    responseCallback.onCustomResponse(false, "getNextContentCatId");
                }

                public void onFailure(Exception exception) {
                    responseCallback.onCustomResponse(false, "getNextContentCatId");
                }
            });
            return;
        }
        responseCallback.onCustomResponse(false, "getNextContentCatId");
    }

    /**
     * The success string comes from storeContentList and is the category id, while failure strings
     * are the fixed tag. For id 5, success sends "5" and failure sends "getNextContentCatId".
     */
    private static void parseContentByCategory(final int id, final ResponseCallback responseCallback,
                                               boolean success, String response
    ) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<CommonModel>>() {
            }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<CommonModel>>() {
                public void onSuccess(final List<CommonModel> paramList) {
                    if ((paramList != null) && (paramList.size() > 0)) {
                        storeContentList(paramList, id, responseCallback);
                        return;
                    }
                    responseCallback.onCustomResponse(false, "getNextContentCatId");
                }

                public void onFailure(Exception exception) {
                    responseCallback.onCustomResponse(false, "getNextContentCatId");
                }
            });
            return;
        }
        responseCallback.onCustomResponse(false, "getNextContentCatId");
    }

    /**
     * Failures here use the tag "getArticleForIds". Success still reports the numeric id from
     * storeContentList, e.g. "7" for id 7.
     */
    private static void parseArticlesForIds(final int id, final ResponseCallback responseCallback,
                                            boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<CommonModel>>() {
            }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<CommonModel>>() {
                public void onSuccess(final List<CommonModel> paramList) {
                    if ((paramList != null) && (paramList.size() > 0)) {
                        storeContentList(paramList, id, responseCallback);
                        return;
                    }
                    responseCallback.onCustomResponse(false, "getArticleForIds");
                }

                public void onFailure(Exception exception) {
                    responseCallback.onCustomResponse(false, "getArticleForIds");
                }
            });
            return;
        }
        responseCallback.onCustomResponse(false, "getArticleForIds");
    }

    /**
     * Hands the parsed list to the callback as it is, even when null or empty. A parse failure is
     * replaced by a new Exception("No Data"), so the original exception does not reach the caller.
     */
    private static void parseMockTests(final Response.Callback realCallback,
                                       boolean success, String response) {
        if ((success) && (!NavigationUtil.isNullOrEmpty(response))) {
            ConfigResultHandler.parseConfigData(response, new TypeToken<List<MockTestBean>>() {
            }.getType(), new ParserConfigDataSimple<List<MockTestBean>>() {
                public void onSuccess(final List<MockTestBean> paramList) {
                    realCallback.onSuccess(paramList);
                }

                public void onFailure(Exception exception) {
                    realCallback.onFailure(new Exception("No Data"));
                }
            });
            return;
        }
        realCallback.onFailure(new Exception("No Data"));
    }


    /**
     * Nothing is reported back. storeNewContent inserts only models whose ids are not stored yet.
     */
    static void cacheList(List<CommonModel> paramList) {
        storeNewContent(paramList);
    }

    /**
     * Shared by the content parsers. The callback's success string is always the category id as
     * text.
     */
    static void storeContentList(final List<CommonModel> models, final int categoryId, final ResponseCallback callback) {
        saveListAndRespond(models, categoryId, callback);
    }

    /**
     * Each branch wraps its save in runInTransaction inside TaskRunner.executeAsync. onComplete
     * then reports true with the category id as text, e.g. categoryId 818 gives "818". This method
     * itself never reports false.
     */
    private static void saveListAndRespond(final List<CommonModel> models, final int categoryId, final ResponseCallback callback) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // categories 818 and 819 are stored as online conversations
                switch (categoryId) {
                    case 818:
                    case 819:
                        ApiManager.getInstance().getDbHelper().runInTransaction(() -> {
                            ApiManager.getInstance().getDbHelper().saveOnlineConversations(models);
                            return null;
                        });
                        break;
                    default: {
                        ApiManager.getInstance().getDbHelper().runInTransaction(() -> {
                            ApiManager.getInstance().getDbHelper().saveCommonModels(models);
                            return null;
                        });
                    }
                }
                return null;

            }
        }, new TaskRunner.Callback<Void>() {
            public void onComplete(Void result) {
                callback.onCustomResponse(true, categoryId + "");
            }
        });

    }

    /**
     * The public on*Response methods from here to onArticlesResponse only forward their arguments,
     * unchanged and in the same order, to the matching private parser.
     */
    public static void onContentListResponse(final ResponseCallback callback, boolean success, String response) {
        parseAndSaveContentList(callback, success, response);
    }

    /**
     * categoryId becomes the id that parseAndSaveContent reports on both success and failure.
     */
    public static void onContentResponse(final int categoryId, final ResponseCallback callback, boolean success, String response) {
        parseAndSaveContent(categoryId, callback, success, response);
    }

    public static void onMockTestResponse(final Response.Callback callback, boolean success, String response) {
        parseMockTests(callback, success, response);
    }

    public static void onCacheListResponse(boolean success, String response) {
        parseAndCacheList(success, response);
    }

    public static void onIdsResponse(final int id, final ResponseCallback callback, boolean success, String response) {
        parseAndSaveIds(id, callback, success, response);
    }

    public static void onDictWordResponse(final DictWordCallback callback, boolean success, String response) {
        parseDictWord(callback, success, response);
    }

    public static void onGamesResponse(final ResponseCallback callback, boolean success, String response) {
        parseAndSaveGames(callback, success, response);
    }

    public static void onCategoryContentResponse(final int categoryId, final ResponseCallback callback, boolean success, String response) {
        parseContentByCategory(categoryId, callback, success, response);
    }

    public static void onContentListByIdResponse(final int paramInt, final ResponseCallback callback, boolean success, String response) {
        parseContentList(paramInt, callback, success, response);
    }

    public static void onArticlesResponse(final int paramInt, final ResponseCallback callback, boolean success, String response) {
        parseArticlesForIds(paramInt, callback, success, response);
    }

    /**
     * The map is sized for its single entry. categoryId and usePdfPath are not sent to the
     * server; they travel to SingleContentCallback for the save.
     */
    public static void fetchContentById(final String id, final WordCallback callback, final int categoryId, final boolean usePdfPath) {
        Map<String, String> map = new HashMap<>(1);
        map.put("id", id);
        AppApplication.getInstance().getConfigManager().getData(
                0, "gk_main_host", "get-content-by-id", map, new SingleContentCallback(categoryId, usePdfPath, callback));
    }

    /**
     * A null title is sent as the text "null", because "" + title converts it before it goes into
     * the map.
     */
    public static void fetchTestByTitle(final String title, final Response.Callback<List<MockTestBean>> callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("tittle", "" + title);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "download-test-by-test-title", localHashMap, new ResponseCallbackWrapper(callback));
    }

    /**
     * Opens a wait dialog on the given context before the request. parseAndSaveContent calls
     * hideWaitDialog as its first step.
     */
    public static void fetchTranslatedContent(final int contentId, final int categoryId, final ResponseCallback callback, Context context) {
        NavigationUtil.showWaitDialog(context);
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + contentId);
        // Only contentId is sent as the request id. categoryId goes to the callback object and never
        // to the server.
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-id", localHashMap, new ContentNetworkCall(categoryId, callback));
    }

    /**
     * paramInt1 is sent as id and paramInt2 as max_content_id; for example (12, 300) sends "12"
     * and "300". fetchNextContent calls the same endpoint with the same keys, but its callback
     * object also carries the category id.
     */
    public static void fetchNextContentInCategory(final int paramInt1, final int paramInt2, final ResponseCallback callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + paramInt1);
        localHashMap.put("max_content_id", "" + paramInt2);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-next-content-by-cat-id", localHashMap, new ContentListNetworkCall(callback));
    }

    /**
     * The array travels as one string built by Arrays.toString: {"12", "34"} becomes "[12, 34]",
     * and a null array becomes "null". paramInt is not sent and goes only to the callback object.
     */
    public static void fetchContentByProductIds(final String[] paramArrayOfString, final ResponseCallback callback, int paramInt) {
        Map localHashMap = new HashMap();
        localHashMap.put("id_array", "" + Arrays.toString(paramArrayOfString));
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-product-ids-array-v2", localHashMap, new ArticlesNetworkCall(paramInt, callback));
    }

    /**
     * Finds which incoming ids already exist and inserts the rest, all in one transaction run
     * through TaskRunner. If getDbHelper returns null, nothing is stored and nothing is reported.
     */
    private static void storeNewContent(final List<CommonModel> contentList) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            public Void call()
                    throws Exception {
                final LearningDatabaseHelper dbHelper = ApiManager.getInstance().getDbHelper();
                if (dbHelper != null) {
                    dbHelper.runInTransaction(new Callable<Void>() {
                        public Void call() {
                            // insert only the models whose ids are not stored yet
                            ArrayList localArrayList = new ArrayList();
                            // joinIds builds one string of all ids so that a single getCommonIdsIn
                            // query can be used. When that string is empty the lookup is skipped,
                            // the known-id list stays empty, and every model is inserted.
                            String str = NavigationUtil.joinIds(contentList);
                            if (!NavigationUtil.isNullOrEmpty(str)) {
                                localArrayList.addAll(dbHelper.getCommonIdsIn(str));
                            }
                            Iterator localIterator = contentList.iterator();
                            while (localIterator.hasNext()) {
                                CommonModel localCommonModel = (CommonModel) localIterator.next();
                                // Example: incoming ids 5, 7, 9 with 7 already stored inserts 5
                                // and 9. The known-id list is not updated after each insert, so
                                // two incoming models that share a new id are both inserted.
                                if (!localArrayList.contains(localCommonModel.getId())) {
                                    dbHelper.insertCommonModel(localCommonModel);
                                }
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Unlike the other fetchers, this one parses the reply itself. It reads the top-level "data"
     * field with org.json and passes that string to parseConfigData as a SubjectModel list. A
     * failed request, JSONException, missing or empty data field, parse failure or empty list each
     * report false with an empty string.
     */
    public static void fetchNcrtContent(final int id, final int max_content_id, final ResponseCallback callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + id);
        localHashMap.put("max_content_id", "" + max_content_id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncrt-content-v4", localHashMap, new ConfigManager.OnNetworkCall() {
            public void onComplete(boolean paramAnonymousBoolean, String paramAnonymousString) {
                if ((paramAnonymousBoolean) && (!NavigationUtil.isNullOrEmpty(paramAnonymousString))) {
                    try {
                        JSONObject localJSONObject = new JSONObject(paramAnonymousString);
                        if (!BaseUtil.isEmptyOrNull(localJSONObject.optString("data"))) {
                            localJSONObject.optInt("limit");
                            ConfigResultHandler.parseConfigData(localJSONObject.optString("data"), new TypeToken<List<SubjectModel>>() {
                            }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<SubjectModel>>() {
                                public void onSuccess(final List<SubjectModel> paramAnonymous2List) {
                                    if ((paramAnonymous2List != null) && (paramAnonymous2List.size() > 0)) {
                                        final LearningDatabaseHelper dbhelper = ApiManager.getInstance().getDbHelper();
                                        // saveBooks and the success report both run inside the
                                        // runInTransaction body, so the callback fires before the
                                        // transaction returns. Books are saved under the id that
                                        // was sent in the request.
                                        dbhelper.runInTransaction(new Callable<Void>() {
                                            public Void call() {
                                                dbhelper.saveBooks(paramAnonymous2List, id);
                                                callback.onCustomResponse(true, "");
                                                return null;
                                            }
                                        });
                                        return;
                                    }
                                    callback.onCustomResponse(false, "");
                                }

                                public void onFailure(Exception paramAnonymous2Exception) {
                                    callback.onCustomResponse(false, "");
                                }
                            });
                            return;
                        }
                        callback.onCustomResponse(false, "");
                        return;
                    } catch (JSONException localJSONException) {
                        localJSONException.printStackTrace();
                        callback.onCustomResponse(false, "");
                        return;
                    }
                }
                callback.onCustomResponse(false, "");
            }

            // Retry requests from ConfigManager go straight to the caller's onRetry; the throwable
            // is not passed on.
            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                callback.onRetry(retry);
            }
        });
    }

    public static void fetchContentByCategory(final int category_id, final ResponseCallback callback, Context context) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + category_id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-category-id", localHashMap, new GamesNetworkCall(callback));
    }

    /**
     * category_id is both sent as id and handed to IdsNetworkCall together with the callback.
     */
    public static void fetchSubCategoryContent(final int category_id, final int max_content_id, final ResponseCallback callback, Context context) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + category_id);
        localHashMap.put("max_content_id", "" + max_content_id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-sub-category-by-cat-id", localHashMap, new IdsNetworkCall(category_id, callback));
    }

    public static void fetchNextContent(final int category_id, final int max_content_id, final ResponseCallback callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + category_id);
        localHashMap.put("max_content_id", "" + max_content_id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-next-content-by-cat-id", localHashMap, new CategoryContentNetworkCall(category_id, callback));
    }

    /**
     * Takes no caller callback, so the outcome of this request is never reported to the caller.
     */
    public static void fetchContentIdsAndSubcats(final int category_id, final int max_content_id) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + category_id);
        localHashMap.put("max_content_id", "" + max_content_id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-id-and-subcat-ids-by-cat-id", localHashMap, new CacheListNetworkCall());
    }

    /**
     * Works like fetchNcrtContent, but parses the whole body as the SubjectModel list instead of a
     * data field. It saves and reports inside the same kind of inline transaction.
     */
    public static void fetchNcertTitles(final int id, final int max_content_id, final ResponseCallback callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + id);
        localHashMap.put("max_content_id", "" + max_content_id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncert-unique-title-by-cat-id", localHashMap, new ConfigManager.OnNetworkCall() {
            public void onComplete(boolean paramAnonymousBoolean, String paramAnonymousString) {
                if ((paramAnonymousBoolean) && (!NavigationUtil.isNullOrEmpty(paramAnonymousString))) {
                    ConfigResultHandler.parseConfigData(paramAnonymousString, new TypeToken<List<SubjectModel>>() {
                    }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<SubjectModel>>() {
                        public void onSuccess(final List<SubjectModel> paramAnonymous2List) {
                            if ((paramAnonymous2List != null) && (paramAnonymous2List.size() > 0)) {
                                final LearningDatabaseHelper dbhelper = ApiManager.getInstance().getDbHelper();
                                dbhelper.runInTransaction(new Callable<Void>() {
                                    public Void call() {
                                        dbhelper.saveBooks(paramAnonymous2List, id);
                                        callback.onCustomResponse(true, "");
                                        return null;
                                    }
                                });
                                return;
                            }
                            callback.onCustomResponse(false, "");
                        }

                        public void onFailure(Exception paramAnonymous2Exception) {
                            callback.onCustomResponse(false, "");
                        }
                    });
                    return;
                }
                callback.onCustomResponse(false, "");
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                callback.onRetry(retry);
            }
        });
    }

    /**
     * Saves SubjectModel records with saveSubjects under id through TaskRunner2 rather than an
     * inline transaction. It then reports true with an empty string.
     */
    public static void fetchSubCategoryTitles(final int id, final ResponseCallback callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("id", "" + id);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-sub-cats-titles-with-ids", localHashMap, new ConfigManager.OnNetworkCall() {
            public void onComplete(boolean paramAnonymousBoolean, String paramAnonymousString) {
                if ((paramAnonymousBoolean) && (!NavigationUtil.isNullOrEmpty(paramAnonymousString))) {
                    ConfigResultHandler.parseConfigData(paramAnonymousString, new TypeToken<List<SubjectModel>>() {
                    }.getType(), new ConfigResultHandler.ParserConfigDataSimple<List<SubjectModel>>() {
                        public void onSuccess(final List<SubjectModel> paramAnonymous2List) {
                            if ((paramAnonymous2List != null) && (paramAnonymous2List.size() > 0)) {
                                TaskRunner2.getInstance().executeWithCallback(new Callable<Void>() {
                                    public Void call()
                                            throws Exception {
                                        LearningDatabaseHelper dbhelper = ApiManager.getInstance().getDbHelper();
                                        dbhelper.saveSubjects(paramAnonymous2List, id);
                                        return null;
                                    }
                                }, (v) -> callback.onCustomResponse(true, ""));
                                return;
                            }
                            callback.onCustomResponse(false, "");
                        }

                        public void onFailure(Exception paramAnonymous2Exception) {
                            callback.onCustomResponse(false, "");
                        }
                    });
                    return;
                }
                callback.onCustomResponse(false, "");
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                callback.onRetry(retry);
            }
        });
    }

    /**
     * isWordPowerCategory picks the endpoint and keys. For such a category, cat_name and
     * category_id go as catname and catid to the word-power endpoint; otherwise category_id goes
     * as id to the latest-content endpoint. max_content_id is sent in both cases.
     */
    public static void fetchLatestContent(final int category_id, final int max_content_id, final ResponseCallback callback, String cat_name) {
        Map localHashMap = new HashMap();
        localHashMap.put("max_content_id", "" + max_content_id);
        String str = "get-latest-content-by-cat-id-v2";
        if (NavigationUtil.isWordPowerCategory(category_id)) {
            localHashMap.put("catname", "" + cat_name);
            localHashMap.put("catid", "" + category_id);
            str = "get-content-of-word-power-section-by-cat-name-v2";
        } else {
            localHashMap.put("id", "" + category_id);
        }
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", str, localHashMap, new ContentListByIdNetworkCall(category_id, callback));
    }

    /**
     * Results come back through parseDictWord's path via DictWordNetworkCall. The dictionary name and
     * host are fixed here.
     */
    public static void fetchHindiMeaning(final String word, final DictWordCallback callback) {
        Map localHashMap = new HashMap();
        localHashMap.put("word", "" + word);
        localHashMap.put("dname", "dictionary_eng_hindi");
        AppApplication.getInstance().getConfigManager().getData(0, "host_onlinelearningcenter", "get-content", localHashMap, new DictWordNetworkCall(callback));
    }

    /**
     * The arguments reach TranslationHelper.translateTextWithLang in the order paramString2, source. Progress and
     * start events are ignored.
     */
    public static void fetchTranslation(final String source, final String paramString2, final ResponseCallback callback) {
        // Only onException and onMessageWithSource reach the callback, which may be null. Success
        // reports the second string as the result text; failure reports false with an empty
        // string.
        TranslationHelper.translateTextWithLang(ApiManager.getContext(), paramString2, source, new Callbacks.LoadCallback() {
            public void onException(Exception paramAnonymousException) {
                if (callback != null) {
                    callback.onCustomResponse(false, "");
                }
            }

            public void onProgressVisibility(int paramAnonymousInt) {
            }

            public void onMessage(String paramAnonymousString) {
            }

            public void onMessageWithSource(String paramAnonymousString1, String paramAnonymousString2) {
                if (callback != null) {
                    callback.onCustomResponse(true, "" + paramAnonymousString2);
                }
            }
        });
    }

    /**
     * Receives true with the stored PdfContent, or false with null.
     */
    public interface WordCallback {
        void onResult(boolean paramBoolean, PdfContent paramContentModel);
    }

    /**
     * The string's meaning depends on the caller. It can be a fixed tag such as
     * "getNextContentCatId", a category id as text, an empty string, or the translated text from
     * fetchTranslation.
     */
    public interface ResponseCallback {
        void onCustomResponse(boolean paramBoolean, String paramString);

        /**
         * Called by the inline network callbacks when ConfigManager asks for a retry.
         */
        void onRetry(NetworkListener.Retry paramRetry);
    }

    /**
     * Receives true with the parsed word, or false with null.
     */
    public interface DictWordCallback {
        void onDictWordResult(boolean paramBoolean, DictWordServer paramDictWordServer);
    }
}
