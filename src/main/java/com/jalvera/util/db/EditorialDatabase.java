/*
 * Stores and reads articles, saved points, saved words and categories in one local SQLite file
 * through a single shared helper. runInTransaction opens the writable database into a static
 * handle, and every query and write method reads that handle, so callers do their work inside that
 * callable or after one has run. Article rows are built in two steps. saveCategoryLinks inserts
 * rows holding only an id and category ids, queryIds returns the ids whose title is still empty,
 * and saveEditorials fills in their text. The load methods turn cursor rows into model objects and
 * mix ad placeholder entries into the resulting lists.
 */
package com.jalvera.util.db;

import com.midanix.BaseAdModelClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalvera.model.ContentItem;
import com.jalvera.model.Meaning;
import com.jalvera.model.Note;
import com.jalvera.model.TranslatedItem;
import com.jalvera.util.AppUtils;
import com.jalvera.util.DateUtils;
import com.jalvera.util.Logger2;
import com.pelnerex.learning.advance.model.Category;
import com.pelnerex.learning.advance.model.ItemRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Extends SQLiteOpenHelper so Android creates the schema when the file is first opened; the
 * constructor is private and getInstance hands out the one shared helper.
 */
public class EditorialDatabase extends SQLiteOpenHelper {

    private static EditorialDatabase instance;
    /**
     * Column names are public and static so callers can build where strings and updateField names
     * from them; several tables share the same names.
     */
    public static String titleColumn = "title", idColumn = "id", autoIdColumn = "auto_id", catIdColumn = "cat_id", catNameColumn = "cat_name", wordColumn = "word",
            meaningColumn = "meaning", tagColumn = "tag", subCatIdColumn = "sub_cat_id", isReadColumn = "is_read", isFavColumn = "is_fav";
    public String editorialTable = "editorial_list";
    public String pointTable = "point_list";
    public String savedWordsTable = "saved_words";
    private String categoryTable = "category_list";
    private String descriptionColumn = "description", dateColumn = "date", subCatNameColumn = "sub_cat_name",
                   imageColumn = "image";
    /**
     * Article rows are keyed by the item id. is_read and is_fav default to 0, and the first-insert
     * delete in saveEditorials relies on those flags to decide which rows to keep.
     */
    private String createEditorialSql =
            "CREATE TABLE IF NOT EXISTS editorial_list (" +
                    "    id          INTEGER PRIMARY KEY," +
                    "    title       VARCHAR," +
                    "    description VARCHAR," +
                    "    is_read     INTEGER DEFAULT (0)," +
                    "    is_fav      INTEGER DEFAULT (0)," +
                    "    sub_cat_id  INTEGER," +
                    "    cat_id      INTEGER," +
                    "    tag         VARCHAR," +
                    "    date        VARCHAR);";

    /**
     * Saved points have their own auto_id key, so the same article id can appear in many rows;
     * savePoint tells them apart by id plus description.
     */
    private String createPointSql =
            "CREATE TABLE IF NOT EXISTS point_list (" +
                    "    auto_id     INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    id          INTEGER," +
                    "    title       VARCHAR," +
                    "    description VARCHAR," +
                    "    is_read     INTEGER DEFAULT (0)," +
                    "    is_fav      INTEGER DEFAULT (0)," +
                    "    sub_cat_id  INTEGER," +
                    "    cat_id      INTEGER," +
                    "    cat_name    VARCHAR," +
                    "    tag         VARCHAR," +
                    "    date        VARCHAR);";

    /**
     * The id autoincrements. saveWord looks words up by their text, so each word keeps a single
     * row when it is saved through saveWord.
     */
    private String createSavedWordsSql =
            "CREATE TABLE IF NOT EXISTS saved_words (" +
                    "    id          INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    word       VARCHAR," +
                    "    meaning VARCHAR," +
                    "    date        VARCHAR);";

