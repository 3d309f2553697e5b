/*
 * Keeps a local SQLite store of editorial articles, saved points, saved words and categories, and
 * turns its rows into model items for the app's lists. Every read and write goes through the
 * static database field, which is assigned only inside callDBFunction, so callers run their work
 * as a Callable passed there to get an open writable handle and a transaction. Save methods first
 * query for a matching row and then update it or insert a new one. Load methods build a fresh list
 * from a cursor, slot ad placeholder items in at fixed positions, and then copy the result into
 * the caller's list. Editorial rows can first arrive as title-less stubs whose ids
 * queryIdsWithoutTitle lists for fetching, and which saveEditorials later fills in.
 */
package app.editorial2;

import com.midanix.BaseAdModelClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.helper.util.BaseDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import model.CategoryItem;
import model.ContentItem;
import model.ContentRef;
import model.ContentResponse;
import model.SearchItem;
import model.WordItem;

import app.editorial.AppUtils;
import app.editorial.EditorialLog;
import app.editorial.TimeUtils;

public class EditorialDatabase extends BaseDatabaseHelper {

    /**
     * Shared by every method here and stays null until callDBFunction first runs; each call to
     * callDBFunction assigns it again from getWritableDatabase, so any other method called before
     * that fails on a null handle.
     */
    static SQLiteDatabase database;
    /**
     * Column names used in queries and ContentValues; the CREATE statements below spell the same
     * names out as literal text, so renaming one here also needs the matching SQL changed.
     */
    public static String
            titleColumn = "title",
            idColumn = "id",
            autoIdColumn = "auto_id",
            catIdColumn = "cat_id",
            catNameColumn = "cat_name",
            wordColumn = "word",
            meaningColumn = "meaning",
            tagColumn = "tag",
            subCatIdColumn = "sub_cat_id",
            isReadColumn = "is_read",
            isFavColumn = "is_fav";
    /**
     * Single shared helper, built lazily by getInstance.
     */
    private static EditorialDatabase instance;
    public String editorialTable = "editorial_list", pointTable = "point_list",
            savedWordsTable = "saved_words";

    private String categoryTable = "category_list", descriptionColumn = "description", dateColumn = "date",
            subCatNameColumn = "sub_cat_name", imageColumn = "image";

    /**
     * Editorial rows are keyed by the article id itself, which is how saveEditorialStubs and
     * saveEditorials find an existing row; is_read and is_fav default to 0, which the cleanup
     * delete in saveEditorials relies on.
     */
    private String editorialTableSql = "CREATE TABLE IF NOT EXISTS " + editorialTable + " ("
            + "    id          INTEGER PRIMARY KEY,"
            + "    title       VARCHAR,"
            + "    description VARCHAR,"
            + "    is_read     INTEGER DEFAULT (0),"
            + "    is_fav      INTEGER DEFAULT (0),"
            + "    sub_cat_id  INTEGER,"
            + "    cat_id      INTEGER,"
            + "    tag         VARCHAR,"
            + "    date        VARCHAR"
            + ");";
    /**
     * Points get their own auto_id because several points can share one article id; deletePoint
     * and loadPoints identify a point by auto_id, not by id.
     */
    private String pointTableSql = "CREATE TABLE IF NOT EXISTS " + pointTable + " ("
            + "    auto_id     INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "    id          INTEGER,"
            + "    title       VARCHAR,"
            + "    description VARCHAR,"
            + "    is_read     INTEGER DEFAULT (0),"
            + "    is_fav      INTEGER DEFAULT (0),"
            + "    sub_cat_id  INTEGER,"
            + "    cat_id      INTEGER,"
            + "    cat_name    VARCHAR,"
            + "    tag         VARCHAR,"
            + "    date        VARCHAR"
            + ");";
    private String savedWordsTableSql = "CREATE TABLE IF NOT EXISTS " + savedWordsTable + " ("
            + "    id          INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "    word       VARCHAR,"
            + "    meaning VARCHAR,"
            + "    date        VARCHAR"
            + ");";
    /**
     * No primary key here, so one row per cat_id and sub_cat_id pair is kept only by the lookup in
     * saveCategory.
     */
    private String categoryTableSql = "CREATE TABLE IF NOT EXISTS " + categoryTable + " ("
            + "    cat_id       INTEGER,"
            + "    sub_cat_id   INTEGER,"
            + "    ranking      INTEGER DEFAULT (0),"
            + "    categoryType INTEGER DEFAULT (0),"
            + "    raw_data     VARCHAR ,"
            + "    sub_cat_name VARCHAR ,"
            + "    image        VARCHAR ,"
            + "    order_id     INTEGER"
            + ");";
    /**
     * Index 0 is January; formatDate reads months[MM - 1].
     */
    public String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    Context context;

