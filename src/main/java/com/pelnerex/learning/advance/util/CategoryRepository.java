/*
 * Loads category lists and subcategory trees by answering first from the local BookDatabase, then
 * refreshing from the network through ConfigManager, saving the response and reading the database
 * again. Two flows share this instance. loadCategories runs fetchAndCache → loadHomeData →
 * fetchAndCache, guarded by firstLoad. loadSubcategories runs loadSubcategoryTree →
 * fetchSubcategoryTree → loadSubcategoryTree, guarded by networkLoaded. Database work runs on
 * TaskRunner.executeAsync inside runInTransaction, and results stay in the cachedCategories and
 * subCategoryCache fields between passes, so one request can reach a callback more than once. The
 * static fetchNcrtContent is separate and only saves subject books.
 */
package com.pelnerex.learning.advance.util;

import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.advance.model.Category;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryRepository {
    private final Context context;
    private final BookDatabase localStore;

    /**
     * Holds the last non-empty result of getCategoriesByParent. An empty read leaves the previous
     * list in place, so onSuccess can repeat earlier data.
     */
    private ArrayList<CategoryRecord> cachedCategories;

    /**
     * firstLoad lets loadHomeData reach the network once per instance, which also ends the
     * fetchAndCache/loadHomeData cycle. networkLoaded records that fetchSubcategoryTree has run
     * since the last loadSubcategories, so the second pass of loadSubcategoryTree does not fetch
     * again.
     */
    private boolean firstLoad = true, networkLoaded = false;

    /**
     * Holds the rows handed to TreeCallback.onData. It is cleared and refilled only when a read
     * returns rows, and the same list object is passed out on every call.
     */
    private ArrayList<CategoryRecord> subCategoryCache = new ArrayList<>();

    /**
     * Reports the outcome of fetchNcrtContent; every path shown passes an empty message.
     */
    public interface ResultCallback {
        public void onResult(boolean status, String message);
    }

    /**
     * onLoadingChanged brackets a network fetch. onData can fire twice per load: once with cached
     * rows, then again after the network tree is saved. imagePath is the value cacheImagePath
     * stored under the same key.
     */
    public interface TreeCallback<T> {
        void onLoadingChanged(boolean flag);

        void onData(ArrayList<T> items,List<CategoryTree> categoryTree,String imagePath);

        void onError(Exception ex);
    }


    /**
     * The context is used for the package name, network checks and preferences; the database comes
     * from the application singleton.
     */
    public CategoryRepository(Context context) {
        this.context = context;
        this.localStore = AppApplication.getInstance().getBookDatabase();
    }

    /**
     * Requests content newer than maxId for one subject, parses the body as a JSON array of
     * SubjectModel and saves it in the background. onResult(true) comes only after
     * saveSubjectBooks returns. A failed call, an empty body, malformed JSON or an empty list each
     * give onResult(false, "") without touching the database.
     */
    public static void fetchNcrtContent(final int subjectId, int maxId, ResultCallback resultCallback) {
        Map<String, String> map = new HashMap<>(1);
        map.put("id", "" + subjectId);
        map.put("max_content_id", "" + maxId);

        AppApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncrt-content", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean status, String response) {
                if (status && !LearningUtils.isEmptyString(response)) {
                    List<SubjectModel> data;
                    try {
                        data = ConfigManager.getGson().fromJson(response, new TypeToken<List<SubjectModel>>() {
                        }.getType());
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                        resultCallback.onResult(false, "");
                        return;
                    }

                    if (data != null && data.size() > 0) {
                        TaskRunner.getInstance().executeAsync(new Callable() {
                                                                  @Override
                                                                  public Object call() throws Exception {
                                                                      AppApplication.getInstance().getBookDatabase().saveSubjectBooks(data, subjectId);
                                                                      return null;
                                                                  }
                                                              }
                                , r -> {
                                    resultCallback.onResult(true, "");
                                });
                    } else
                        resultCallback.onResult(false, "");
                } else
                    resultCallback.onResult(false, "");
            }
        });

    }

    /**
     * Passes no network data, so the first pass only reads the database. See fetchAndCache for why
     * the callback can be called twice.
     */
    public void loadCategories(int parentId, int subjectId, ListCallback<CategoryRecord> callback) {
        fetchAndCache(null, parentId, subjectId, callback);
    }

    /**
     * In one transaction, saves catBeans when given and reads the children of parentId for
     * subjectId. It then reports cachedCategories or an error, and calls loadHomeData. Example:
     * with an empty database, the first call gives onError("No data"); if get-home-data then
     * returns rows, this runs again with them and the callback gets onSuccess.
     */
    private void fetchAndCache(final List<Category> catBeans, final int parentId, final int subjectId, ListCallback<CategoryRecord> callback) {
        TaskRunner.getInstance().executeAsync(new Callable() {
                                                  @Override
                                                  public Object call() throws Exception {
                                                      localStore.runInTransaction(new Callable() {
                                                          @Override
                                                          public Object call() throws Exception {
                                                              if (catBeans != null && catBeans.size() > 0)
                                                                  localStore.saveCategories(catBeans);

                                                              ArrayList<CategoryRecord> rs = localStore.getCategoriesByParent(parentId, null, subjectId);

                                                              if (rs != null && rs.size() > 0)
                                                                  cachedCategories = rs;

                                                              return null;
                                                          }
                                                      });
                                                      return null;
                                                  }
                                              }
                , r -> {
                    // Tests the field, not this pass's read, so an earlier non-empty list is
                    // reported even when the latest read found nothing.
                    if (cachedCategories != null && cachedCategories.size() > 0)
                        callback.onSuccess(cachedCategories);
                    else
                        callback.onError(new Exception("No data"));

                    // Runs after every pass. After the first call firstLoad is false, so the pass
                    // triggered by network data stops here.
                    loadHomeData(parentId, subjectId, callback);
                });

    }

    /**
     * Sends the app package name and parent_id to get-home-data and, on a non-empty
     * List<Category>, feeds it back into fetchAndCache. A failed call, an empty body or malformed
     * JSON is dropped with no callback, so the earlier local result is the final answer.
     */
    private void loadHomeData(int parentId, int subjectId, ListCallback<CategoryRecord> callback) {
        if (firstLoad) {
            // Cleared before the request is sent, so this instance never retries a failed request.
            firstLoad = false;

            Map<String, String> p = new HashMap<>();
            p.put("id", context.getPackageName());
            p.put("parent_id", "" + parentId);


            AppApplication.getInstance().getConfigManager().getData(0, "gk_main_host", "get-home-data", p, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean status, String response) {
                    if (status && !LearningUtils.isEmptyString(response)) {
                        try {
                            List<Category> rs = ConfigManager.getGson()
                                    .fromJson(response, new TypeToken<List<Category>>() {
                                    }.getType());

                            if (rs != null && rs.size() > 0) {
                                // fetchAndCache only schedules a task here. The save and re-read
                                // happen in that task's own transaction, not this one.
                                localStore.runInTransaction(new Callable() {
                                    @Override
                                    public Object call() throws Exception {
                                        fetchAndCache(rs, parentId, subjectId, callback);
                                        return null;
                                    }
                                });


                            }
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets networkLoaded so each call may refresh from the network once. Property type 17 sorts
     * ascending; any other type, or a null property, sorts descending.
     */
    public void loadSubcategories(List<CategoryTree> categoryTree, CategoryProperty categoryProperty, String apiHost, TreeCallback<CategoryRecord> callback) {
        networkLoaded=false;
        String orderBy = (categoryProperty!=null && categoryProperty.getType() == 17) ? " ASC" : " DESC";
        loadSubcategoryTree(categoryTree, categoryProperty, apiHost, orderBy, callback);
    }

    /**
     * Builds the preference key for one tree's image path. Example: apiHost "h" with property id 5
     * gives "h_get-subcategories-tree_5"; a null property drops the id.
     */
    private String buildCacheKey(String apiHost,CategoryProperty categoryProperty){
        return categoryProperty!=null ? (apiHost + "_get-subcategories-tree_" + categoryProperty.getId()) : (apiHost + "_get-subcategories-tree_");
    }

    /**
     * Reads the stored image path. Then, in a background transaction, it saves categoryTree when
     * given and loads the rows for the property's id into subCategoryCache. With rows, it calls
     * onData and, if not yet fetched and online, starts one fetch. Without rows, it reports "No
     * Data" after a fetch, fetches when online, or reports "No Internet". A null property skips
     * the database step.
     */
    private void loadSubcategoryTree(List<CategoryTree> categoryTree, CategoryProperty categoryProperty, String apiHost,String orderBy, TreeCallback<CategoryRecord> callback) {
        // Read before the background task starts, so the pass after a fetch sees the path
        // cacheImagePath has just stored.
        String imagePath = PrefUtils.getString(context,buildCacheKey(apiHost,categoryProperty));
        TaskRunner.getInstance().executeAsync(new Callable() {
                                                  @Override
                                                  public Object call() throws Exception {
                                                      if (categoryProperty != null) {
                                                          localStore.runInTransaction(new Callable() {
                                                              @Override
                                                              public Object call() throws Exception {
                                                                  if (categoryTree != null) {
                                                                      localStore.saveCategoryTree(categoryTree);
                                                                  }

                                                                  ArrayList<CategoryRecord> rs = localStore.getCategories(categoryProperty.getId(), null, 0,imagePath,orderBy);

                                                                  if (rs != null && rs.size() > 0) {
                                                                      subCategoryCache.clear();
                                                                      subCategoryCache.addAll(rs);
                                                                  }

                                                                  return null;
                                                              }
                                                          });
                                                      }

                                                      return null;
                                                  }
                                              }
                , r -> {
                    if (subCategoryCache.size() > 0) {
                        callback.onData(subCategoryCache,categoryTree,imagePath);

                        if (!networkLoaded && LearningUtils.isNetworkConnected(context)) {
                            callback.onLoadingChanged(true);
                            fetchSubcategoryTree(categoryProperty, apiHost, orderBy, callback);
                        }
                    } else {
                        if (networkLoaded) {
                            callback.onError(new Exception("No Data"));
                        } else if (LearningUtils.isNetworkConnected(context)) {
                            // No onLoadingChanged(true) is sent on this path, though
                            // fetchSubcategoryTree still sends onLoadingChanged(false) when the
                            // response arrives.
                            fetchSubcategoryTree(categoryProperty, apiHost, orderBy, callback);
                        } else {
                            callback.onError(new Exception("No Internet"));
                        }

                    }
                });
    }


    /**
     * Requests the tree for the property's id. It expects a JSON object whose "data" holds the
     * CategoryTree list and whose "image_path" is stored for later passes. On a non-empty list it
     * re-enters loadSubcategoryTree, which saves and re-reads; every failure path reports
     * onError("No Data").
     */
    private void fetchSubcategoryTree(CategoryProperty categoryProperty, String apiHost, String orderBy, TreeCallback<CategoryRecord> callback) {
        if(categoryProperty==null || AppApplication.getInstance()==null || AppApplication.getInstance().getConfigManager()==null)
        {
            callback.onError(new Exception("No Data"));
            return;
        }

        // Set before the request, so the re-entered loadSubcategoryTree does not start another
        // fetch.
        networkLoaded = true;

        Map<String, String> p = new HashMap<>(1);
        p.put("id", "" + categoryProperty.getId());
        AppApplication.getInstance().getConfigManager().getData(0, apiHost, "get-subcategories-tree", p, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean status, String response) {
                // Called first for every response, so a loading state shown by
                // onLoadingChanged(true) is cleared on success and failure alike.
                callback.onLoadingChanged(false);
                if (status && !LearningUtils.isEmptyString(response)) {
                    try {
                        JSONObject j = new JSONObject(response);
                        // optString returns a value's text form, so an array under "data" reaches
                        // Gson as JSON text. A missing key gives an empty string and "No Data".
                        if (!LearningUtils.isEmptyString(j.optString("data"))) {

                            cacheImagePath(apiHost, categoryProperty, j.optString("image_path"));

                            List<CategoryTree> r = ConfigManager.getGson()
                                    .fromJson(j.optString("data"), new TypeToken<List<CategoryTree>>() {
                                    }.getType());

                            if (r != null && r.size() > 0) {
                                loadSubcategoryTree(r, categoryProperty, apiHost,orderBy, callback);
                                // loadSubcategoryTree has only scheduled its background task by
                                // now; this stores the list's toString form through setImpUpdate.
                                PrefUtils.setImpUpdate(AppApplication.getInstance(),Arrays.toString(r.toArray()));
                            } else {
                                callback.onError(new Exception("No Data"));
                            }

                        } else {
                            callback.onError(new Exception("No Data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(new Exception("No Data"));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.onError(new Exception("No Data"));
                    }
                } else {
                    callback.onError(new Exception("No Data"));
                }
            }
        });
    }

    /**
     * Skips empty paths, so a response without image_path keeps the value already stored for that
     * key.
     */
    private void cacheImagePath(String apiHost,CategoryProperty categoryProperty, String imagePath){
        if(!LearningUtils.isEmptyString(imagePath)){
            PrefUtils.putString(context,buildCacheKey(apiHost,categoryProperty),imagePath);
        }
    }
}
