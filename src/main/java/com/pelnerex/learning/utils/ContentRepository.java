/*
 * Fetches learning content from remote endpoints through the application's ConfigManager, stores
 * it in the local databases and reports the outcome to the caller. Each public load method builds
 * a map of string parameters and calls getData with a host key and an endpoint name. The result
 * goes to a private handler, which treats a failed call or an empty body as failure and parses the
 * JSON with parseConfigData into typed models. On success it saves them through DatabaseHelper,
 * BookDatabase or TaskRunner and then invokes the callback. Outcomes reach callers through
 * StatusCallback, DictWordCallback, ContentCallback or Response.Callback, with the "from" string
 * carrying a tag, a category id or a source.
 */
package com.pelnerex.learning.utils;

import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.network.BaseNetworkManager;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.model.PdfContent;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.database.DatabaseHelper;
import com.pelnerex.learning.model.DictWordServer;
import com.pelnerex.learning.model.GameData;
import com.pelnerex.learning.model.MockTestBean;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.model.commonpojo.IdBean;
import com.jalvera.api.TranslationHelper;
import com.jalvera.callback.Callbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * All members are static; because parseConfigData is called without a qualifier from static
 * methods, it comes from BaseNetworkManager as a static helper.
 */
public class ContentRepository extends BaseNetworkManager {

    public static void loadSubjects(int intExtra, StatusCallback callback) {
        // The id is sent as a string, so a category 12 goes out as "12"; the lambda passes the
        // same intExtra on so the handler can save the subjects under that category.
        Map map = new HashMap();
        map.put("id", "" + intExtra);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-sub-cats-titles-with-ids", map, (success, msg) -> handleSubjectsResponse(intExtra, callback, success, msg));
    }