    private EditorialDatabase(Context context) {
        // Opens editorial.sqlite at schema version 1; onCreate runs only when that file is
        // created.
        super(context, "editorial.sqlite", null, 1);
        this.context = context;
    }

    /**
     * The context given on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static EditorialDatabase getInstance(Context context) {

        if (instance == null) {
            instance = new EditorialDatabase(context);
        }
        return instance;
    }

    public void deletePoint(ContentItem Item) {
        try {

            // Matches auto_id because loadPoints puts each row's auto_id into the item's id.
            String whereClause = autoIdColumn + "=" + Item.getId();
            int deleteResponse = database.delete(pointTable, whereClause, null);
            EditorialLog.logMessage("deletePoint : " + deleteResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteWord(WordItem Item) {
        try {

            String whereClause = idColumn + "=" + Item.getId();
            int deleteResponse = database.delete(savedWordsTable, whereClause, null);
            EditorialLog.logMessage("deleteWord : " + deleteResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void savePoint(ContentItem editorialItem, ContentItem originalItem, CharSequence pointContent, int catId) {
        // A point counts as already saved when both its text and its article id match; the text
        // goes through sqlEscapeString here and when stored below, so stored and searched forms
        // are compared alike.
        Cursor wordCursor = database.query(pointTable, new String[]{autoIdColumn}, descriptionColumn
                + "='" + sqlEscapeString(pointContent.toString()) + "' AND " + idColumn
                + "='" + originalItem.getId() + "'", null, null, null, null);

        ContentValues values = new ContentValues();
        values.put(EditorialDatabase.idColumn, originalItem.getId());
        values.put(EditorialDatabase.titleColumn, sqlEscapeString(originalItem.getTitle()));
        values.put(dateColumn, TimeUtils.getCurrentDateTime());
        values.put(descriptionColumn, sqlEscapeString(pointContent.toString()));
        values.put(tagColumn, editorialItem.getTag());
        values.put(catNameColumn, editorialItem.getCatName());
        // For an existing point only text, title, date, tag and category name are refreshed;
        // cat_id and sub_cat_id are written only on insert.
        if (wordCursor != null && wordCursor.moveToFirst()) {
            int autoId = wordCursor.getInt(wordCursor.getColumnIndex(EditorialDatabase.autoIdColumn));
            database.update(pointTable, values, EditorialDatabase.autoIdColumn + "="
                    + autoId, null);
        } else {
            EditorialLog.logMessage("insertEditorial update : ");
            values.put(EditorialDatabase.catIdColumn, catId);
            values.put(EditorialDatabase.subCatIdColumn, originalItem.getSubCatId());
            try {
                long insertResponse = database.insertOrThrow(pointTable, null, values);
                EditorialLog.logMessage("insertEditorial insertOrThrow : " + insertResponse);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (wordCursor != null)
            wordCursor.close();
    }

    public void saveWord(CharSequence word, CharSequence meaning) {
        // Words are matched by their escaped text, so saving the same word again replaces its
        // meaning and date instead of adding a second row.
        Cursor wordCursor = database.query(savedWordsTable, new String[]{idColumn}, wordColumn
                + "='" + sqlEscapeString(word.toString()) + "'", null, null, null, null);

        ContentValues values = new ContentValues();

        values.put(wordColumn, sqlEscapeString(word.toString()));
        values.put(meaningColumn, sqlEscapeString(meaning.toString()));
        values.put(dateColumn, TimeUtils.getCurrentDateTime());

        if (wordCursor != null && wordCursor.moveToFirst()) {
            int id = wordCursor.getInt(wordCursor.getColumnIndex(EditorialDatabase.idColumn));
            database.update(savedWordsTable, values, EditorialDatabase.idColumn + "="
                    + id, null);
        } else {
            EditorialLog.logMessage("insertEditorial update : ");
            try {
                long insertResponse = database.insertOrThrow(savedWordsTable, null, values);
                EditorialLog.logMessage("insertEditorial insertOrThrow : " + insertResponse);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (wordCursor != null)
            wordCursor.close();
    }

    /**
     * Drops every "<p>&nbsp;</p>" block. Null and empty values pass through unchanged.
     */
    private String stripEmptyParagraphs(String value) {
        if (!TextUtils.isEmpty(value) && value.contains("<p>&nbsp;</p>")) {
            return value.replaceAll("<p>&nbsp;</p>", "");
        }
        return value;
    }