    /**
     * Category rows have no primary key, and saveCategory treats the pair cat_id and sub_cat_id as
     * the key. Only cat_id, sub_cat_id, sub_cat_name and image are written in this class; the
     * other columns keep their defaults or stay null.
     */
    private String createCategorySql =
            "CREATE TABLE IF NOT EXISTS category_list (" +
                    "    cat_id       INTEGER," +
                    "    sub_cat_id   INTEGER," +
                    "    ranking      INTEGER DEFAULT (0)," +
                    "    categoryType INTEGER DEFAULT (0)," +
                    "    raw_data     VARCHAR ," +
                    "    sub_cat_name VARCHAR ," +
                    "    image        VARCHAR ," +
                    "    order_id     INTEGER" +
                    ");";

    /**
     * This static handle is assigned only in runInTransaction. It is null until that method first
     * runs, and every other method reads from it.
     */
    static SQLiteDatabase database;
    Context context;
    /**
     * Indexed by the month number minus one in formatDate.
     */
    public String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    private EditorialDatabase(Context context) {
        // Sets the database file name and schema version 1; onCreate runs only when the database
        // does not exist yet.
        super(context, "editorial.sqlite", null, 1);
        this.context = context;
    }

    /**
     * Builds the single helper lazily on the first call and keeps that first context; contexts
     * passed on later calls are ignored.
     */
    public static EditorialDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new EditorialDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables have no foreign keys, so the order of these four statements does not matter.
        db.execSQL(createEditorialSql);
        db.execSQL(createSavedWordsSql);
        db.execSQL(createPointSql);
        db.execSQL(createCategorySql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Opens the writable database, stores it in the static handle and wraps the callable in one
     * transaction, so a batch of writes commits together. Exceptions thrown by the callable are
     * logged and not rethrown.
     */
    public void runInTransaction(Callable<Void> callable) {
        try {
            database = openWritable();
            database.beginTransaction();
            callable.call();
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            database = openWritable();
            database.setTransactionSuccessful();
            database.endTransaction();
            Logger2.log(e.getMessage());
        }
    }

    private SQLiteDatabase openWritable() {
        return this.getWritableDatabase();
    }

    /**
     * Lists the subcategories of one category in ascending sub_cat_id order. Each Meaning takes
     * the next value from tags as its index until tags runs out, then the fallback tag. With tags
     * {5, 9} and three rows, the indexes are 5, 9 and tag.
     */
    public ArrayList<Meaning> loadSubCategories(int catId, int[] tags, int tag) {
        Cursor cursor = database.query(categoryTable, null, catIdColumn + "=" + catId, null, null, null, subCatIdColumn + " ASC");
        ArrayList<Meaning> meanings = new ArrayList<>();
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Meaning item = new Meaning();
                item.setWordId(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                item.setWord(cursor.getString(cursor.getColumnIndex(subCatNameColumn)));
                if (tags != null && tags.length > count) {
                    item.setIndex(tags[count++]);
                } else {
                    item.setIndex(tag);
                }
                meanings.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return meanings;
    }

    private Cursor queryEditorials(String where, int catId) {
        try {
            // A caller filter is appended with AND; a null or empty filter leaves only the title
            // test.
            String w = AppUtils.isEmpty(where) ? "" : " AND " + where;
            // The title test compares against the text NULL. A row whose title is SQL NULL also
            // fails it, because a comparison with NULL is never true, so the untitled rows from
            // saveCategoryLinks are left out. Results come newest id first, and an SQLException
            // gives null.
            return database.query(tableName(catId), null, titleColumn + "!='NULL'" + w, null, null, null, idColumn + " DESC");
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Returns, as strings, up to 100 ids, highest first, of rows whose title is null or empty,
     * which are rows still waiting for saveEditorials. The optional where is placed before the
     * title test. Returns null, not an empty array, when no row matches. The context argument is
     * not used.
     */
    public String[] queryIds(String where, int catId, Context context) {
        String w = AppUtils.isEmpty(where) ? "" : where + " AND ";
        Cursor cursor = database.query(tableName(catId), new String[]{idColumn}, w + "(" + titleColumn + " is null or " + titleColumn +
                " = '')", null, null, null, idColumn + " DESC LIMIT 100 ");
        String[] ids = null;
        if (cursor != null && cursor.getCount() > 0) {
            ids = new String[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            do {
                ids[i++] = "" + cursor.getInt(cursor.getColumnIndex(idColumn));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * Turns a date of the form year-month-day, with an optional trailing time, into day, short
     * month name, year. A month part of 03 picks monthNames[2], Mar, and the output order is day,
     * Mar, year. Null or empty input comes back unchanged. Otherwise the input needs three dash
     * parts and a month from 1 to 12.
     */
    public String formatDate(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            // Keeps only the text before the first run of whitespace, which drops any time part.
            date = date.split("\\s+")[0];
            date = date.contains(" ") ? date.split(" ")[0] : date;
            String[] dateParts = date.split("-");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(dateParts[2]);
            stringBuilder.append(" ");
            stringBuilder.append(monthNames[Integer.parseInt(dateParts[1]) - 1]);
            stringBuilder.append(" ");
            stringBuilder.append(dateParts[0]);
            return stringBuilder.toString();
        }
        return date;
    }

    /**
     * Writes fetched articles into the table for catId. With firstInsert, it first deletes the
     * rows of that category that are neither read nor favourite, so flagged articles survive a
     * refresh.
     */
    public void saveEditorials(List<TranslatedItem> items, int catId, boolean firstInsert) {
        if (firstInsert) {
            try {
                String where = catIdColumn + "=" + catId + " AND " + isFavColumn + "=0 AND " + isReadColumn + "=0";
                Logger2.log("insertEditorial delete : " + database.delete(tableName(catId), where, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String tableName = tableName(catId);
        for (TranslatedItem item : items) {
            // Looks for a row with this id that already has a title. The item is written only when
            // no such row exists, so stored articles keep their text and flags.
            Cursor cursor1 = database.query(tableName, new String[]{idColumn}, titleColumn +
                    "!='NULL' AND " + idColumn + "='" + item.getId() + "'", null, null, null, null);

            if (cursor1 == null || cursor1.getCount() <= 0) {
                ContentValues itemData = new ContentValues();
                itemData.put(idColumn, item.getId());
                itemData.put(titleColumn, item.getTitle());
                itemData.put(dateColumn, formatDate(item.getUpdatedAt()));
                itemData.put(descriptionColumn, item.getDescription());
                itemData.put(tagColumn, item.getPrimaryOption());
                // Updating first lets a placeholder row from saveCategoryLinks get its text filled
                // in while it keeps its cat_id and sub_cat_id.
                int count = database.update(tableName, itemData, idColumn + "=" + item.getId(), null);
                Logger2.log("insertEditorial update : " + count);
                // No row with this id exists at all, so the row is inserted, this time also
                // setting the category ids from catId and from the item.
                if (count == 0) {
                    itemData.put(catIdColumn, catId);
                    itemData.put(subCatIdColumn, item.getCategoryId());
                    try {
                        long index = database.insertOrThrow(tableName, null, itemData);
                        Logger2.log("insertEditorial insertOrThrow : " + index);
                    } catch (SQLException se) {
                        se.printStackTrace();
                    }
                }
            }
            cursor1.close();
        }
    }

    /**
     * Saves a point. A point_list row that matches this description and has the item's position as
     * its id is updated in place; otherwise a new row is inserted. Title, date, description, image
     * url (as tag) and link (as cat_name) are written every time. cat_id comes from tag and
     * sub_cat_id from the item's count, and both are set only on insert.
     */
    public void savePoint(ContentItem data, ContentItem item, CharSequence description, int tag) {
        Cursor cursor = database.query(pointTable, new String[]{autoIdColumn}, descriptionColumn + "=? AND " + idColumn + "=?",
                new String[]{description.toString(), String.valueOf(item.getPosition())}, null, null, null);
        ContentValues itemData = new ContentValues();
        itemData.put(idColumn, item.getPosition());
        itemData.put(titleColumn, item.getTitle());
        itemData.put(dateColumn, DateUtils.currentDate());
        itemData.put(descriptionColumn, description.toString());
        itemData.put(tagColumn, data.getImageUrl());
        itemData.put(catNameColumn, data.getLink());
        int id;
        // moveToFirst returns false on an empty cursor, which sends the save into the insert
        // branch.
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(autoIdColumn));
            database.update(pointTable, itemData, autoIdColumn + "=" + id, null);
        } else {
            Logger2.log("insertEditorial update : ");
            itemData.put(catIdColumn, tag);
            itemData.put(subCatIdColumn, item.getCount());
            try {
                long index = database.insertOrThrow(pointTable, null, itemData);
                Logger2.log("insertEditorial insertOrThrow : " + index);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Keeps one row per word text. An existing row has its meaning and date replaced; otherwise a
     * new row is inserted.
     */
    public void saveWord(CharSequence word, CharSequence meaning) {
        Cursor cursor = database.query(savedWordsTable, new String[] {idColumn}, wordColumn + "=?", new String[]{word.toString()}, null, null, null);
        ContentValues itemData = new ContentValues();
        itemData.put(wordColumn, word.toString());
        itemData.put(meaningColumn, meaning.toString());
        itemData.put(dateColumn, DateUtils.currentDate());
        int id;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(idColumn));
            database.update(savedWordsTable, itemData, idColumn + "=" + id, null);
        } else {
            Logger2.log("insertEditorial update : ");
            try {
                long index = database.insertOrThrow(savedWordsTable, null, itemData);
                Logger2.log("insertEditorial insertOrThrow : " + index);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Saves each category in list order through saveCategory.
     */
    public void saveCategories(List<Category> items) {
        for (Category item : items) {
            saveCategory(item);
        }
    }

    /**
     * Updates or inserts one category. The parent id is stored as cat_id and the category's own id
     * as sub_cat_id, and the name and image are refreshed when that pair already exists.
     */
    private void saveCategory(Category category) {
        String where = catIdColumn + "=" + category.getParentId() + " AND " + subCatIdColumn + "=" + category.getId();
        Cursor cursor = database.query(categoryTable, null, where, null, null, null, null);
        ContentValues itemData = new ContentValues();
        itemData.put(catIdColumn, category.getParentId());
        itemData.put(subCatIdColumn, category.getId());
        itemData.put(subCatNameColumn, category.getTitle());
        itemData.put(imageColumn, category.getImage());

        // The cursor is closed before the write in each branch, because only its row count is
        // needed.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.close();
            try {
                database.update(categoryTable, itemData, where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cursor.close();
            try {
                database.insertOrThrow(categoryTable, null, itemData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Loads the articles that match where, newest id first, and replaces contentItems with them
	 * plus ad placeholders. When clear is true, an empty result leaves contentItems as it was;
	 * when clear is false, the list is emptied.
	 */
	public void loadPoints(ArrayList<ContentItem> contentItems, String where, int catId, boolean clear) {
        ArrayList<ContentItem> items = new ArrayList<>();
        Cursor cursor = queryEditorials(where, catId);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int counter = 0;
            int index = 0;
            do {
                // counter counts list entries, ads included, and is checked before each row. The
                // first two rows see 0 and 1. The third sees 2 and gets an ad before it, which
                // bumps counter by two, so from then on row n sees n and the twelfth row gets the
                // second ad. An ad's position is the id of the row just before it.
                if (isAdSlot(counter)) {
                    ContentItem modelItem = new ContentItem();
                    modelItem.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    modelItem.setPosition(index);
                    items.add(modelItem);
                    counter++;
                }
                counter++;
                ContentItem item = new ContentItem();
                item.setPosition(cursor.getInt(cursor.getColumnIndex(idColumn)));
                index = item.getPosition();
                // is_read maps to visible and is_fav to archived. subtitle holds the description,
                // imageUrl holds the tag, and description holds the date string.
                item.setVisible(cursor.getInt(cursor.getColumnIndex(isReadColumn)) != 0);
                item.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                item.setSubtitle(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(tagColumn)));
                item.setDescription(cursor.getString(cursor.getColumnIndex(dateColumn)));
                item.setPriority(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                item.setCount(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                item.setArchived(cursor.getInt(cursor.getColumnIndex(isFavColumn)) == 1);
                items.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!clear || items.size() > 0) {
            contentItems.clear();
            contentItems.addAll(items);
        }
    }

    /**
     * Sets one integer column, such as isReadColumn, for the row with this id. fieldName is used
     * as a column name in the update, so it must name a column of the table.
     */
    public void updateField(int itemId, String fieldName, int fieldValue, int catId) {
        ContentValues itemData = new ContentValues();
        itemData.put(fieldName, fieldValue);
        database.update(tableName(catId), itemData, idColumn + "=" + itemId, null);
    }

    /**
     * Inserts a skeleton row holding only id, sub_cat_id and cat_id for each link whose id is not
     * yet stored; existing rows are left untouched. Their empty titles make them show up in
     * queryIds and keep them out of the load methods until saveEditorials fills them.
     */
    public void saveCategoryLinks(List<ItemRef> categoryLinks, int catId) {
        for (ItemRef link : categoryLinks) {
            ContentValues itemData = new ContentValues();
            itemData.put(idColumn, link.getId());
            itemData.put(subCatIdColumn, link.getCategoryId());
            itemData.put(catIdColumn, catId);
            String where = idColumn + "=" + link.getId();
            Cursor cursor = database.query(tableName(catId), null, where, null, null, null, null);
            if (cursor == null || cursor.getCount() < 1) {
                try {
                    database.insertOrThrow(tableName(catId), null, itemData);
                } catch (SQLException se) {
                    se.printStackTrace();
                }
            }
            cursor.close();
        }
    }

    /**
     * Works like loadSubCategories but takes a caller-built where and applies no sort. A row with
     * a non-empty image gets that image as its translation, receives no index and does not use up
     * a tag. With tags {7} and rows A (with an image), B and C, A gets the image, B gets index 7
     * and C gets the fallback tag.
     */
    public ArrayList<Meaning> loadSubCategoriesWhere(String where, int[] tags, int tag) {
        ArrayList<Meaning> meanings = new ArrayList<>();
        Cursor cursor = database.query(categoryTable, null, where, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            meanings.clear();
            int counter = 0;
            do {
                Meaning item = new Meaning();
                item.setWord(cursor.getString(cursor.getColumnIndex(subCatNameColumn)));
                item.setWordId(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                String image = cursor.getString(cursor.getColumnIndex(imageColumn));
                if (!AppUtils.isEmpty(image)) {
                    item.setTranslation(image);
                } else if (tags != null && tags.length > counter) {
                    item.setIndex(tags[counter++]);
                } else {
                    item.setIndex(tag);
                }
                meanings.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return meanings;
    }

    // Every category is stored in the editorial table.
    private String tableName(int catId) {
        return editorialTable;
    }
    
    /**
     * Loads articles like loadPoints, but places an ad before every fifth row. It returns the list
     * position, ads counted, of the row whose id equals selectedId, or 0 when no row matches.
     */
    public int loadPointsAndGetIndex(ArrayList<ContentItem> contentItems, String where, int selectedId, int catId) {
        ArrayList<ContentItem> items = new ArrayList<>();
        Cursor cursor = queryEditorials(where, catId);
        int index = 0;
        if (cursor != null && cursor.getCount() > 0) {
            int counter = 0;
            int position = 0;
            cursor.moveToFirst();
            do {
                // counter runs from 0 to 4 across rows. At 4 an ad is added and counter resets
                // without counting the row, so ads land before rows 5, 10, 15 and so on. position
                // counts ads too: if the fifth row is selected, its ad takes position 4 and 5 is
                // returned.
                if (counter == 4) {
                    ContentItem modelItem = new ContentItem();
                    modelItem.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    items.add(modelItem);
                    position++;
                    counter = 0;
                } else {
                    counter++;
                }
                ContentItem item = new ContentItem();
                item.setPosition(cursor.getInt(cursor.getColumnIndex(idColumn)));
                item.setArchived(cursor.getInt(cursor.getColumnIndex(isFavColumn)) != 0);
                // is_read maps to pinned here, not to visible as in loadPoints. Empty paragraphs
                // are removed from the description and tag text.
                item.setPinned(cursor.getInt(cursor.getColumnIndex(isReadColumn)) != 0);
                item.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                item.setDescription(cursor.getString(cursor.getColumnIndex(dateColumn)));
                item.setPriority(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                item.setCount(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                item.setSubtitle(stripEmptyParagraphs(cursor.getString(cursor.getColumnIndex(descriptionColumn))));
                item.setImageUrl(stripEmptyParagraphs(cursor.getString(cursor.getColumnIndex(tagColumn))));
                items.add(item);
                if (item.getPosition() == selectedId) {
                    index = position;
                }
                position++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // An empty result leaves contentItems as it was.
        if (items.size() > 0) {
            contentItems.clear();
            contentItems.addAll(items);
        }
        return index;
    }

    /**
     * Loads all saved points, newest auto_id first, with a single ad placed before the third row.
     * Each item's position is the auto_id that deletePoint later deletes by.
     */
    public void loadAllPoints(ArrayList<ContentItem> contentItems) {
        ArrayList<ContentItem> items = new ArrayList<>();
        Cursor cursor = database.query(pointTable, null, titleColumn + "!='NULL'", null, null, null, autoIdColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            int counter = 0;
            cursor.moveToFirst();
            while (true) {
                if (counter == 2) {
                    ContentItem modelItem = new ContentItem();
                    modelItem.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    items.add(modelItem);
                }
                counter++;
                ContentItem item = new ContentItem();
                item.setPosition(cursor.getInt(cursor.getColumnIndex(autoIdColumn)));
                item.setArchived(cursor.getInt(cursor.getColumnIndex(isFavColumn)) != 0);
                item.setPinned(cursor.getInt(cursor.getColumnIndex(isReadColumn)) != 0);
                item.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(tagColumn)));
                // The date stored from DateUtils.currentDate is converted by DateUtils.parseDate,
                // and cat_name holds the link that savePoint saved.
                item.setDescription(DateUtils.parseDate(cursor.getString(cursor.getColumnIndex(dateColumn))));
                item.setLink(cursor.getString(cursor.getColumnIndex(catNameColumn)));
                item.setSubtitle(stripEmptyParagraphs(cursor.getString(cursor.getColumnIndex(descriptionColumn))));
                items.add(item);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (items.size() > 0) {
            contentItems.clear();
            contentItems.addAll(items);
        }
    }

    /**
     * Loads saved words, newest id first, into Note objects, with a single ad before the third
     * word. noteId is the row id that deleteWord deletes by, and author holds the parsed date.
     */
    public void loadSavedWords(ArrayList<Note> notes) {
        ArrayList<Note> items = new ArrayList<>();
        Cursor cursor = database.query(savedWordsTable, null, wordColumn + "!='NULL'", null, null, null, idColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            int counter = 0;
            cursor.moveToFirst();
            while (true) {
                if (counter == 2) {
                    Note modelItem = new Note();
                    modelItem.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    items.add(modelItem);
                }
                counter++;
                Note item = new Note();
                item.setNoteId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(wordColumn)));
                item.setBody(cursor.getString(cursor.getColumnIndex(meaningColumn)));
                item.setAuthor(DateUtils.parseDate(cursor.getString(cursor.getColumnIndex(dateColumn))));
                items.add(item);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (items.size() > 0) {
            notes.clear();
            notes.addAll(items);
        }
    }

    /**
     * Removes every "<p>&nbsp;</p>" block; the pattern has no regex metacharacters, so it matches
     * literally.
     */
    private String stripEmptyParagraphs(String text) {
        // Null or empty text is returned as it is.
        if (!TextUtils.isEmpty(text) && text.contains("<p>&nbsp;</p>")) {
            text = text.replaceAll("<p>&nbsp;</p>", "");
        }
        return text;
    }

	/**
	 * Deletes the point row whose auto_id equals the item's position, as set by loadAllPoints;
	 * failures are only printed.
	 */
	public void deletePoint(ContentItem item) {
        try {
            String where = autoIdColumn + "=" + item.getPosition();
            Logger2.log("deletePoint : " + database.delete(pointTable, where, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes the saved word by the id that loadSavedWords put into noteId; failures are only
     * printed.
     */
    public void deleteWord(Note note) {
        try {
            String where = idColumn + "=" + note.getNoteId();
            Logger2.log("deleteWord : " + database.delete(savedWordsTable, where, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only loadPoints uses these two counter values to place its ads.
     */
    private boolean isAdSlot(int index) {
        return index == 2 || index == 12;
    }
}
