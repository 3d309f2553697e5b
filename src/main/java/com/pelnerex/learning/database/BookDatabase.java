/*
 * Stores and reads the app's offline catalogue in SQLite through the `database` handle it
 * inherits: category rows, books per subject, articles and notifications. Saves upsert rows by
 * querying for an existing key and then updating or inserting. Loads read a cursor, map rows into
 * model objects and write the result into a caller-owned list, often mixing in ad placeholder
 * models at fixed positions. A book counts as downloaded when its pdf name appears in the cached
 * file list from `FileUtils`. Callers get the single instance from `getInstance3`, which must run
 * before any query.
 */
package com.pelnerex.learning.database;

import com.midanix.BaseAdModelClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import app.catalog.ClassNameRegistry;
import com.pelnerex.learning.advance.model.AdBannerConfig;
import com.pelnerex.learning.advance.model.AdInterstitialConfig;
import com.pelnerex.learning.advance.model.CategoryNode;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;
import com.pelnerex.learning.advance.model.Content;
import com.pelnerex.learning.advance.model.ItemRef;
import com.pelnerex.learning.advance.model.PdfContent;
import com.pelnerex.learning.advance.model.SubjectInfo;
import com.pelnerex.learning.advance.model.Category;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.FileUtils;
import com.pelnerex.learning.utils.LearningUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookDatabase extends DatabaseHelper {

  /**
   * Column names are public, static and non-final, so they are shared by every caller and must not
   * be reassigned at runtime.
   */
  public static String KEY_TITLE = "title";
  public static String KEY_DATA = "data";
  public static String KEY_ID = "id";
  public static String KEY_CAT_ID = "cat_id";
  public static String KEY_SUB_CAT_ID = "sub_cat_id";
  public static String KEY_IS_READ = "is_read";
  public static String KEY_IS_FAV = "is_fav";
  /**
   * Lazily created by `getInstance3`; it holds only the application context.
   */
  private  static BookDatabase instance3 = null;

  private String subCatName = "sub_cat_name";
  private String description = "description";
  private String date = "date";
  private String readDetails = "read_details";
  private String applyOnline = "apply_online";

  public String articleData = "article_data";
  private String categoryTable = "category_list";
  private String image = "image";
  private String pdf = "pdf";
  private String updatedAt = "updated_at";
  /**
   * Column name as spelled in the schema; renaming it here breaks every query that uses it.
   */
  private String isDownload = "is_dwonload";

  private String subjectId = "subject_id";
  private String idColumn2 = "id";
  private String classId = "class_id";

  private String titleColumn2 = "title";
  private String subjectTable = "subjects";

  /**
   * Indexed by month number minus one in `removeParagraphTags`.
   */
  public String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
  /**
   * Created on first use by `formatDuration` and then reused.
   */
  private SimpleDateFormat dateFormat2;

  private BookDatabase(Context context) {
    super(context);
  }

  /**
   * Synchronized so that concurrent first calls create only one instance. Passing the application
   * context stops the singleton from keeping an Activity alive.
   */
  public static synchronized BookDatabase getInstance3(Context context) {

    if (instance3 == null) {
      instance3 = new BookDatabase(context.getApplicationContext());
    }
    return instance3;
  }

  /**
   * Rows are sorted by id descending, so the first row holds the highest id for the subject.
   * Returns 0 when the subject has no books.
   */
  @Override
  public int getLatestBookId(int subjectId) {
    int latestId = 0;

    Cursor cursor = database.query("books_advance", null, this.subjectId + " = '" + subjectId + "'", null, null, null, idColumn2 + " DESC ");

    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      latestId = cursor.getInt(cursor.getColumnIndex(idColumn2));
    }

    cursor.close();
    return latestId;
  }

  @Override
  public Void saveCategories(List<Category> catBeans) {
    for (Category catBean : catBeans) {
      saveCategory(catBean);
    }

    return null;
  }


  /**
   * Upserts one category row keyed by the pair (parent id, own id). An existing row is updated in
   * place and a missing one is inserted. Failures are logged and skipped.
   */
  private void saveCategory(final Category catBean) {
    String whereClk = KEY_CAT_ID + "=" + catBean.getParentId() + " AND " + KEY_SUB_CAT_ID + "=" + catBean.getId();
    Cursor cursor = database.query(categoryTable, null, whereClk, null,
        null, null, null);
    ContentValues values = new ContentValues();
    values.put(KEY_CAT_ID, catBean.getParentId());
    values.put(KEY_SUB_CAT_ID, catBean.getId());
    values.put(subCatName, catBean.getTitle());
    values.put(image, catBean.getImage());


    // The probe cursor is closed in both branches before writing, so no cursor stays open during
    // the update or insert.
    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
      cursor.close();
      try {
        database.update(categoryTable, values,
            whereClk, null);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } else {
      cursor.close();
      try {
        database.insertOrThrow(categoryTable, null, values);
      } catch (Exception exception) {
        exception.printStackTrace();
      }

    }


  }

  @Override
  public void loadDownloadedBooks(Context context, boolean showAds, ArrayList<SubjectModel> modelArrayList) {

    ArrayList<SubjectModel> tempList = new ArrayList<>();
    int bookCounter = 0;
    int counter = 0;
    int adCounter = 0;
    boolean sideAdd = false;
    // Read once before the loop; a null or empty result means no row counts as downloaded.
    List<String> downloadedFiles = FileUtils.listCachedFiles(context);

    Cursor cursor = database.query("books_advance", null, null, null, null, null, null);

    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      do {
        SubjectModel subjectModel = new SubjectModel();
        subjectModel.setId(cursor.getInt(cursor.getColumnIndex(idColumn2)));
        subjectModel.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn2)));
        subjectModel.setPdf(cursor.getString(cursor.getColumnIndex(pdf)));
        subjectModel.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAt)));
        int sId = cursor.getInt(cursor.getColumnIndex(subjectId));

        boolean c = downloadedFiles != null && downloadedFiles.size() > 0 && downloadedFiles.contains(subjectModel.getPdf());
        if (c) {
          // The number is taken before the subject lookup. A book later skipped for lacking a
          // class still uses up a number, which leaves a gap in the numbering.
          ++bookCounter;
          subjectModel.setCounter("" + bookCounter);

          Cursor subCursor = database.query(subjectTable, null, idColumn2 + " = " + sId, null, null,
              null, null);

          if (subCursor != null && subCursor.getCount() > 0) {
            subCursor.moveToFirst();

            int cId = subCursor.getInt(subCursor.getColumnIndex(classId));
            subjectModel.setSubjectName(subCursor.getString(subCursor.getColumnIndex(KEY_TITLE)));
            subCursor.close();

            // Every class map is scanned without a break, so if several maps contain the class id,
            // the last one in iteration order sets the name.
            for (Map.Entry<Integer, LinkedHashMap<Integer, String>> data : ClassNameRegistry.getClassNames().entrySet()) {
              System.out.println(data.getKey() + " = " + data.getValue());
              LinkedHashMap<Integer, String> ldata = data.getValue();

              if (ldata.containsKey(cId)) {
                subjectModel.setClassName(ldata.get(cId));
              }


            }

            subjectModel.setisDownloaded(true);
            tempList.add(subjectModel);

            // Trace: counter starts at 0, so the first book is followed by an ad and counter
            // resets to 1. Books 2 to 8 raise it to 8, so the 9th book is followed by the next ad.
            // Ads therefore follow books 1, 9, 17 and so on, while `isAdSlot` allows them.
            if ((counter % 8 == 0)
                && (isAdSlot(showAds, adCounter))) {
              ++adCounter;
              subjectModel = new SubjectModel();
              subjectModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
              subjectModel.setId(cursor.getInt(cursor.getColumnIndex(idColumn2)));

              tempList.add(subjectModel);
              sideAdd = false;
            } else {
              sideAdd = true;
            }
            counter = sideAdd ? counter + 1 : 1;
          } else {
            // Fallback when the subject row is missing: the subject id itself is looked up as a
            // class key. The first match wins, and this branch never adds an ad.
            if (subCursor != null)
              subCursor.close();
            boolean classFound = false;
            for (Map.Entry<Integer, LinkedHashMap<Integer, String>> data : ClassNameRegistry.getClassNames().entrySet()) {
              LinkedHashMap<Integer, String> ldata = data.getValue();
              if (ldata == null)
                continue;

              if (ldata.containsKey(sId)) {
                subjectModel.setClassName(ldata.get(sId));
                classFound = true;
                break;
              }
            }

            // books without a known class are skipped
            if (!classFound)
              continue;

            subjectModel.setisDownloaded(true);
            subjectModel.setSubjectName("");
            tempList.add(subjectModel);
          }
        }
      } while (cursor.moveToNext());

      modelArrayList.clear();
      modelArrayList.addAll(tempList);

    }

    if (cursor != null)
      cursor.close();
  }

  /**
   * With ads enabled, only the first two qualifying slots get an ad. With `showAds` false, the
   * expression is true for every slot.
   */
  private boolean isAdSlot(boolean showAds, int adCount) {
    return !showAds || adCount < 2;
  }

  @Override
  public Void saveSubjectBooks(List<SubjectModel> subjectModels, int sId) {

    try {
      for (SubjectModel model : subjectModels) {
        ContentValues values = new ContentValues();
        values.put(idColumn2, model.getId());
        values.put(titleColumn2, model.getTitle());
        values.put(pdf, model.getPdf());
        values.put(updatedAt, model.getUpdatedAt());
        values.put(subjectId, sId);

        try {
          int id = database.update("books_advance", values, idColumn2 + "=" + model.getId(), null);
          if (id == 0) {
            database.insert("books_advance", null, values);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  @Override
  public void loadBooksBySubject(Context context, boolean showAds, ArrayList<SubjectModel> modelArrayList, int sId, boolean showDownload) {
    ArrayList<SubjectModel> tempList = new ArrayList<>();

    int bookCounter = 0;
    int counter = 0;
    int adCounter = 0;
    boolean sideAdd = false;
    List<String> downloadedFiles = FileUtils.listCachedFiles(context);
    Cursor cursor = database.query("books_advance", null, subjectId + " = " + sId, null, null,
        null, idColumn2 + " DESC");

    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      do {
        // Here the ad is added before the book. Because counter starts at 0, the list opens with
        // an ad, and later ads come before every 8th book after that.
        if (!showDownload) {
          if ((counter % 8 == 0)
              && (isAdSlot(showAds, adCounter))) {
            ++adCounter;
            SubjectModel subjectModel = new SubjectModel();
            subjectModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
            subjectModel.setId(cursor.getInt(cursor.getColumnIndex(idColumn2)));
            tempList.add(subjectModel);
            sideAdd = false;
          } else {
            sideAdd = true;
          }
          counter = sideAdd ? counter + 1 : 1;
        }

        // Counts every row, including rows the download filter drops, so numbers shown in download
        // mode can skip values.
        ++bookCounter;
        SubjectModel subjectModel = new SubjectModel();
        subjectModel.setId(cursor.getInt(cursor.getColumnIndex(idColumn2)));
        subjectModel.setCounter("" + bookCounter);
        subjectModel.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn2)));
        subjectModel.setPdf(cursor.getString(cursor.getColumnIndex(pdf)));
        subjectModel.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAt)));
        if (showDownload) {
          boolean c = downloadedFiles != null && downloadedFiles.size() > 0 && downloadedFiles.contains(subjectModel.getPdf());
          if (c) {
            subjectModel.setisDownloaded(true);
            tempList.add(subjectModel);

            if ((counter % 8 == 0)
                && (isAdSlot(showAds, adCounter))) {
              ++adCounter;
              subjectModel = new SubjectModel();
              subjectModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
              subjectModel.setId(cursor.getInt(cursor.getColumnIndex(idColumn2)));

              tempList.add(subjectModel);
              sideAdd = false;
            } else {
              sideAdd = true;
            }
            counter = sideAdd ? counter + 1 : 1;
          }
        } else {
          if (downloadedFiles != null && downloadedFiles.size() > 0) {
            subjectModel.setisDownloaded(downloadedFiles.contains(subjectModel.getPdf()));
          } else

            subjectModel.setisDownloaded(false);

          tempList.add(subjectModel);
        }
      } while (cursor.moveToNext());

      modelArrayList.clear();
      modelArrayList.addAll(tempList);

    }

    if (cursor != null)
      cursor.close();
  }

  /**
   * Replaces a two-level category tree. All rows under the first tree's parent id are deleted,
   * then each top-level node is saved. Each node's child rows are cleared and rewritten only when
   * it has children. Every tree in the list is assumed to share the first element's parent. A null
   * or empty list changes nothing.
   */
  public void saveCategoryTree(List<CategoryTree> categoryTrees) {
    if (categoryTrees != null && categoryTrees.size() > 0) {
      database.delete(categoryTable, KEY_CAT_ID + "=" + categoryTrees.get(0).getParentId(), null);

      for (CategoryTree tree : categoryTrees) {
        saveSubCategory(tree);
        if (tree.getSubcategories() != null && tree.getSubcategories().size() > 0) {
          database.delete(categoryTable, KEY_CAT_ID + "=" + tree.getId(), null);
          for (CategoryNode node : tree.getSubcategories()) {
            saveSubCategory(node);
          }
        }
      }
    }

  }

  /**
   * Same upsert as `saveCategory`, plus ranking and categoryType. Insert failures here are dropped
   * without logging.
   */
  public void saveSubCategory(CategoryNode node) {
    String whereClk = KEY_CAT_ID + "=" + node.getParentId() + " AND " + KEY_SUB_CAT_ID + "=" + node.getId();
    Cursor cursor = database.query(categoryTable, null, whereClk, null,
        null, null, null);
    ContentValues values = new ContentValues();
    values.put(KEY_CAT_ID, node.getParentId());
    values.put("ranking", node.getRanking());
    values.put("categoryType", node.getCategoryType());
    values.put(KEY_SUB_CAT_ID, node.getId());
    values.put(subCatName, node.getTitle());
    values.put(image, node.getImage());

    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
      cursor.close();
      try {
        database.update(categoryTable, values,
            whereClk, null);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } else {
      cursor.close();
      try {
        database.insertOrThrow(categoryTable, null, values);
      } catch (Exception exception) {
      }

    }

  }

  /**
   * `orderBy` is appended directly after "ranking", so it must start with a space, e.g. " DESC".
   */
  public ArrayList<CategoryRecord> getCategories(int parentId, int[] imageArray, int defaultImage, String url, String orderBy) {

    Cursor cursor = database.query(categoryTable, null, KEY_CAT_ID + "=" + parentId, null, null, null, "ranking" + orderBy);

    ArrayList<CategoryRecord> categories = new ArrayList<>();


    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      int counter = 0;
      do {

        CategoryRecord categoryRecord = new CategoryRecord();
        categoryRecord.setCategoryId(cursor.getInt(cursor.getColumnIndex(KEY_SUB_CAT_ID)));
        categoryRecord.setRanking(cursor.getInt(cursor.getColumnIndex("ranking")));
        categoryRecord.setCategoryType(cursor.getInt(cursor.getColumnIndex("categoryType")));
        categoryRecord.setCategoryName(cursor.getString(cursor.getColumnIndex(subCatName)));

        String data = cursor.getString(cursor.getColumnIndex(image));

        // Image choice: a stored image name becomes `url` plus the name. Otherwise the next unused
        // entry of `imageArray` is taken, and otherwise `defaultImage`. The array index advances
        // only when an entry is taken. Example: rows with image values "a", "", "" and an array of
        // length 1 give URL, `imageArray[0]` and then the default.
        if (!LearningUtils.isEmptyString(data))
          categoryRecord.setImageUrl(url + data);
        else if (imageArray != null && imageArray.length > counter) {
          categoryRecord.setCategoryImage(imageArray[counter]);
          ++counter;
        } else
          categoryRecord.setCategoryImage(defaultImage);

        categories.add(categoryRecord);
      }
      while (cursor.moveToNext());
    }

    cursor.close();
    return categories;
  }

  /**
   * Ignores `catId`, so articles of every category share the `article_data` table and are told
   * apart by the cat_id column.
   */
  private String getTableName(int catId) {
    return articleData;
  }

  /**
   * Adds id-only article rows that link an article to its category and subcategory. Ids already
   * present are left untouched. `saveArticles` later fills in such rows through its update path.
   */
  public void saveCategoryLinks(List<ItemRef> links, int category) {

    for (ItemRef link : links) {

      ContentValues contentValues = new ContentValues();
      contentValues.put(KEY_ID, link.getId());
      contentValues.put(KEY_SUB_CAT_ID, link.getCategoryId());
      contentValues.put(KEY_CAT_ID, category);
      Cursor cursor = database.query(getTableName(category), null, KEY_ID + "=" + link.getId(), null,
          null, null, null);

      if (cursor == null || cursor.getCount() < 1) {
        try {
          database.insertOrThrow(getTableName(category), null, contentValues);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
      cursor.close();
    }


  }

  /**
   * `whereQuery` is raw SQL placed into the query as is. Unlike `getCategories`, stored image
   * values are used without a URL prefix. Any exception is logged and whatever was collected so
   * far is returned.
   */
  public ArrayList<CategoryRecord> getCategoriesWhere(String whereQuery, int[] imageArray, int defaultImage) {

    ArrayList<CategoryRecord> categories = new ArrayList<>();
    try {
      Cursor cursor = database.query(categoryTable, null, whereQuery, null,
          null, null, null);


      if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

        categories.clear();

        int counter = 0;
        do {
          CategoryRecord ar = new CategoryRecord();
          ar.setCategoryName(cursor.getString(cursor.getColumnIndex(subCatName)));
          ar.setCategoryId(cursor.getInt(cursor.getColumnIndex(KEY_SUB_CAT_ID)));

          String data = cursor.getString(cursor.getColumnIndex(image));

          if (!LearningUtils.isEmptyString(data))
            ar.setImageUrl(data);
          else if (imageArray != null && imageArray.length > counter) {
            ar.setCategoryImage(imageArray[counter]);
            ++counter;
          } else
            ar.setCategoryImage(defaultImage);

          categories.add(ar);
        } while (cursor.moveToNext());
      }

      if (cursor != null)
        cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return categories;
  }


  /**
   * Returns the stored description text for the article, or null when no row has that id.
   */
  public String buildPlaceholders(int articleId) {
    Cursor cursor = database.query(articleData, null, KEY_ID + "=" + articleId, null, null, null, null);

    String data = null;
    if (cursor != null && cursor.getCount() > 0) {
      if (cursor.moveToFirst()) {
        data = cursor.getString(cursor.getColumnIndex(description));
      }
    }

    if (cursor != null)
      cursor.close();

    return data;
  }

  /**
   * Sets one integer column of an article row, such as a read or favourite flag. The column name
   * comes straight from the caller.
   */
  public void updateColumn(int articleId, String col, int data, int cat) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(col, data);
    database.update(getTableName(cat), contentValues,
        KEY_ID + "=" + articleId, null);
  }

  /**
   * In SQL, a NULL title compared with != 'NULL' is not true, so this filter drops rows with no
   * title as well as rows whose title is the text 'NULL'. This hides the id-only link rows. An
   * extra selection is ANDed in, and a failed query returns null, which callers check.
   */
  private Cursor buildArticleQuery(String selection, int catId) {
    Cursor cursor = null;
    try {
      String where;

      if (!LearningUtils.isEmptyString(selection)) {
        where = " AND " + selection;
      } else {
        where = "";
      }

      cursor
          = database.query(getTableName(catId), null,
          KEY_TITLE + "!='NULL'" + where, null, null,
          null, KEY_ID + " DESC");

    } catch (SQLException e) {
      // a failed query yields no cursor
    }

    return cursor;
  }

  /**
   * Builds the article list with ad placeholders at list indexes 2 and 12, because counter rises
   * once per article and once per ad. Trace: articles 1 and 2 take indexes 0 and 1. The ad goes
   * before article 3, and the next ad comes before article 12. While searching, an empty result
   * leaves the caller's list unchanged.
   */
  public void loadArticles(Context context, ArrayList<AdInterstitialConfig> articles, String query,
                           int catId, boolean dnswn, boolean isSearching) {

    ArrayList<AdInterstitialConfig> articleData = new ArrayList<>();
    Cursor cursor = buildArticleQuery(query, catId);
    List<String> downloadedFiles = FileUtils.listCachedFiles(context);

    int currentId = 0;
    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
      int counter = 0;
      do {
        AdInterstitialConfig adInterstitialConfig = null;
        if (isAdPosition(counter)) {
          adInterstitialConfig = new AdInterstitialConfig();
          adInterstitialConfig.setModelId(BaseAdModelClass.MODEL_ID_AD);
          // An ad's limit holds the id of the article just before it, or 0 if none.
          adInterstitialConfig.setLimit(currentId);
          articleData.add(adInterstitialConfig);
          ++counter;
        }

        ++counter;
        adInterstitialConfig = new AdInterstitialConfig();
        adInterstitialConfig.setLimit(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        currentId = adInterstitialConfig.getLimit();
        // The shown flag is the read flag normally, or whether the article's pdf is cached when
        // `dnswn` is set.
        if (!dnswn)
          adInterstitialConfig.setShown(cursor.getInt(cursor.getColumnIndex(KEY_IS_READ))
              != 0);
        else
          adInterstitialConfig.setShown(isDownloaded(downloadedFiles, cursor.getString(cursor.getColumnIndex(description))));

        adInterstitialConfig.setLabel(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
        adInterstitialConfig.setCode(cursor.getString(cursor.getColumnIndex(date)));
        adInterstitialConfig.setDelay(cursor.getInt(cursor.getColumnIndex(KEY_SUB_CAT_ID)));
        adInterstitialConfig.setEnabled(cursor.getInt(cursor.getColumnIndex(KEY_IS_FAV)) == 1);

        articleData.add(adInterstitialConfig);

      }
      while (cursor.moveToNext());
    }

    if (cursor != null)
      cursor.close();

    if (!isSearching || articleData.size() > 0) {
      articles.clear();
      articles.addAll(articleData);
    }
  }

  /**
   * Expects descriptions in the "id/file" form made by `joinPath`. For example, "42/notes.pdf"
   * splits so that "notes.pdf" is checked against the cache. Only the segment after the first
   * slash is compared. Empty data, a missing slash or an empty cache give false.
   */
  private boolean isDownloaded(List<String> downloadedFiles, String data) {
    boolean isDownloaded = false;

    try {
      if (!LearningUtils.isEmptyString(data) && downloadedFiles != null && downloadedFiles.size() > 0) {
        String[] tokens = data.split("/");
        isDownloaded = tokens.length >= 2 && downloadedFiles.contains(tokens[1]);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isDownloaded;
  }

  /**
   * With refresh, the category's rows that are neither favourite nor read are deleted first, so
   * user-marked articles survive. Then each article that has no titled row yet is written. An
   * id-only row is updated in place and keeps its link columns, while a new id is inserted with
   * catId and the article's own category id.
   */
  public void saveArticles(List<PdfContent> articles, int catId, boolean isPdf, boolean refresh) {
    ContentValues contentValues;

    if (refresh) {
      try {
        String where = KEY_CAT_ID + "=" + catId + " AND " + KEY_IS_FAV + "=0 AND " + KEY_IS_READ + "=0";

        database.delete(getTableName(catId),
            where, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    for (Content article : articles) {

      String table = getTableName(catId);
      Cursor cursor = database.query(table, new String[]{KEY_ID}, KEY_TITLE + "!='NULL' AND " + KEY_ID + "='" + article.getId() + "'", null,
          null, null, null);

      if (cursor == null || cursor.getCount() <= 0) {

        contentValues = new ContentValues();
        contentValues.put(KEY_ID, article.getId());
        contentValues.put(KEY_TITLE, article.getTitle());
        contentValues.put(date, removeParagraphTags(article.getUpdatedAt()));
        // For pdf saves, the description holds "id/pdfUrl", which `isDownloaded` later splits. The
        // cast holds because the list's element type is `PdfContent`.
        String value = isPdf ? joinPath("" + article.getId(), ((PdfContent) article).getPdfUrl()) : article.getDescription();
        contentValues.put(description, value);

        int count = database.update(table, contentValues,
            KEY_ID + "=" + article.getId(), null);

        if (count == 0) {
          contentValues.put(KEY_CAT_ID, catId);
          contentValues.put(KEY_SUB_CAT_ID, article.getCategoryId());
          try {
            database.insertOrThrow(table, null, contentValues);
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
      }

      if (cursor != null)
        cursor.close();
    }
  }

  private String joinPath(String catId, String pdfUrl) {
    return catId + "/" + pdfUrl;
  }


  /**
   * Turns a date string whose first whitespace-separated token is Y-MM-DD into "DD Mon Y", e.g.
   * month 03 gives "Mar". Null or empty input is returned unchanged. A token with fewer than two
   * dashes or a non-numeric month throws.
   */
  public String removeParagraphTags(String text) {
    String response = text;

    if (!(text == null || TextUtils.isEmpty(text))
    ) {
      String[] tokens = text.split("\\s+");
      text = tokens[0];

      if (text.contains(" ")) {
        text = text.split(" ")[0];
      }

      tokens = text.split("-");
      StringBuilder stringBuilder = new StringBuilder(tokens[2]);
      stringBuilder.append(" ").append(monthNames[Integer.parseInt(tokens[1]) - 1])
          .append(" ").append(tokens[0]);
      response = stringBuilder.toString();
    }
    return response;
  }

  /**
   * Returns up to 100 of the newest ids whose title is null or empty, i.e. the link rows still
   * waiting for content. Returns null rather than an empty array when there are none. A non-empty
   * query is joined to the title condition with AND.
   */
  public String[] getIdsWithoutTitle(String query, int catId, Context context) {
    String selection = query == null ? "" : query;

    if (!LearningUtils.isEmptyString(query)) {
      selection += " AND ";
    }

    // The LIMIT is passed inside the orderBy argument, so it is appended after the ORDER BY
    // clause.
    Cursor cursor = database.query(getTableName(catId), new String[]{KEY_ID}, selection + "(" + KEY_TITLE + " is null or " + KEY_TITLE + " = '')", null,
        null, null, KEY_ID + " DESC LIMIT 100 ");

    String[] ids = null;
    if (cursor != null && cursor.getCount() > 0) {
      ids = new String[cursor.getCount()];
      int counter = 0;
      cursor.moveToFirst();
      do {
        ids[counter++] = "" + cursor.getInt(cursor.getColumnIndex(KEY_ID));
      } while (cursor.moveToNext());

    }
    cursor.close();
    return ids;
  }

  /**
   * Sorts by sub_cat_id ascending and ignores stored images; images come only from `imageArray` in
   * order, then `defaultImage`.
   */
  public ArrayList<CategoryRecord> getCategoriesByParent(int catId, int[] imageArray, int defaultImage) {
    Cursor cursor = database.query(categoryTable, null, KEY_CAT_ID + "=" + catId, null, null, null, KEY_SUB_CAT_ID + " ASC");

    ArrayList<CategoryRecord> categories = new ArrayList<>();


    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      int counter = 0;
      do {

        CategoryRecord categoryRecord = new CategoryRecord();
        categoryRecord.setCategoryId(cursor.getInt(cursor.getColumnIndex(KEY_SUB_CAT_ID)));
        categoryRecord.setCategoryName(cursor.getString(cursor.getColumnIndex(subCatName)));

        if (imageArray != null && imageArray.length > counter) {
          categoryRecord.setCategoryImage(imageArray[counter]);
          ++counter;
        } else
          categoryRecord.setCategoryImage(defaultImage);

        categories.add(categoryRecord);
      }
      while (cursor.moveToNext());
    }

    cursor.close();
    return categories;

  }

  public void updateRecord(int articleId, String column, int status, int catId) {

    ContentValues contentValues = new ContentValues();
    contentValues.put(column, status);

    database.update(getTableName(catId), contentValues,
        KEY_ID + "=" + articleId, null);
  }

  /**
   * Fills the reader list and returns the list index of the article with id `articleId`, or 0 if
   * it is absent. Indexes count ads, so the returned value matches the list position. The caller's
   * list is replaced only when rows were found.
   */
  public int loadBookmarks(ArrayList<AdBannerConfig> articles, String query, int articleId,
                           int catId, boolean isUpdate) {

    int position = 0;
    ArrayList<AdBannerConfig> articleData = new ArrayList<>();
    Cursor cursor = buildArticleQuery(query, catId);

    int adCounter = 0;
    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
      int counter = 0;
      do {
        AdBannerConfig adBannerConfig = null;
        // Trace: rows 1 to 8 raise adCounter to 8, so an ad goes before row 9 and the counter
        // resets to 0. The next ad goes before row 18, then row 27.
        if (adCounter == 8) {
          adBannerConfig = new AdBannerConfig();
          adBannerConfig.setModelId(BaseAdModelClass.MODEL_ID_AD);
          articleData.add(adBannerConfig);
          ++counter;
          adCounter = 0;
        } else {
          ++adCounter;
        }

        adBannerConfig = new AdBannerConfig();
        adBannerConfig.setPosition(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        adBannerConfig.setVisible(cursor.getInt(cursor.getColumnIndex(KEY_IS_FAV)) != 0);
        adBannerConfig.setEnabled(cursor.getInt(cursor.getColumnIndex(KEY_IS_READ)) != 0);
        adBannerConfig.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
        // Empty paragraphs are stripped unless `isUpdate` is set. A null description throws on the
        // stripping path.
        adBannerConfig.setUrl(!isUpdate ? removeQuotes(cursor.getString(cursor.getColumnIndex(description))) : cursor.getString(cursor.getColumnIndex(description)));

        articleData.add(adBannerConfig);

        if (adBannerConfig.getPosition() == articleId)
          position = counter;
        ++counter;

      }
      while (cursor.moveToNext());
    }

    if (cursor != null)
      cursor.close();

    if (articleData.size() > 0) {
      articles.clear();
      articles.addAll(articleData);
    }

    return position;
  }

  /**
   * Strips empty paragraphs "<p>&nbsp;</p>" from article HTML; data must not be null.
   */
  private String removeQuotes(String data) {

    if (data.contains("<p>&nbsp;</p>")) {
      return data.replaceAll("<p>&nbsp;</p>", "");
    }
    return data;
  }

  /**
   * The date column stores epoch milliseconds, which `loadNotifications` parses back with
   * `Long.parseLong`.
   */
  public void insertNotification(int i, String title, String body) {

    ContentValues values = new ContentValues();
    values.put("notification_id", i);
    values.put(KEY_TITLE, title);
    values.put(description, body);
    values.put(date, System.currentTimeMillis());
    try {
      database.insertOrThrow(notificationTable, null, values);
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }

  public void deleteNotification(int id) {

    try {
      database.delete(notificationTable, idColumn2 + "=" + id, null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The string argument is bound to the title placeholder, and the integer is matched against
   * notification_id.
   */
  public void markNotificationRead(String notificationId, int id) {

    ContentValues contentValues = new ContentValues();
    contentValues.put(KEY_IS_READ, 1);

    String where = "notification_id=" + id + " AND " + KEY_TITLE + "=?";

    try {
      database.update(notificationTable, contentValues,
          where, new String[]{notificationId});

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Returns the number of unread notification rows, or 0 when there are none or the query fails.
   */
  public int openExistingDatabase() {

    Cursor cursor = null;
    int unread = 0;
    try {
      cursor = database.query(notificationTable, null, KEY_IS_READ + "=0", null, null, null, KEY_ID + " DESC");
      if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
        unread = cursor.getCount();
      }

      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }


    return unread;
  }


  /**
   * Maps each notification row, newest id first: row id to parentId, notification_id to id,
   * formatted time to link and read flag to active. The caller's list is cleared only when rows
   * exist.
   */
  public void loadNotifications(List<SubjectInfo> notifications) {

    Cursor cursor = database.query(notificationTable, null, null, null, null, null, KEY_ID + " DESC");

    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

      notifications.clear();
      do {

        SubjectInfo notification = new SubjectInfo();
        notification.setName(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));

        notification.setDescription(cursor.getString(cursor.getColumnIndex(description)));

        notification.setParentId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        notification.setId(cursor.getInt(cursor.getColumnIndex("notification_id")));
        notification.setLink(formatDuration(Long.parseLong(cursor.getString(cursor.getColumnIndex(date)))));
        notification.setActive(cursor.getInt(cursor.getColumnIndex(KEY_IS_READ)) != 0);

        notifications.add(notification);

      } while (cursor.moveToNext());
    }

    cursor.close();
  }

  /**
   * Formats epoch millis in the default locale and time zone with a 12-hour clock. The formatter
   * is built on the first call and reused.
   */
  private String formatDuration(long time) {
    String format = "dd MMM yyyy | hh:mm a";
    if (dateFormat2 == null) {
      dateFormat2 = new SimpleDateFormat(format);
    }

    return dateFormat2.format(new Date(time));
  }

  /**
   * Used by `loadArticles`, where the counter equals the list index, so ads land at indexes 2 and
   * 12 only.
   */
  private boolean isAdPosition(int position) {
    return (position == 2 || position == 12);
  }

}