    public void loadPoints(ArrayList<ContentItem> points) {
        ArrayList<ContentItem> pointList = new ArrayList<>();
        // A row whose title is SQL NULL fails this test too, because a comparison with NULL is
        // never true in SQLite; a title that is literally the text NULL is also excluded.
        String pointQuery = titleColumn + "!='NULL'";

        // Highest auto_id first, so the most recently inserted points lead the list.
        Cursor pointCursor = database.query(pointTable, null, pointQuery, null,
                null, null, autoIdColumn + " DESC");
        if (pointCursor != null && pointCursor.getCount() > 0
                && pointCursor.moveToFirst()) {
            // Counts data rows only, so exactly one ad is added, before the third row: rows A, B,
            // C, D become A, B, ad, C, D, and with two or fewer rows no ad appears.
            int incrementItem = 0;
            do {
                // native ad placeholder after the second entry
                if (incrementItem == 2) {
                    ContentItem item = new ContentItem();
                    item.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    pointList.add(item);
                }
                incrementItem++;
                ContentItem Item = new ContentItem();
                Item.setId(pointCursor.getInt(pointCursor.getColumnIndex(autoIdColumn)));
                Item.setFav(pointCursor.getInt(pointCursor
                        .getColumnIndex(isFavColumn)) != 0);
                Item.setRead(pointCursor.getInt(pointCursor
                        .getColumnIndex(isReadColumn)) != 0);
                Item.setTitle(pointCursor.getString(pointCursor
                        .getColumnIndex(titleColumn)));
                Item.setTag(pointCursor.getString(pointCursor.getColumnIndex(tagColumn)));
                // The stored timestamp string is turned into relative text by TimeUtils before
                // display.
                Item.setDate(TimeUtils.relativeTimeFromString(pointCursor.getString(pointCursor.getColumnIndex(dateColumn))));

                Item.setCatName(pointCursor.getString(pointCursor.getColumnIndex(catNameColumn)));
                Item.setDescription(stripEmptyParagraphs(pointCursor.getString(pointCursor
                        .getColumnIndex(descriptionColumn))));
                pointList.add(Item);
            } while (pointCursor.moveToNext());
        }
        if (pointCursor != null)
            pointCursor.close();

        // An empty result leaves the caller's list as it was rather than clearing it.
        if (pointList.size() > 0) {
            points.clear();
            points.addAll(pointList);
        }

    }