    /**
     * Reports (false, "") for a failed call, an empty body, a parse failure or an empty list; it
     * reports true only after saveSubjects has finished on TaskRunner.
     */
    private static void handleSubjectsResponse(int intExtra, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<SubjectModel>>() {
            }.getType(), new ParserConfigDataSimple<List<SubjectModel>>() {
                @Override
                public void onFailure(Exception e) {
                    callback.onStatus(false, "");
                }

                @Override
                public void onSuccess(List<SubjectModel> data) {
                    if (data != null && data.size() > 0) {
                        // The callback sits in onComplete, so true is reported only after
                        // saveSubjects has returned.
                        TaskRunner.getInstance().executeAsync(() -> saveSubjects(data, intExtra), new TaskRunner.Callback<Void>() {
                            @Override
                            public void onComplete(Void result) {
                                callback.onStatus(true, "");
                            }
                        });
                    } else {
                        callback.onStatus(false, "");
                    }

                }

                // Returns null only to fit the Void result type that executeAsync expects.
                private Void saveSubjects(List<SubjectModel> subjectModels, int categoryId) throws Exception {
                    AppApplication.getInstance().getDatabaseHelper().saveSubjects(subjectModels, categoryId);
                    return null;
                }
            });
        } else {
            callback.onStatus(false, "");
        }
    }

    /**
     * ncrt books
     */
    public static void loadNcrtContent(int catId, int maxContentId, StatusCallback callback) {
        // Sends both the category id and maxContentId, so a catId of 5 with maxContentId 120 sends
        // id "5" and max_content_id "120".
        Map map = new HashMap();
        map.put("id", "" + catId);
        map.put("max_content_id", "" + maxContentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncrt-content", map, (success, msg) -> handleNcrtContentResponse(catId, callback, success, msg));
    }

    /**
     * Unlike handleSubjectsResponse, it saves through runInTransaction directly instead of
     * TaskRunner, and it calls the callback from inside the transaction callable, right after
     * saveSubjectBooks.
     */
    private static void handleNcrtContentResponse(int catId, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<SubjectModel>>() {
            }.getType(), new ParserConfigDataSimple<List<SubjectModel>>() {
                @Override
                public void onFailure(Exception e) {

                    callback.onStatus(false, "");
                }

                @Override
                public void onSuccess(List<SubjectModel> data) {
                    if (data != null && data.size() > 0) {
                        DatabaseHelper dbHelper = AppApplication.getInstance().getDatabaseHelper();
                        dbHelper.runInTransaction(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                dbHelper.saveSubjectBooks(data, catId);
                                callback.onStatus(true, "");
                                return null;
                            }
                        });
                    } else
                        callback.onStatus(false, "");
                }
            });
        } else {

            callback.onStatus(false, "");
        }
    }

    /**
     * This function fetches the unique titles of books added in ncert categories
     */
    public static void loadUniqueTitles(int catId, int maxContentId, StatusCallback callback) {
        // Builds the same parameters as loadNcrtContent and differs only in the endpoint name; the
        // handler stores the titles with the same saveSubjectBooks call.
        Map map = new HashMap();
        map.put("id", "" + catId);
        map.put("max_content_id", "" + maxContentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncert-unique-title-by-cat-id", map, (success, msg) -> handleUniqueTitlesResponse(catId, callback, success, msg));
    }

    /**
     * Follows the same steps as handleNcrtContentResponse: it saves the parsed list with
     * saveSubjectBooks inside a transaction and reports success from within it.
     */
    private static void handleUniqueTitlesResponse(int catId, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<SubjectModel>>() {
            }.getType(), new ParserConfigDataSimple<List<SubjectModel>>() {
                @Override
                public void onFailure(Exception e) {

                    callback.onStatus(false, "");
                }

                @Override
                public void onSuccess(List<SubjectModel> data) {
                    if (data != null && data.size() > 0) {
                        DatabaseHelper dbHelper = AppApplication.getInstance().getDatabaseHelper();
                        dbHelper.runInTransaction(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                dbHelper.saveSubjectBooks(data, catId);
                                callback.onStatus(true, "");
                                return null;
                            }
                        });
                    } else
                        callback.onStatus(false, "");
                }
            });
        } else {

            callback.onStatus(false, "");
        }
    }

    /**
     * latest
     */
    public static void loadLatestContent(int categoryId, int maxContentId, StatusCallback callback, String category) {
        // max_content_id is always sent. For a word-power category the endpoint changes and the
        // category is sent as catname plus catid; every other category is sent as id. A null
        // category would be sent as the text "null" because of the string concatenation.
        Map map = new HashMap();
        map.put("max_content_id", "" + maxContentId);
        String apiName = "get-latest-content-by-cat-id-v2";
        if (LearningUtils.isWordPowerCategory(categoryId)) {
            map.put("catname", "" + category);
            map.put("catid", "" + categoryId);
            apiName = "get-content-of-word-power-section-by-cat-name-v2";
        } else {
            map.put("id", "" + categoryId);
        }

        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", apiName, map, (success, msg) -> handleLatestContentResponse(categoryId, callback, success, msg));
    }

    /**
     * Each failure reports the tag "getNextContentCatId". Success goes through
     * storeContentAndNotify, which reports the category id as the "from" string instead.
     */
    private static void handleLatestContentResponse(int categoryId, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg))
            parseConfigData(msg, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                @Override
                public void onFailure(Exception e) {
                    callback.onStatus(false, "getNextContentCatId");


                }

                @Override
                public void onSuccess(List<CommonModel> commonModelList) {
                    if (commonModelList != null && commonModelList.size() > 0) {
                        storeContentAndNotify(commonModelList, categoryId, callback);
                    } else {
                        callback.onStatus(false, "getNextContentCatId");
                    }
                }
            });
        else {
            callback.onStatus(false, "getNextContentCatId");
        }


    }

    /**
     * next
     */
    public static void loadNextContent(int categoryId, int maxContentId, StatusCallback callback) {
        // Uses the same endpoint and parameters as loadNextContentCallback; only the handler
        // differs.
        Map map = new HashMap();
        map.put("id", "" + categoryId);
        map.put("max_content_id", "" + maxContentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-next-content-by-cat-id", map, (success, msg) -> handleNextContentResponse(categoryId, callback, success, msg));
    }

    /**
     * Follows the same steps as handleLatestContentResponse, so the 818/819 storage routing in
     * storeContentAndNotify also applies here.
     */
    private static void handleNextContentResponse(int categoryId, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                @Override
                public void onFailure(Exception e) {
                    callback.onStatus(false, "getNextContentCatId");

                }

                @Override
                public void onSuccess(List<CommonModel> commonModelList) {

                    if (commonModelList != null && commonModelList.size() > 0) {
                        storeContentAndNotify(commonModelList, categoryId, callback);
                    } else {
                        callback.onStatus(false, "getNextContentCatId");
                    }
                }
            });
        } else {
            callback.onStatus(false, "getNextContentCatId");

        }


    }

    /**
     * Loads the next content of a category and stores it as common data.
     */
    public static void loadNextContentCallback(int categoryId, int maxContentId, StatusCallback callback) {
        // Sends the same request as loadNextContent. Its handler always saves with saveCommonData
        // outside any explicit transaction, skips the 818/819 routing, and reports true with an
        // empty "from".
        Map map = new HashMap();
        map.put("id", "" + categoryId);
        map.put("max_content_id", "" + maxContentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-next-content-by-cat-id", map, (success, msg) -> handleNextContentCallbackResponse(callback, success, msg));
    }

    /**
     * Failures carry the tag "getNextContentCatId", while success carries "", so callers cannot
     * tell the two requests apart by the tag on success.
     */
    private static void handleNextContentCallbackResponse(StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                @Override
                public void onFailure(Exception e) {
                    callback.onStatus(false, "getNextContentCatId");

                }

                @Override
                public void onSuccess(List<CommonModel> commonModelList) {
                    if (commonModelList != null && commonModelList.size() > 0) {
                        // The write runs on TaskRunner, and the callback waits in onComplete until
                        // saveCommonData has returned.
                        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                AppApplication.getInstance().getDatabaseHelper().saveCommonData(commonModelList);
                                return null;
                            }
                        }, new TaskRunner.Callback<Void>() {
                            @Override
                            public void onComplete(Void result) {
                                callback.onStatus(true, "");
                            }
                        });
                    } else {
                        callback.onStatus(false, "getNextContentCatId");

                    }

                }
            });
        } else {
            callback.onStatus(false, "getNextContentCatId");

        }

    }

    /**
     * background call
     */
    public static void loadContentIdsAndSubcats(int catID_inside, int maxContentId) {
        // Takes no callback, so the caller never learns whether the request or the caching
        // succeeded.
        Map map = new HashMap();
        map.put("id", "" + catID_inside);
        map.put("max_content_id", "" + maxContentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-id-and-subcat-ids-by-cat-id", map, (success, msg) -> handleContentIdsResponse(success, msg));
    }

    /**
     * A failed call, an empty body, a parse failure and an empty list all end silently, leaving
     * the database unchanged.
     */
    private static void handleContentIdsResponse(boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                @Override
                public void onFailure(Exception e) {


                }

                @Override
                public void onSuccess(List<CommonModel> data) {
                    if (data != null && data.size() > 0) {
                        cacheNewContent(data);
                    }
                }
            });
        }


    }

    // Inserts only the contents whose ids are not stored yet
    private static void cacheNewContent(List<CommonModel> data) {
        // Submitted without a completion callback. If getDatabaseHelper returns null the whole
        // step is skipped.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DatabaseHelper dbHelper = AppApplication.getInstance().getDatabaseHelper();
                if (dbHelper != null) {
                    dbHelper.runInTransaction(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            // For example, if data holds ids 5, 6 and 7 and getIdsIn returns [6],
                            // only 5 and 7 are inserted.
                            List<Integer> cachedContentsId = new ArrayList<>();
                            String strIds = LearningUtils.joinCommonModelIds(data);
                            // When the joined id string is empty, cachedContentsId stays empty and
                            // every item in data is inserted.
                            if (!LearningUtils.isEmptyString(strIds))
                                cachedContentsId.addAll(dbHelper.getIdsIn(strIds));
                            for (CommonModel commonModel : data) {
                                if (!cachedContentsId.contains(commonModel.getId())) {
                                    dbHelper.insertCommonData(commonModel);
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
     * Arrays.toString turns {"12", "15"} into "[12, 15]", which is sent as id_array; a null array
     * would be sent as "null".
     */
    public static void loadContentByProductIds(String[] array, StatusCallback callback, int catId) {

        Map map = new HashMap();
        map.put("id_array", "" + Arrays.toString(array));
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-product-ids-array-v2", map, (success, msg) -> handleProductContentResponse(catId, callback, success, msg));
    }

    /**
     * Failures report the tag "getArticleForIds". Success passes catId to storeContentAndNotify,
     * which both chooses the table and becomes the "from" string.
     */
    private static void handleProductContentResponse(int catId, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigDataSimple<List<CommonModel>>() {
                @Override
                public void onFailure(Exception e) {

                    callback.onStatus(false, "getArticleForIds");

                }

                @Override
                public void onSuccess(List<CommonModel> data) {
                    if (data != null && data.size() > 0)
                        storeContentAndNotify(data, catId, callback);
                    else
                        callback.onStatus(false, "getArticleForIds");
                }
            });
        } else {
            callback.onStatus(false, "getArticleForIds");

        }
    }

    /**
     * Category ids 818 and 819 are saved with saveConversationData and every other id with
     * saveCommonData, each inside a transaction on TaskRunner. Afterwards the callback gets true
     * with the id as text, so a catIdInside of 42 reports "42".
     */
    private static void storeContentAndNotify(List<CommonModel> loadedContents, int catIdInside, StatusCallback callback) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (catIdInside != 818 && catIdInside != 819) {
                    AppApplication.getInstance().getDatabaseHelper().runInTransaction(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            AppApplication.getInstance().getDatabaseHelper().saveCommonData(loadedContents);
                            return null;
                        }
                    });
                } else {
                    AppApplication.getInstance().getDatabaseHelper().runInTransaction(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            AppApplication.getInstance().getDatabaseHelper().saveConversationData(loadedContents);
                            return null;
                        }
                    });
                }

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Runs only after the save has returned.
                callback.onStatus(true, "" + catIdInside);
            }
        });


    }

    public static void loadContentById(int contentId, int maxContentId, StatusCallback callback, Context context) {
        // The dialog opened here is closed as the first step of handleContentByIdResponse,
        // whatever the outcome.
        LearningUtils.showProgressDialog(context);

        Map map = new HashMap();
        // Only the content id is sent; maxContentId is kept solely for the handler.
        map.put("id", "" + contentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-id", map, (success, msg) -> handleContentByIdResponse(maxContentId, callback, success, msg));
    }

    /**
     * Parses the "data" part of the response with the ParserConfigData variant. maxContentId is
     * passed to storeContentAndNotify as the category id, so a value of 818 selects
     * saveConversationData and reports "818". Failures report false with the same number as text.
     */
    private static void handleContentByIdResponse(int maxContentId, StatusCallback callback, boolean success, String msg) {
        LearningUtils.hideProgressDialog();
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, "data", new TypeToken<List<CommonModel>>() {
            }.getType(), new ParserConfigData<List<CommonModel>>() {
                @Override
                public void onFailure(Exception e) {

                    callback.onStatus(false, "" + maxContentId);


                }

                @Override
                public void onSuccess(List<CommonModel> data, String url, String msg) {
                    if (data != null && data.size() > 0) {
                        storeContentAndNotify(data, maxContentId, callback);
                    } else {

                        callback.onStatus(false, "" + maxContentId);
                    }
                }
            });
        } else {

            callback.onStatus(false, "" + maxContentId);
        }

    }

    /**
     * In this class "from" is "", "getNextContentCatId", "getArticleForIds", a category id or
     * maxContentId as text, or the source string from downloadPdf.
     */
    public interface StatusCallback {
        /**
         * @param loaded whether the content was loaded or failed
         * @param from   identifies the request that reports the status
         */
        void onStatus(boolean loaded, String from);
    }

    public interface DictWordCallback {
        /**
         * found is false only together with a null dictWordServer.
         */
        void onDictWordResult(boolean found, DictWordServer dictWordServer);
    }

    public static void downloadPdf(String link, String month, StatusCallback callback) {
        // Hands month and link to TranslationHelper.translateTextWithLang. A source-tagged message
        // reports true with that source as "from", an exception reports false, and the
        // plain-message and progress callbacks are ignored. A null callback is tolerated.
        TranslationHelper.translateTextWithLang(AppApplication.getInstance(), month, link, new Callbacks.LoadCallback() {
            @Override
            public void onMessageWithSource(String msg, String source) {
                if (null != callback)
                    callback.onStatus(true, "" + source);
            }

            @Override
            public void onProgressVisibility(int code) {

            }

            @Override
            public void onException(Exception exception) {
                if (null != callback)
                    callback.onStatus(false, "");
            }

            @Override
            public void onMessage(String msg) {

            }
        });
    }

    public interface ContentCallback {
        /**
         * On failure pdfContent is null.
         */
        void onContentLoaded(boolean loaded, PdfContent pdfContent);
    }

    public static void loadGkContent(String msg, ContentCallback contentCallback, int id, boolean forSaved) {
        // The request carries a single entry, hence the initial capacity of 1.
        Map map = new HashMap(1);
        map.put("id", msg);
        // Uses gk_main_host rather than translater_host. The body in the second parameter is
        // parsed directly with Gson as one PdfContent instead of through parseConfigData.
        AppApplication.getInstance().getConfigManager().getData(0, "gk_main_host", "get-content-by-id", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String err_msg) {
                if (success && !LearningUtils.isEmptyString(err_msg)) {
                    {
                        try {
                            final PdfContent pdfContent = ConfigManager.getGson().fromJson(err_msg, PdfContent.class);
                            if (pdfContent != null) {
                                final List<PdfContent> contents = new ArrayList<>(1);
                                contents.add(pdfContent);
                                final BookDatabase bookDatabase = AppApplication.getInstance().getBookDatabase();
                                // The single article is wrapped in a one-item list and saved under
                                // id and forSaved. The success callback runs inside the
                                // transaction callable, after saveArticles.
                                bookDatabase.runInTransaction(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        bookDatabase.saveArticles(contents, id, forSaved, false);
                                        if (null != contentCallback)
                                            contentCallback.onContentLoaded(true, pdfContent);
                                        return null;
                                    }
                                });
                            } else if (null != contentCallback)
                                contentCallback.onContentLoaded(false, null);
                        } catch (JsonSyntaxException e) {
                            if (null != contentCallback)
                                contentCallback.onContentLoaded(false, null);
                            e.printStackTrace();
                        }
                    }
                } else if (null != contentCallback)
                    contentCallback.onContentLoaded(false, null);
            }
        });
    }

    public static void loadMockTests(String link, Response.Callback<List<MockTestBean>> callback) {
        Map map = new HashMap();
        // The link is sent under the key "tittle", spelled exactly as the endpoint receives it.
        map.put("tittle", "" + link);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "download-test-by-test-title", map, (success, msg) -> handleMockTestsResponse(callback, success, msg));
    }

    /**
     * On success it passes the parsed list through without checking for null or empty, unlike the
     * other handlers. Every failure becomes a new Exception("No Data"), and the original parse
     * exception is not passed on.
     */
    private static void handleMockTestsResponse(Response.Callback<List<MockTestBean>> callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<MockTestBean>>() {
            }.getType(), new ParserConfigDataSimple<List<MockTestBean>>() {
                @Override
                public void onFailure(Exception e) {
                    callback.onFailure(new Exception("No Data"));


                }

                @Override
                public void onSuccess(List<MockTestBean> mockTestBeans) {
                    callback.onSuccess(mockTestBeans);
                }
            });
        } else {
            callback.onFailure(new Exception("No Data"));
        }
    }

    public static void loadCategoryContent(int catIdInside, StatusCallback callback, Context context) {
        Map map = new HashMap();
        map.put("id", "" + catIdInside);
        // The context argument is not passed on; the response goes straight to
        // handleCategoryContentResponse.
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-category-id", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String msg) {
                handleCategoryContentResponse(callback, success, msg);
            }
        });
    }

    /**
     * Parses a list of GameData and saves it into DatabaseHelper.gamesTable on TaskRunner. Both
     * success and failure carry the tag "getNextContentCatId", so only the boolean tells them
     * apart.
     */
    private static void handleCategoryContentResponse(StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<List<GameData>>() {
            }.getType(), new ParserConfigDataSimple<List<GameData>>() {
                @Override
                public void onFailure(Exception e) {

                    callback.onStatus(false, "getNextContentCatId");


                }

                @Override
                public void onSuccess(List<GameData> gameData) {
                    if (gameData != null && gameData.size() > 0) {
                        // The result of saveGames is ignored; only the completion of the save
                        // triggers the callback.
                        TaskRunner.getInstance().executeAsync(() -> saveGameList(gameData), result -> callback.onStatus(true, "getNextContentCatId"));
                    } else {

                        callback.onStatus(false, "getNextContentCatId");
                    }
                }

                private Void saveGameList(List<GameData> gameData) throws Exception {
                    return AppApplication.getInstance().getDatabaseHelper().saveGames(gameData, DatabaseHelper.gamesTable);
                }
            });
        } else {
            callback.onStatus(false, "getNextContentCatId");
        }
    }

    public static void loadDictWord(String searchedWord, DictWordCallback callback) {
        // Uses host_onlinelearningcenter with a fixed dictionary name, so only the word changes
        // from call to call.
        Map map = new HashMap();
        map.put("word", "" + searchedWord);
        map.put("dname", "dictionary_eng_hindi");
        AppApplication.getInstance().getConfigManager().getData(0, "host_onlinelearningcenter", "get-content", map, (success, msg) -> handleDictWordResponse(callback, success, msg));
    }

    /**
     * Parses one DictWordServer object, not a list. A null callback is tolerated on every path.
     */
    private static void handleDictWordResponse(DictWordCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, new TypeToken<DictWordServer>() {
            }.getType(), new ParserConfigDataSimple<DictWordServer>() {
                @Override
                public void onSuccess(DictWordServer dictWordServer) {
                    if (null != dictWordServer) {
                        if (null != callback)
                            callback.onDictWordResult(true, dictWordServer);

                    } else if (null != callback)
                        callback.onDictWordResult(false, null);
                }

                @Override
                public void onFailure(Exception e) {

                    if (null != callback)
                        callback.onDictWordResult(false, null);
                }
            });
        } else {
            if (null != callback)
                callback.onDictWordResult(false, null);

        }

    }

    public static void loadSubCategories(int categoryId, int maxContentId, StatusCallback callback, Context context) {
        // The same catId + maxContentId pair as the other paged loads, sent to the sub-category
        // endpoint.
        Map map = new HashMap();
        map.put("id", "" + categoryId);
        map.put("max_content_id", "" + maxContentId);
        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-sub-category-by-cat-id", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String msg) {
                handleSubCategoriesResponse(categoryId, callback, success, msg);
            }
        });
    }

    /**
     * Parses the "data" part of the response into IdBean entries, which saveGameLevels stores
     * under catId_inside on TaskRunner before reporting true.
     */
    private static void handleSubCategoriesResponse(int catId_inside, StatusCallback callback, boolean success, String msg) {
        if (success && !LearningUtils.isEmptyString(msg)) {
            parseConfigData(msg, "data", new TypeToken<List<IdBean>>() {
            }.getType(), new ParserConfigData<List<IdBean>>() {
                @Override
                public void onFailure(Exception e) {


                    callback.onStatus(false, "getNextContentCatId");

                }

                @Override
                public void onSuccess(List<IdBean> data, String url, String msg) {
                    if (data != null && data.size() > 0) {

                        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                AppApplication.getInstance().getDatabaseHelper().saveGameLevels(data, catId_inside);
                                return null;
                            }
                        }, new TaskRunner.Callback<Void>() {
                            @Override
                            public void onComplete(Void result) {
                                callback.onStatus(true, "getNextContentCatId");
                            }
                        });
                    } else {
                        callback.onStatus(false, "getNextContentCatId");

                    }

                }
            });
        } else {
            callback.onStatus(false, "getNextContentCatId");

        }
    }
}