    public void loadWords(ArrayList<WordItem> words) {
        ArrayList<WordItem> wordList = new ArrayList<>();
        // Same title-style filter as loadPoints: words stored as SQL NULL or as the text NULL are
        // left out.
        String wordQuery = wordColumn + "!='NULL'";

        Cursor wordCursor = database.query(savedWordsTable, null, wordQuery, null,
                null, null, idColumn + " DESC");
        if (wordCursor != null && wordCursor.getCount() > 0
                && wordCursor.moveToFirst()) {
            // As in loadPoints, one ad goes between the second and third word, and none when there
            // are two words or fewer.
            int incrementItem = 0;
            do {
                // native ad placeholder after the second entry
                if (incrementItem == 2) {
                    WordItem item = new WordItem();
                    item.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    wordList.add(item);
                }

                incrementItem++;

                WordItem wordItem = new WordItem();

                wordItem.setId(wordCursor.getInt(wordCursor.getColumnIndex(idColumn)));
                wordItem.setWord(wordCursor.getString(wordCursor.getColumnIndex(wordColumn)));
                wordItem.setMeaning(wordCursor.getString(wordCursor.getColumnIndex(meaningColumn)));
                wordItem.setDate(TimeUtils.relativeTimeFromString(wordCursor.getString(wordCursor.getColumnIndex(dateColumn))));
                wordList.add(wordItem);
            } while (wordCursor.moveToNext());
        }
        if (wordCursor != null)
            wordCursor.close();

        // No saved words means the caller's list is kept unchanged.
        if (wordList.size() > 0) {
            words.clear();
            words.addAll(wordList);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // All four statements use IF NOT EXISTS, so running them on a database that already has a
        // table does not fail.
        db.execSQL(editorialTableSql);
        db.execSQL(savedWordsTableSql);
        db.execSQL(pointTableSql);
        db.execSQL(categoryTableSql);

    }

    private SQLiteDatabase getDB() {
        return getWritableDatabase();
    }

    public void saveCategories(List<CategoryItem> categories) {
        // Each category does its own lookup and write; run inside callDBFunction, they all share
        // one transaction.
        for (CategoryItem category : categories) {
            saveCategory(category);
        }
    }

    private void saveCategory(CategoryItem category) {

        // The cat_id and sub_cat_id pair acts as the row key for both the lookup and the update.
        String categoryWhere = catIdColumn + "=" + category.getCatId() + " AND "
                + subCatIdColumn + "=" + category.getSubCatId();

        Cursor catCursor = database.query(categoryTable, null, categoryWhere, null,
                null, null, null);

        ContentValues contentValues = new ContentValues();

        contentValues.put(catIdColumn, category.getCatId());
        contentValues.put(subCatIdColumn, category.getSubCatId());
        contentValues.put(subCatNameColumn, category.getSubCatName());
        contentValues.put(imageColumn, category.getImage());

        // An update overwrites name and image; ranking, categoryType, raw_data and order_id are
        // not touched by either branch.
        if (catCursor != null && catCursor.getCount() > 0 && catCursor.moveToFirst()) {
            catCursor.close();
            try {
                database.update(categoryTable, contentValues, categoryWhere, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            catCursor.close();
            try {
                database.insertOrThrow(categoryTable, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Positions in the list being built, ads included: the first ad sits at index 2 and the second
     * at index 12, that is after ten more rows; loadEditorialList keeps its counter equal to the
     * list size for this.
     */
    private boolean isNativeAd(int index) {
        return index == 2 || index == 12;
    }

    /**
     * Every page type maps to the editorial table, so the pageType or catId passed in never
     * changes which table is used.
     */
    private String tableFor(int pageType) {
        return editorialTable;
    }

    /**
     * The custom filter is ANDed after the title test; null or empty means the title test alone.
     */
    private Cursor queryEditorialCursor(String customQuery, int pageType) {
        try {
            if (!AppUtils.isNullOrEmpty(customQuery)) {
                customQuery = " AND " + customQuery;
            } else {
                customQuery = "";
            }
            String categoryQuery = titleColumn + "!='NULL'" + customQuery;
            return database.query(tableFor(pageType), null, categoryQuery, null,
                    null, null, idColumn + " DESC");
        } catch (SQLException e) {
            // Returns null on a query error; both callers check for null before reading.
            return null;
        }
    }

    /**
     * Stubs carry only id, sub_cat_id and cat_id, leaving title null so queryIdsWithoutTitle will
     * list them; an id that already has a row is skipped, so its text and read or favourite flags
     * stay as they are.
     */
    public void saveEditorialStubs(List<ContentRef> idsList, int catId) {
        for (ContentRef ref : idsList) {
            ContentValues values = new ContentValues();
            values.put(idColumn, ref.getId());
            values.put(subCatIdColumn, ref.getSubCatId());
            values.put(catIdColumn, catId);
            Cursor cursor = database.query(tableFor(catId), null, idColumn + "=" + ref.getId(), null, null, null, null);
            if (cursor == null || cursor.getCount() < 1) {
                try {
                    database.insertOrThrow(tableFor(catId), null, values);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
    }

    public void saveEditorials(List<ContentResponse> details, int catId, boolean deleteEditorialsWithoutTitle) {
        if (deleteEditorialsWithoutTitle) {
            {
                // Clears rows of this category that are neither favourite nor read, stubs
                // included, so only rows the user has marked survive a refresh.
                String query = catIdColumn + "=" + catId + " AND " + isFavColumn + "=0 AND " + isReadColumn + "=0";
                try {
                    int deletedRecords = database.delete(tableFor(catId), query, null);
                    EditorialLog.logMessage("insertEditorial delete : " + deletedRecords);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String table = tableFor(catId);
        for (ContentResponse response : details) {
            // A row with this id that already has a title is left alone, so stored text is never
            // overwritten by a later download.
            Cursor editorialResult = database.query(table, new String[]{idColumn}, titleColumn
                    + "!='NULL' AND " + idColumn
                    + "='" + response.getId() + "'", null, null, null, null);
            if (editorialResult != null && editorialResult.getCount() > 0) {
                editorialResult.close();
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(idColumn, response.getId());
            values.put(titleColumn, response.getTitle());
            values.put(dateColumn, formatDate(response.getDate()));
            values.put(descriptionColumn, response.getDescription());
            values.put(tagColumn, response.getTag());
            // Fills in a stub with the same id if there is one; the update does not touch cat_id
            // or sub_cat_id, so the stub keeps the category it was saved with.
            int updateResponse = database.update(table, values, idColumn + "="
                    + response.getId(), null);
            EditorialLog.logMessage("insertEditorial update : " + updateResponse);

            // no existing row was updated, so insert a new one
            if (updateResponse == 0) {
                // Category ids are added only for a brand new row.
                values.put(catIdColumn, catId);
                values.put(subCatIdColumn, response.getSubCatId());
                try {
                    long insertResponse = database.insertOrThrow(table, null, values);
                    EditorialLog.logMessage("insertEditorial insertOrThrow : " + insertResponse);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            editorialResult.close();
        }
    }

    /**
     * With deleteExistingList false the caller's list is always replaced, even by an empty result;
     * with true it is replaced only when at least one row was read.
     */
    public void loadEditorialList(ArrayList<ContentItem> editorialList, String customQuery, int pageType, boolean deleteExistingList) {
        ArrayList<ContentItem> editorialHolderList = new ArrayList<>();

        Cursor editorialCursor = queryEditorialCursor(customQuery, pageType);

        if (editorialCursor != null && editorialCursor.getCount() > 0
                && editorialCursor.moveToFirst()) {
            int incrementItem = 0;
            // Each ad item takes the id of the row just before it, so the ad at index 2 carries
            // the second row's id; before any row the value is 0.
            int lastId = 0;
            do {
                if (isNativeAd(incrementItem)) {
                    ContentItem nativeAdItem = new ContentItem();
                    nativeAdItem.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    nativeAdItem.setId(lastId);
                    editorialHolderList.add(nativeAdItem);
                    // The extra increment counts the ad itself, keeping incrementItem equal to the
                    // list size: rows fill indexes 0 and 1, the ad takes 2, the third row 3, and
                    // the next ad lands at 12.
                    incrementItem++;
                }
                incrementItem++;
                ContentItem item = new ContentItem();

                item.setId(editorialCursor.getInt(editorialCursor.getColumnIndex(idColumn)));

                lastId = item.getId();

                item.setReadFlag(editorialCursor.getInt(editorialCursor.getColumnIndex(isReadColumn)) != 0);

                item.setTitle(editorialCursor.getString(editorialCursor.getColumnIndex(titleColumn)));
                item.setDescription(editorialCursor.getString(editorialCursor
                        .getColumnIndex(descriptionColumn)));
                item.setTag(editorialCursor.getString(editorialCursor.getColumnIndex(tagColumn)));
                item.setDate(editorialCursor.getString(editorialCursor.getColumnIndex(dateColumn)));
                item.setCatId(editorialCursor.getInt(editorialCursor.getColumnIndex(catIdColumn)));
                item.setSubCatId(editorialCursor.getInt(editorialCursor.getColumnIndex(subCatIdColumn)));
                item.setFav(editorialCursor.getInt(editorialCursor
                        .getColumnIndex(isFavColumn)) == 1);
                editorialHolderList.add(item);

            } while (editorialCursor.moveToNext());
        }
        if (editorialCursor != null)
            editorialCursor.close();

        // Example: deleteExistingList true and no rows read leaves the old list; false and no rows
        // read empties it.
        if (!deleteExistingList || editorialHolderList.size() > 0) {
            editorialList.clear();
            editorialList.addAll(editorialHolderList);

        }
    }

    /**
     * Returns up to 100 ids of rows whose title is null or empty, highest id first, as strings;
     * returns null rather than an empty array when there are none.
     */
    public String[] queryIdsWithoutTitle(String customQuery, int pageType, Context context) {
        if (!AppUtils.isNullOrEmpty(customQuery)) {
            // Parentheses keep an OR inside the custom filter from escaping the AND that follows.
            customQuery = "(" + customQuery + ") AND ";
        } else {
            customQuery = "";
        }
        // The LIMIT rides inside the orderBy argument, so the query ends with ORDER BY id DESC
        // LIMIT 100.
        Cursor editorialCursor = database.query(tableFor(pageType), new String[]{idColumn}, customQuery
                + "(" + titleColumn + " is null or " + titleColumn + " = '')", null, null, null, idColumn + " DESC LIMIT 100 ");

        String[] questionIds = null;
        if (editorialCursor != null && editorialCursor.getCount() > 0) {
            questionIds = new String[editorialCursor.getCount()];
            int index = 0;
            editorialCursor.moveToFirst();
            do {
                String id = editorialCursor.getInt(editorialCursor.getColumnIndex(idColumn)) + "";
                questionIds[index++] = id;
            } while (editorialCursor.moveToNext());
        }

        editorialCursor.close();
        return questionIds;
    }

    /**
     * Returns the index, ads included, of the row whose id equals selectedId in the filled list,
     * or 0 when no row matches or nothing was read.
     */
    public int loadEditorialPage(ArrayList<ContentItem> editorialList, String customQuery, int selectedId, int pageType) {
        ArrayList<ContentItem> editorialHolderList = new ArrayList<>();

        Cursor editorialCursor = queryEditorialCursor(customQuery, pageType);
        int selectedPosition = 0;
        if (editorialCursor != null && editorialCursor.getCount() > 0
                && editorialCursor.moveToFirst()) {
            // The counter resets when an ad is added and is not incremented for that row, so the
            // first ad comes after four rows and each later ad after five: rows 1 to 4, ad, rows 5
            // to 9, ad, row 10.
            int incrementItem = 0;
            int newPointer = 0;
            do {

                // a native ad placeholder after every four entries
                if (incrementItem == 4) {
                    ContentItem ad = new ContentItem();
                    ad.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    editorialHolderList.add(ad);
                    // newPointer counts ads as well as rows, so selectedPosition indexes straight
                    // into editorialList.
                    newPointer++;
                    incrementItem = 0;
                } else {
                    incrementItem++;
                }

                ContentItem Item = new ContentItem();

                Item.setId(editorialCursor.getInt(editorialCursor.getColumnIndex(idColumn)));
                Item.setFav(editorialCursor.getInt(editorialCursor
                        .getColumnIndex(isFavColumn)) != 0);
                Item.setRead(editorialCursor.getInt(editorialCursor
                        .getColumnIndex(isReadColumn)) != 0);
                Item.setTitle(editorialCursor.getString(editorialCursor
                        .getColumnIndex(titleColumn)));
                Item.setDate(editorialCursor.getString(editorialCursor
                        .getColumnIndex(dateColumn)));
                Item.setCatId(editorialCursor.getInt(editorialCursor
                        .getColumnIndex(catIdColumn)));
                Item.setSubCatId(editorialCursor.getInt(editorialCursor
                        .getColumnIndex(subCatIdColumn)));
                Item.setDescription(stripEmptyParagraphs(editorialCursor.getString(editorialCursor
                        .getColumnIndex(descriptionColumn))));
                // Tag text gets the same empty-paragraph removal as the description.
                Item.setTag(stripEmptyParagraphs(editorialCursor.getString(editorialCursor
                        .getColumnIndex(tagColumn))));
                editorialHolderList.add(Item);

                if (Item.getId() == selectedId) {
                    selectedPosition = newPointer;
                }

                newPointer++;

            } while (editorialCursor.moveToNext());
        }
        if (editorialCursor != null)
            editorialCursor.close();

        if (editorialHolderList.size() > 0) {
            editorialList.clear();
            editorialList.addAll(editorialHolderList);
        }
        return selectedPosition;
    }

    /**
     * Sub-categories come ordered by sub_cat_id; the i-th row gets images[i] while the array
     * lasts, and the single fallback drawable after that or when images is null.
     */
    public ArrayList<SearchItem> loadSubCategories(int catId, int[] images, int drawable) {
        Cursor categoryCursor = database.query(categoryTable, null, catIdColumn
                + "=" + catId, null, null, null, subCatIdColumn + " ASC");
        ArrayList<SearchItem> categories = new ArrayList<>();
        if (categoryCursor != null && categoryCursor.getCount() > 0) {
            categoryCursor.moveToFirst();
            int iterator = 0;
            do {
                SearchItem item = new SearchItem();
                item.setId(categoryCursor.getInt(categoryCursor
                        .getColumnIndex(subCatIdColumn)));

                item.setTitle(categoryCursor.getString(categoryCursor
                        .getColumnIndex(subCatNameColumn)));

                if (images != null && images.length > iterator) {
                    item.setImageRes(images[iterator++]);
                } else {
                    item.setImageRes(drawable);
                }

                categories.add(item);

            } while (categoryCursor.moveToNext());
        }
        categoryCursor.close();
        return categories;
    }

    /**
     * Expects year-month-day with dashes, optionally followed by whitespace and a time: for
     * YYYY-MM-DD hh:mm it keeps YYYY-MM-DD and returns DD Mon YYYY, month 03 picking months[2],
     * Mar. Null or empty passes through; a value without two dashes, a non-numeric month or a
     * month outside 01 to 12 throws.
     */
    public String formatDate(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            date = date.split("\\s+")[0];
            if (date.contains(" ")) {
                date = date.split(" ")[0];
            }
            String[] dateSplit = date.split("-");
            StringBuilder formattedDate = new StringBuilder(dateSplit[2]).append(" ");
            formattedDate.append(months[Integer.parseInt(dateSplit[1]) - 1]).append(" ");
            formattedDate.append(dateSplit[0]);
            date = formattedDate.toString();
        }
        return date;
    }

    /**
     * Sets one integer column named by fieldName, such as is_read or is_fav, on the row whose id
     * column equals autoId.
     */
    public void updateField(int autoId, String fieldName, int fieldValue, int pageType) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(fieldName, fieldValue);

        database.update(tableFor(pageType), contentValues, idColumn + "=" + autoId, null);

    }

    /**
     * The query string is used as the raw WHERE clause; null selects every category, returned in
     * SQLite's own row order.
     */
    public ArrayList<SearchItem> loadCategories(String query, int[] images, int drawable) {

        ArrayList<SearchItem> categories = new ArrayList<>();
        Cursor categoryCursor = database.query(categoryTable, null, query, null,
                null, null, null);
        if (categoryCursor != null && categoryCursor.getCount() > 0
                && categoryCursor.moveToFirst()) {
            categories.clear();
            // Advances only when a drawable is handed out, so rows with a stored image URL don't
            // use up an entry of images.
            int index = 0;
            do {
                SearchItem item = new SearchItem();
                item.setTitle(categoryCursor.getString(categoryCursor
                        .getColumnIndex(subCatNameColumn)));
                item.setId(categoryCursor.getInt(categoryCursor
                        .getColumnIndex(subCatIdColumn)));
                // stored image first, then the given drawables, then the fallback
                String image = categoryCursor.getString(categoryCursor.getColumnIndex(imageColumn));
                if (!AppUtils.isNullOrEmpty(image)) {
                    item.setImageUrl(image);
                } else if (images != null && images.length > index) {
                    item.setImageRes(images[index++]);
                } else {
                    item.setImageRes(drawable);
                }
                categories.add(item);

            } while (categoryCursor.moveToNext());

        }
        categoryCursor.close();

        return categories;
    }

    @Override
    public void onUpgrade(SQLiteDatabase oldDB, int oldVersion, int newVersion) {

    }

    /**
     * Opens the writable handle into the shared field, starts a transaction, runs func, then marks
     * the transaction successful and ends it so its writes are committed together.
     */
    public void callDBFunction(Callable<Void> func) {
        try {
            database = getDB();
            database.beginTransaction();
            func.call();
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // After an exception the handle is fetched again and the transaction is still marked
            // successful and ended, so writes func made before the exception are kept; the
            // exception is only logged and never reaches the caller.
            database = getDB();
            database.setTransactionSuccessful();
            database.endTransaction();
            EditorialLog.logMessage(e.getMessage());
        }

    }
}
