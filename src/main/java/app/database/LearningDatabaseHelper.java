/*
 * Keeps the app's learning content in one SQLite file, learning.sqlite, turning its rows into
 * model lists for screens and writing server data back into it. The constructor fixes the folder,
 * refreshDatabase copies the bundled asset over the file when it is missing or the app version
 * changed, and openDb or the transaction methods set the static database handle that the query and
 * save methods use directly, so one of them must run first. Most list loaders read a cursor, build
 * models, insert placeholder items with BaseAdModelClass.MODEL_ID_AD at fixed spacing, then
 * replace or append to the caller's list. Most save methods update by id and insert only when no
 * row changed.
 */
package app.database;

import com.midanix.BaseAdModelClass;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.GameData;
import com.pelnerex.learning.model.GameLevel;
import com.pelnerex.learning.model.MockBean;
import com.pelnerex.learning.model.MockTestBean;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.model.commonpojo.IdBean;
import com.pelnerex.learning.model.conversation.ConversationListModel;
import com.pelnerex.learning.model.conversation.Message;
import com.pelnerex.learning.model.dictioneryModel.DictionerySearch;
import com.pelnerex.learning.model.vocab.VocabModel;

import app.content.NavigationUtil;
import app.content.TextPairUtils;

import com.pelnerex.learning.utils.FileUtils;

import app.prefs.AppPrefs;

import com.pelnerex.learning.utils.date.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import core.ApiManager;
import app.catalog.ClassNameRegistry;

public class LearningDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by every instance and by the static methods. It stays null until openDb,
     * checkDatabase or a transaction method assigns it. The query and save methods use it without
     * opening it themselves, so an open handle must already be in place before any of them is
     * called.
     */
    static SQLiteDatabase database;
    public static String favFlagColumn = "is_fav";
    /**
     * Folder that holds learning.sqlite, with a trailing slash. It is static but only the
     * constructor assigns it, so openDb, copyDatabase and checkDatabase rely on an instance having
     * been built before they are called.
     */
    private static String dbPath;
    public static String gamesTable = "games";
    public static String gameLevelsTable = "game_levels";
    public static String subcatIdColumn = "subcat_id";
    public static String idColumn = "id";
    public static String titleColumn = "title";
    public static String categoryIdColumn = "category_id";
    public static String scoreColumn = "is_score";
    public static String maxScoreColumn = "is_max_score";
    public static String playedColumn = "is_played";
    /**
     * Private, but loadDownloadedSubjects sorts on it to list the most recent downloads first. It
     * must match the download_time column in both books schemas.
     */
    private static String downloadTimeColumn = "download_time";
    public final String tag;
    private String conversationTable;
    private String conversationIdColumn;
    private String nameColumn;
    private String conversationDataTable;
    private String englishColumn;
    private String hindiColumn;
    private String sideColumn;
    private String usernameColumn;
    private String desColumn;
    private String dictionaryTable;
    private String ansColumn;
    private String vocabDataTable;
    private String vocabTable;
    private String grammarTable;
    private String grammarDataTable;
    private String phraseTable;
    private String phraseDataTable;
    private String storyTable;
    private String storyDataTable;
    private String commonDataTable;
    private String commonIdColumn;
    private String commonTitleColumn;
    private String updatedAtColumn;
    private String smallDescriptionColumn;
    private String descriptionColumn;
    private String optionQuestionColumn;
    private String optionTypeColumn;
    private String optionAColumn;
    private String optionBColumn;
    private String optionCColumn;
    private String optionDColumn;
    private String optionAnsColumn;
    private String isFavColumn;
    private String onlineConversationTable;
    /**
     * Used to find the database folder, to open the asset copy, to read the package version in
     * verChange and to look up AppPrefs in loadGameLevels.
     */
    private Context context;
    private String dbFilePath;
    private String isOpenColumn;
    private String ifFinishColumn;
    private String totalQueColumn;
    private String skipQueColumn;
    private String correctAnsColumn;
    private String wrongAnsColumn;
    private String timeInitColumn;
    private String timeFinishColumn;
    private String subjectsTable;
    private String subjectIdColumn;
    private String classIdColumn;
    private String subjectTitleColumn;
    private String createSubjectsTable;
    private String booksTable;
    private String pdfColumn;
    public String bookUpdatedAtColumn;
    public String updatedAtKey;
    private String isDownloadColumn;
    private String bookSubjectIdColumn;
    private String createBooksTable;
    private String createBooksAdvanceTable;
    private String createResultTable;
    private String createArticleDataTable;
    private String createCategoryListTable;
    String notificationListTable;
    private String createNotificationListTable;
    String notificationDataTable;
    public String uuidColumn;
    public String bodyColumn;
    private String createNotificationDataTable;
    private String resultTable;
    private String mockTestListTable;
    private String catListTable;
    private String articleListTable;

    /**
     * Builds the bound-parameter list for an SQL IN clause. For count 3 it returns "?,?,?", and
     * the builder's capacity of 2*3-1 = 5 characters is exactly that length. A count of 0 or less
     * throws RuntimeException, so every query built from an empty id array fails before it reaches
     * SQLite.
     */
    private String makePlaceholders(int count) {
        if (count >= 1) {
            StringBuilder sb = new StringBuilder((count * 2) - 1);
            sb.append("?");
            for (int i = 1; i < count; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
        throw new RuntimeException("No placeholders");
    }

    /**
     * Opens the shared handle when it is null or has been closed, and otherwise returns the one
     * already open. If opening throws, the trace is printed and the old value, null or a closed
     * handle, is returned, so callers should check the result before using it.
     */
    public static SQLiteDatabase openDb() throws SQLException {
        try {
            if (database == null) {
                database = SQLiteDatabase.openDatabase(dbPath + "learning.sqlite", null, 268435472);
            } else if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(dbPath + "learning.sqlite", null, 268435472);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    protected LearningDatabaseHelper(Context context) {
        // Version 12 is handed to SQLiteOpenHelper. When the helper opens a file whose stored
        // version is lower, it calls onUpgrade, whose cases end at 11, and a fresh file goes
        // through onCreate instead.
        super(context, "learning.sqlite", null, 12);
        this.tag = "DatabaseHelper";
        this.conversationTable = "conversation";
        this.conversationIdColumn = "id";
        this.nameColumn = "name";
        this.conversationDataTable = "conversation_data";
        this.englishColumn = "english";
        this.hindiColumn = "hindi";
        this.sideColumn = "side";
        this.usernameColumn = "username";
        this.desColumn = "des";
        this.dictionaryTable = "dictionary";
        this.ansColumn = "ans";
        this.vocabDataTable = "vocab_data";
        this.vocabTable = "vocab";
        this.grammarTable = "grammer";
        this.grammarDataTable = "grammer_data";
        this.phraseTable = "phrase";
        this.phraseDataTable = "phrase_data";
        this.storyTable = "story";
        this.storyDataTable = "story_data";
        this.commonDataTable = "common_data";
        this.commonIdColumn = "id";
        this.commonTitleColumn = "title";
        this.updatedAtColumn = "updated_at";
        this.smallDescriptionColumn = "small_description";
        this.descriptionColumn = "description";
        this.optionQuestionColumn = "option_question";
        this.optionTypeColumn = "option_type";
        this.optionAColumn = "option_A";
        this.optionBColumn = "option_B";
        this.optionCColumn = "option_C";
        this.optionDColumn = "option_D";
        this.optionAnsColumn = "option_ans";
        this.isFavColumn = "is_fav";
        this.onlineConversationTable = "online_cinversation";
        this.context = context;
        this.dbFilePath = "";
        this.isOpenColumn = "is_open";
        this.ifFinishColumn = "if_finish";
        this.totalQueColumn = "total_que";
        this.skipQueColumn = "skip_que";
        this.correctAnsColumn = "correct_ans";
        this.wrongAnsColumn = "wrong_ans";
        this.timeInitColumn = "time_init";
        this.timeFinishColumn = "time_finish";
        this.subjectsTable = "subjects";
        this.subjectIdColumn = "id";
        this.classIdColumn = "class_id";
        this.subjectTitleColumn = "title";
        this.createSubjectsTable = "CREATE TABLE IF NOT EXISTS subjects (   id INTEGER   PRIMARY KEY  NOT NULL ,   class_id     INTEGER,   title        VARCHAR DEFAULT (null) ,   status       INTEGER DEFAULT (0) );";
        this.booksTable = "books";
        this.pdfColumn = "pdf";
        this.bookUpdatedAtColumn = "updated_at";
        this.updatedAtKey = "updated_at";
        // The spelling matches the is_dwonload column in both books schemas, so it must stay as it
        // is for queries against those tables to find the column.
        this.isDownloadColumn = "is_dwonload";
        this.bookSubjectIdColumn = "subject_id";
        this.createBooksTable = "CREATE TABLE IF NOT EXISTS books (  id          INTEGER PRIMARY KEY  NOT NULL ,  subject_id  INTEGER,  download_time  INTEGER DEFAULT 0,  title       VARCHAR,  pdf         VARCHAR,  updated_at  VARCHAR,  is_dwonload INTEGER DEFAULT 0,  status      INTEGER DEFAULT 0);";
        this.createBooksAdvanceTable = "CREATE TABLE IF NOT EXISTS books_advance (  id          INTEGER PRIMARY KEY  NOT NULL ,  subject_id  INTEGER,  download_time  INTEGER DEFAULT 0,  title       VARCHAR,  pdf         VARCHAR,  updated_at  VARCHAR,  is_dwonload INTEGER DEFAULT 0,  status      INTEGER DEFAULT 0);";
        // time_init and time_finish are VARCHAR but hold millisecond counts written as text by
        // insertResult and finishResult. finishResult reads time_init back with Long.parseLong, so
        // it must stay a plain number.
        this.createResultTable = "CREATE TABLE IF NOT EXISTS result (    id           INTEGER PRIMARY KEY AUTOINCREMENT,    title        VARCHAR,    cat_id       INTEGER,    total_que    INTEGER,    skip_que     INTEGER,    correct_ans  INTEGER,    wrong_ans    INTEGER,    time_init    VARCHAR,    time_finish  VARCHAR DEFAULT (0),    mock_test_id INTEGER);";
        this.createArticleDataTable = "CREATE TABLE IF NOT EXISTS article_data (    id          INTEGER PRIMARY KEY,    title       VARCHAR,    description VARCHAR,    is_read     INTEGER DEFAULT (0),    is_fav      INTEGER DEFAULT (0),    sub_cat_id  INTEGER,    cat_id      INTEGER,    date        VARCHAR);";
        this.createCategoryListTable = "CREATE TABLE IF NOT EXISTS category_list (    cat_id       INTEGER,    sub_cat_id   INTEGER,    ranking      INTEGER DEFAULT (0),    categoryType INTEGER DEFAULT (0),    raw_data     VARCHAR ,    sub_cat_name VARCHAR ,    image        VARCHAR ,    order_id     INTEGER);";
        this.notificationListTable = "notification_list";
        this.createNotificationListTable = "CREATE TABLE IF NOT EXISTS " + this.notificationListTable + " (    id INTEGER PRIMARY KEY AUTOINCREMENT,    notification_id          INTEGER ,    title       VARCHAR,    is_read     INTEGER DEFAULT (0),    date        VARCHAR,    description        VARCHAR);";
        this.notificationDataTable = "notification_data";
        this.uuidColumn = "uuid";
        this.bodyColumn = "body";
        this.createNotificationDataTable = "CREATE TABLE IF NOT EXISTS " + this.notificationDataTable + " (   id          INTEGER PRIMARY KEY AUTOINCREMENT ,   notification_id INTEGER DEFAULT (0),   title       VARCHAR,   body       VARCHAR,   is_read     INTEGER DEFAULT (0) ,   updated_at  INTEGER ,   item_id  INTEGER DEFAULT (0),   json_data   VARCHAR DEFAULT (null) ,   uuid   VARCHAR DEFAULT (null) ,   type     INTEGER DEFAULT (0) );";
        this.resultTable = "result";
        this.mockTestListTable = "mock_test_list";
        this.catListTable = "cat_list";
        this.articleListTable = "article_list";
        // The folder SQLiteOpenHelper uses for "learning.sqlite". openDb, copyDatabase and
        // checkDatabase all depend on this folder.
        dbPath = this.context.getDatabasePath("learning.sqlite").getParent() + "/";
        this.dbFilePath = dbPath + "learning.sqlite";
        Log.v("DB PATH", this.dbFilePath);
    }

    /**
     * Sets one to three columns on the rows of table whose keyColumn equals keyValue, through the
     * static handle. An empty column name leaves that column and its value out of the update.
     */
    public static void updateRow(String table, String keyColumn, String keyValue, String column, String value, String column2, String value2, String column3, String value3) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);
        // column2 and column3 must not be null, because equalsIgnoreCase is called on them; pass
        // "" to leave one out.
        if (!column2.equalsIgnoreCase("")) {
            contentValues.put(column2, value2);
        }
        if (!column3.equalsIgnoreCase("")) {
            contentValues.put(column3, value3);
        }
        try {
            // The key value is bound as a parameter. Any failure, including a null static handle,
            // is dropped, and in that case no row changes.
            database.update(table, contentValues, keyColumn + "=?", new String[]{keyValue});
        } catch (Exception unused) {
        }
    }

    /**
     * Builds the schema of a new file: the online conversation, result, subjects, books, game,
     * mock test, article, category, books_advance and both notification tables. Tables read
     * elsewhere in this class, such as common_data, dictionary or vocab, are not created by this
     * method. The statements use IF NOT EXISTS, so running them on a file that already has the
     * tables leaves those tables unchanged.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS online_cinversation (id INTEGER,title VARCHAR,category_id INTEGER,updated_at VARCHAR,small_description VARCHAR,option_A TEXT,option_B TEXT,option_C TEXT,option_D TEXT,option_ans VARCHAR,status INTEGER DEFAULT (0) ,description TEXT DEFAULT (null) )");
        sQLiteDatabase.execSQL(this.createResultTable);
        sQLiteDatabase.execSQL(this.createSubjectsTable);
        sQLiteDatabase.execSQL(this.createBooksTable);
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS game_levels (id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  ,title VARCHAR, subcat_id INTEGER,is_open INTEGER DEFAULT (0) ,if_finish INTEGER DEFAULT (0) ,status INTEGER DEFAULT (0) )");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS games (id INTEGER PRIMARY KEY  NOT NULL ,title VARCHAR,category_id INTEGER,updated_at DATETIME,small_description VARCHAR,description TEXT,option_question TEXT,option_type VARCHAR,option_A TEXT,option_B TEXT,option_C TEXT,option_D TEXT,option_ans VARCHAR,status INTEGER DEFAULT (1) ,is_fav INTEGER DEFAULT (0) , is_played INTEGER DEFAULT 0, is_score INTEGER DEFAULT 0, is_max_score INTEGER DEFAULT 0)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS mock_test_list (    id            INTEGER ,    sub_cat_id    INTEGER,    title         VARCHAR UNIQUE,    is_downloaded INTEGER DEFAULT (0),    is_attempted  INTEGER DEFAULT (0) , cat_id INTEGER)");
        sQLiteDatabase.execSQL(this.createArticleDataTable);
        sQLiteDatabase.execSQL(this.createCategoryListTable);
        sQLiteDatabase.execSQL(this.createBooksAdvanceTable);
        sQLiteDatabase.execSQL(this.createNotificationListTable);
        sQLiteDatabase.execSQL(this.createNotificationDataTable);
    }

    /**
     * Runs on every connection the helper opens, before onCreate or onUpgrade, so foreign key
     * rules are enforced during migrations as well as normal use.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onConfigure(SQLiteDatabase sQLiteDatabase) {
        super.onConfigure(sQLiteDatabase);
        sQLiteDatabase.setForeignKeyConstraintsEnabled(true);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // each case falls through so every later migration step runs as well
        switch (i) {
            // Example: a file at version 5 runs the result table step, then subjects and books,
            // then article data, category list, books_advance and notification list, and finally
            // notification data. A file at version 1 runs every step in the switch.
            case 1:
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS online_cinversation (id INTEGER,title VARCHAR,category_id INTEGER,updated_at VARCHAR,small_description VARCHAR,option_A TEXT,option_B TEXT,option_C TEXT,option_D TEXT,option_ans VARCHAR,status INTEGER DEFAULT (0) ,description TEXT DEFAULT (null) )");
                // Dropping here and again at case 3 discards every stored mock test row together
                // with its is_downloaded and is_attempted flags. The recreated table starts empty,
                // so those flags are lost on upgrade from versions 1 to 3.
                sQLiteDatabase.execSQL("DROP TABLE mock_test_list");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS mock_test_list (    id            INTEGER ,    sub_cat_id    INTEGER,    title         VARCHAR UNIQUE,    is_downloaded INTEGER DEFAULT (0),    is_attempted  INTEGER DEFAULT (0) , cat_id INTEGER)");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS game_levels (id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  ,title VARCHAR, subcat_id INTEGER,is_open INTEGER DEFAULT (0) ,if_finish INTEGER DEFAULT (0) ,status INTEGER DEFAULT (0) )");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS games (id INTEGER PRIMARY KEY  NOT NULL ,title VARCHAR,category_id INTEGER,updated_at DATETIME,small_description VARCHAR,description TEXT,option_question TEXT,option_type VARCHAR,option_A TEXT,option_B TEXT,option_C TEXT,option_D TEXT,option_ans VARCHAR,status INTEGER DEFAULT (1) ,is_fav INTEGER DEFAULT (0) , is_played INTEGER DEFAULT 0, is_score INTEGER DEFAULT 0, is_max_score INTEGER DEFAULT 0)");
            case 2:
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS game_levels (id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  ,title VARCHAR, subcat_id INTEGER,is_open INTEGER DEFAULT (0) ,if_finish INTEGER DEFAULT (0) ,status INTEGER DEFAULT (0) )");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS games (id INTEGER PRIMARY KEY  NOT NULL ,title VARCHAR,category_id INTEGER,updated_at DATETIME,small_description VARCHAR,description TEXT,option_question TEXT,option_type VARCHAR,option_A TEXT,option_B TEXT,option_C TEXT,option_D TEXT,option_ans VARCHAR,status INTEGER DEFAULT (1) ,is_fav INTEGER DEFAULT (0) , is_played INTEGER DEFAULT 0, is_score INTEGER DEFAULT 0, is_max_score INTEGER DEFAULT 0)");
            case 3:
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS game_levels (id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  ,title VARCHAR, subcat_id INTEGER,is_open INTEGER DEFAULT (0) ,if_finish INTEGER DEFAULT (0) ,status INTEGER DEFAULT (0) )");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS games (id INTEGER PRIMARY KEY  NOT NULL ,title VARCHAR,category_id INTEGER,updated_at DATETIME,small_description VARCHAR,description TEXT,option_question TEXT,option_type VARCHAR,option_A TEXT,option_B TEXT,option_C TEXT,option_D TEXT,option_ans VARCHAR,status INTEGER DEFAULT (1) ,is_fav INTEGER DEFAULT (0) , is_played INTEGER DEFAULT 0, is_score INTEGER DEFAULT 0, is_max_score INTEGER DEFAULT 0)");
                sQLiteDatabase.execSQL("DROP TABLE mock_test_list");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS mock_test_list (    id            INTEGER ,    sub_cat_id    INTEGER,    title         VARCHAR UNIQUE,    is_downloaded INTEGER DEFAULT (0),    is_attempted  INTEGER DEFAULT (0) , cat_id INTEGER)");
            // Versions 4 and 5 share one step, and versions 7 to 10 share the next, because the
            // cases have no statements of their own.
            case 4:
            case 5:
                sQLiteDatabase.execSQL(this.createResultTable);
            case 6:
                sQLiteDatabase.execSQL(this.createSubjectsTable);
                sQLiteDatabase.execSQL(this.createBooksTable);
            case 7:
            case 8:
            case 9:
            case 10:
                sQLiteDatabase.execSQL(this.createArticleDataTable);
                sQLiteDatabase.execSQL(this.createCategoryListTable);
                sQLiteDatabase.execSQL(this.createBooksAdvanceTable);
                sQLiteDatabase.execSQL(this.createNotificationListTable);
            case 11:
                sQLiteDatabase.execSQL(this.createNotificationDataTable);
                return;
            // A stored version of 12 or above matches no case, so nothing runs.
            default:
                return;
        }
    }

    /**
     * Joins ids with commas and no spaces; {"3","7"} becomes "3,7", and an empty array gives "". A
     * null array throws on the length check.
     */
    private String joinIds(String[] strArr) {
        if (strArr.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(strArr[0]);
            for (int i = 1; i < strArr.length; i++) {
                sb.append(",");
                sb.append(strArr[i]);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Removes every single quote. saveMockTests stores titles through it and findMockTestId looks
     * them up through it, so the two keep matching; "Test's 1" is kept and searched as "Tests 1".
     */
    private String stripQuotes(String str) {
        return str.contains("'") ? str.replaceAll("'", "") : str;
    }

    /**
     * Removes each CR LF pair and the <p> tags from question and option text. Null or empty input
     * is returned as it came in. Example: "<p>Hi</p>\r\n" becomes "Hi".
     */
    private String cleanText(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("\r\n")) {
                str = str.replaceAll("\r\n", "");
            }
            // </p> is only removed when an opening <p> is also present, so "Hi</p>" is returned
            // unchanged.
            if (str.contains("<p>")) {
                return str.replaceAll("<p>", "").replaceAll("</p>", "");
            }
            return str;
        }
        return str;
    }

    /**
     * Returns the handle from getWritableDatabase. runInTransaction and callInTransaction store it
     * into the static field, which is how the shared handle becomes writable.
     */
    private SQLiteDatabase getWritableDb() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            LearningDbHelper.getInstance(ApiManager.getContext());
        }
        return writableDatabase;
    }

    /**
     * Turns a millisecond span into minutes and leftover seconds. Example: 125000 ms gives 2 whole
     * minutes and 125 - 120 = 5 seconds, printed as "02 min, 05 sec". Spans of 100 minutes or more
     * print with more digits, because %02d only sets a minimum width.
     */
    @SuppressLint({"DefaultLocale"})
    private String formatDuration(long j) {
        return String.format("%02d min, %02d sec", Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j))));
    }

    /**
     * Fills the list with the favorite common_data rows in the given categories, newest id first,
     * and spaces ad items among them. z set means at most one ad. Only the question text and
     * option A go through cleanText. The other fields are copied as stored.
     */
    public void loadJoinedCommon(boolean z, ArrayList<CommonModel> arrayList, String[] strArr) {
        Cursor cursor = queryFavoriteCommon(strArr);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // The caller's list is cleared only when rows exist, so an empty result leaves
                    // its earlier contents in place.
                    arrayList.clear();
                    cursor.moveToFirst();
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                        // The "" prefix turns a SQL NULL into the text "null" rather than null.
                        // Readers of these models see "null" for missing values.
                        commonModel.setTitle("" + cursor.getString(cursor.getColumnIndex(this.commonTitleColumn)));
                        commonModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                        commonModel.setUpdatedAt("" + cursor.getString(cursor.getColumnIndex(this.updatedAtColumn)));
                        commonModel.setSmallDescription("" + cursor.getString(cursor.getColumnIndex(this.smallDescriptionColumn)));
                        commonModel.setDescription("" + cursor.getString(cursor.getColumnIndex(this.descriptionColumn)));
                        commonModel.setOptionQuestion("" + cleanText(cursor.getString(cursor.getColumnIndex(this.optionQuestionColumn))));
                        commonModel.setOptionType("" + cursor.getString(cursor.getColumnIndex(this.optionTypeColumn)));
                        commonModel.setOptionA("" + cleanText(cursor.getString(cursor.getColumnIndex(this.optionAColumn))));
                        commonModel.setOptionB("" + cursor.getString(cursor.getColumnIndex(this.optionBColumn)));
                        commonModel.setOptionC("" + cursor.getString(cursor.getColumnIndex(this.optionCColumn)));
                        commonModel.setOptionD("" + cursor.getString(cursor.getColumnIndex(this.optionDColumn)));
                        commonModel.setOptionAns("" + cursor.getString(cursor.getColumnIndex(this.optionAnsColumn)));
                        arrayList.add(commonModel);
                        // sinceAd starts at 0, so an ad follows the first row, then sinceAd is
                        // reset to 1 and climbs to 8 over the next rows. Example with z false and
                        // 20 rows: ads follow rows 1, 9 and 17. With z true, only the ad after row
                        // 1 is added.
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            CommonModel commonModel2 = new CommonModel();
                            commonModel2.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            commonModel2.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                            arrayList.add(commonModel2);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Category ids are bound as parameters, and an empty array makes makePlaceholders throw before
     * the query runs. Only rows with a non-empty title and is_fav '1' are returned, highest id
     * first.
     */
    private Cursor queryFavoriteCommon(String[] strArr) {
        String query = String.format("select * from " + this.commonDataTable + " where " + categoryIdColumn + " IN (" + makePlaceholders(strArr.length) + " ) AND " + this.commonTitleColumn + "!='' AND " + this.isFavColumn + "='1'  ORDER BY " + this.commonIdColumn + " DESC");
        return database.rawQuery(query, strArr);
    }

    private Cursor queryCommon(String[] strArr, Boolean favOnly) {
        return queryCommonModels(strArr, favOnly, false, 0);
    }

    /**
     * Returns common_data rows in the given categories with a non-empty title, highest id first.
     * singleId limits the result to the row with that id, and favOnly limits it to rows flagged
     * is_fav '1'. Example: strArr {"9","11"} gives "category_id IN (?,? )" bound to 9 and 11.
     */
    private Cursor queryCommonModels(String[] strArr, Boolean favOnly, boolean singleId, int id) {
        // singleId is tested first, so favOnly is not read when singleId is set. favOnly is
        // unboxed, so a null Boolean throws when singleId is false. Both shown callers pass
        // singleId false.
        String query = singleId
                ? String.format("select * from " + this.commonDataTable + " where " + categoryIdColumn + " IN (" + makePlaceholders(strArr.length) + " ) AND " + this.commonTitleColumn
                + "!='' AND " + this.commonIdColumn + "='" + id + "' ORDER BY " + this.commonIdColumn + " DESC")
                : favOnly.booleanValue()
                ? String.format("select * from " + this.commonDataTable + " where " + categoryIdColumn + " IN (" + makePlaceholders(strArr.length) + " ) AND " + this.commonTitleColumn
                + "!='' AND " + this.isFavColumn + "='1' ORDER BY " + this.commonIdColumn + " DESC")
                : "select * from " + this.commonDataTable + " where " + categoryIdColumn + " IN (" + makePlaceholders(strArr.length) + " ) AND " + this.commonTitleColumn + "!='' ORDER BY " + this.commonIdColumn
                + " DESC";
        return database.rawQuery(query, strArr);
    }

    /**
     * Returns at most the ten highest ids in the given categories whose title is the empty string.
     * fetchEmptyIds turns these rows into an id array.
     */
    private Cursor queryEmptyTitles(String[] strArr) {
        String query = String.format("select * from " + this.commonDataTable + " where " + categoryIdColumn + " IN (" + makePlaceholders(strArr.length) + " ) AND " + this.commonTitleColumn
                + " = '' ORDER BY " + this.commonIdColumn + " DESC LIMIT 10 ");
        return database.rawQuery(query, strArr);
    }

    // with singleAd only the first ad slot is filled, otherwise every slot is
    private boolean canShowNativeAd(boolean singleAd, int adCount) {
        return !singleAd || adCount < 1;
    }

    /**
     * Lists the questions stored in article_list for mock test i, in table order. Any exception is
     * printed and the questions read before it are still returned. saveMockQuestions writes these
     * rows and findMockTestId checks that some exist.
     */
    public ArrayList<MockTestBean> getMockTests(int i) {
        ArrayList<MockTestBean> arrayList = new ArrayList<>();
        Cursor query = database.query(this.articleListTable, null, "mock_test_id=" + i, null, null, null, null);
        if (query != null) {
            try {
                if (query.getCount() > 0 && query.moveToFirst()) {
                    do {
                        MockTestBean mockTestBean = new MockTestBean();
                        // desc is copied as stored, while the question, answer and four options
                        // pass through cleanText.
                        mockTestBean.setDescription(query.getString(query.getColumnIndex("desc")));
                        mockTestBean.setOptionQuestion(cleanText(query.getString(query.getColumnIndex("que"))));
                        mockTestBean.setOptionAns(cleanText(query.getString(query.getColumnIndex("ans"))));
                        mockTestBean.setOptionA(cleanText(query.getString(query.getColumnIndex("opt_a"))));
                        mockTestBean.setOptionB(cleanText(query.getString(query.getColumnIndex("opt_b"))));
                        mockTestBean.setOptionC(cleanText(query.getString(query.getColumnIndex("opt_c"))));
                        mockTestBean.setOptionD(cleanText(query.getString(query.getColumnIndex("opt_d"))));
                        arrayList.add(mockTestBean);
                    } while (query.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null && !query.isClosed()) {
                    query.close();
                }
            }
        }
        if (query != null && !query.isClosed()) {
            query.close();
        }
        return arrayList;
    }

    /**
     * Makes sure a usable learning.sqlite is in place. Because checkDatabase leaves the static
     * handle closed, openDb or a transaction method must run afterwards before any query.
     */
    public void refreshDatabase() {
        // verChange runs before checkDatabase on every call, so the stored version is updated even
        // when the file is missing.
        boolean verChange = verChange();
        if (!checkDatabase() || verChange) {
            // copyDatabase overwrites the whole file, so rows written since the last copy are
            // replaced by the asset's contents. These include favorites, results and saved books.
            copyDatabase();
        }
    }

    /**
     * Inserts one common_data row with no update fallback, unlike saveCommonModels. If
     * insertOrThrow throws, the trace is printed and no row is written. is_fav is not set here.
     */
    public void insertCommonModel(CommonModel commonModel) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(this.commonIdColumn, Integer.valueOf(commonModel.getId()));
            contentValues.put(this.commonTitleColumn, commonModel.getTitle());
            contentValues.put(categoryIdColumn, Integer.valueOf(commonModel.getCategoryId()));
            contentValues.put(this.updatedAtColumn, commonModel.getUpdatedAt());
            contentValues.put(this.smallDescriptionColumn, commonModel.getSmallDescription());
            contentValues.put(this.descriptionColumn, commonModel.getDescription());
            contentValues.put(this.optionQuestionColumn, commonModel.getOptionQuestion());
            contentValues.put(this.optionTypeColumn, commonModel.getOptionType());
            contentValues.put(this.optionAColumn, commonModel.getOptionA());
            contentValues.put(this.optionBColumn, commonModel.getOptionB());
            contentValues.put(this.optionCColumn, commonModel.getOptionC());
            contentValues.put(this.optionDColumn, commonModel.getOptionD());
            contentValues.put(this.optionAnsColumn, commonModel.getOptionAns());
            try {
                database.insertOrThrow(this.commonDataTable, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            Log.i("DatabaseHelper", "" + e2.getMessage());
        }
    }

    /**
     * Replaces the list with every downloaded book across all subjects, most recent download_time
     * first. A book counts as downloaded only if its pdf value is in FileUtils.listCachedFiles. Returns
     * true only if at least one such book had a row in subjects. Books found only through the
     * class registry are listed but do not set found.
     */
    @SuppressLint({"Recycle"})
    public boolean loadDownloadedSubjects(Context context, boolean z, ArrayList<SubjectModel> arrayList) {
        ArrayList<SubjectModel> arrayList2 = new ArrayList<>();
        List<String> downloaded = FileUtils.listCachedFiles(context);
        // Every book is read, whatever its subject, with the most recent download_time first.
        Cursor query2 = database.query(this.booksTable, null, null, null, null, null, downloadTimeColumn + " DESC");
        boolean found = false;
        int counter = 0;
        if (query2 != null && query2.getCount() > 0) {
            query2.moveToFirst();
            int sinceAd = 0;
            int adCount = 0;
            rows:
            do {
                SubjectModel subjectModel = new SubjectModel();
                // subjectIdColumn is "id", so this is the book row's own id. The book's subject id
                // is read separately into subjectId below.
                subjectModel.setId(query2.getInt(query2.getColumnIndex(this.subjectIdColumn)));
                subjectModel.setTitle(query2.getString(query2.getColumnIndex(this.subjectTitleColumn)));
                subjectModel.setPdf(query2.getString(query2.getColumnIndex(this.pdfColumn)));
                subjectModel.setUpdatedAt(query2.getString(query2.getColumnIndex(this.bookUpdatedAtColumn)));
                int subjectId = query2.getInt(query2.getColumnIndex(this.bookSubjectIdColumn));
                // counter numbers the downloaded books in the order they are read and is stored on
                // each model as text.
                if (downloaded != null && downloaded.size() > 0 && downloaded.contains(subjectModel.getPdf())) {
                    counter++;
                    subjectModel.setCounter("" + counter);
                    // subjects.id is matched against the book's subject_id, which is embedded in
                    // the SQL as a number.
                    Cursor query = database.query(this.subjectsTable, null, this.subjectIdColumn + " = " + subjectId, null, null, null, null);
                    if (query == null || query.getCount() <= 0) {
                        if (query != null) {
                            query.close();
                        }
                        // no subject row: the book is listed only if the class registry knows its id
                        Iterator<Map.Entry<Integer, LinkedHashMap<Integer, String>>> it = ClassNameRegistry.getClassNames().entrySet().iterator();
                        LinkedHashMap<Integer, String> value;
                        do {
                            if (!it.hasNext()) {
                                // continue rows jumps to the do-while test, moving to the next
                                // book without adding this one.
                                continue rows;
                            }
                            value = it.next().getValue();
                        } while (value == null || !value.containsKey(subjectId));
                        subjectModel.setClassName(value.get(subjectId));
                        subjectModel.setisDownloaded(true);
                        subjectModel.setSubjectName("");
                        arrayList2.add(subjectModel);
                        // Books found only through the registry are added without touching the ad
                        // counters, so no ad is placed after them.
                        continue;
                    }
                    query.moveToFirst();
                    int classId = query.getInt(query.getColumnIndex(this.classIdColumn));
                    subjectModel.setSubjectName(query.getString(query.getColumnIndex(titleColumn)));
                    query.close();
                    // Every registry map is checked, and each match overwrites the previous one.
                    // The class name therefore comes from the last map, in iteration order, that
                    // holds classId.
                    for (Map.Entry<Integer, LinkedHashMap<Integer, String>> next : ClassNameRegistry.getClassNames().entrySet()) {
                        System.out.println(next.getKey() + " = " + next.getValue());
                        LinkedHashMap<Integer, String> classNames = next.getValue();
                        if (classNames.containsKey(classId)) {
                            subjectModel.setClassName(classNames.get(classId));
                        }
                    }
                    subjectModel.setisDownloaded(true);
                    found = true;
                    arrayList2.add(subjectModel);
                    if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                        adCount++;
                        SubjectModel subjectModel2 = new SubjectModel();
                        subjectModel2.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        subjectModel2.setId(query2.getInt(query2.getColumnIndex(this.subjectIdColumn)));
                        arrayList2.add(subjectModel2);
                        sinceAd = 1;
                    } else {
                        sinceAd++;
                    }
                }
            } while (query2.moveToNext());
            // The caller's list is replaced whenever the books table has rows, so with books but
            // no downloads it ends empty. With no books at all it is left as it was.
            arrayList.clear();
            arrayList.addAll(arrayList2);
        }
        if (query2 != null) {
            query2.close();
        }
        return found;
    }

    /**
     * Counts the rows of table whose is_played is '0' and whose column equals i. table and column
     * are concatenated into the SQL, so they must be plain identifier names.
     */
    public int countUnplayed(String table, String column, int i) {
        String str3 = "Select * from " + table + " where is_played='0' AND " + column + " = " + i;
        Cursor rawQuery = database.rawQuery(str3, null);
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            return 0;
        }
        rawQuery.close();
        return rawQuery.getCount();
    }

    /**
     * Writes i2 into is_fav for the common_data row with id i. The list loaders treat any non-zero
     * value as a favorite, while queryFavoriteCommon only matches '1', so only 0 and 1 keep them
     * in agreement.
     */
    public Void setFavorite(int i, int i2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(this.isFavColumn, Integer.valueOf(i2));
        try {
            // The updated row count is only passed to TextPairUtils.appendText. The Void return
            // type lets this call be the body of a Callable<Void> for runInTransaction or
            // runAsync.
            TextPairUtils.appendText("Update ", "" + database.update(this.commonDataTable, contentValues, this.commonIdColumn + "=" + i, null));
        } catch (Exception ignored) {
            // a failed update leaves the flag unchanged
        }
        return null;
    }

    /**
     * Fills the list with the unplayed games of category i in table order, as CommonModel items.
     * No ad items are added here. updated_at goes through DateUtils.formatDate, and only option A
     * goes through cleanText.
     */
    public Void loadUnplayedGames(ArrayList<CommonModel> arrayList, int i) {
        ArrayList<CommonModel> arrayList2 = new ArrayList<>();
        Cursor rawQuery = database.rawQuery(String.format("select * from " + gamesTable + " where " + categoryIdColumn + " = " + i + " AND is_played='0'"), null);
        if (rawQuery != null) {
            try {
                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(rawQuery.getInt(rawQuery.getColumnIndex(this.commonIdColumn)));
                        commonModel.setTitle("" + rawQuery.getString(rawQuery.getColumnIndex(this.commonTitleColumn)));
                        commonModel.setCategoryId(rawQuery.getInt(rawQuery.getColumnIndex(categoryIdColumn)));
                        commonModel.setScore(rawQuery.getInt(rawQuery.getColumnIndex(scoreColumn)));
                        commonModel.setMaxScore(rawQuery.getInt(rawQuery.getColumnIndex(maxScoreColumn)));
                        commonModel.setUpdatedAt(DateUtils.formatDate(rawQuery.getString(rawQuery.getColumnIndex(this.updatedAtColumn))));
                        commonModel.setSmallDescription("" + rawQuery.getString(rawQuery.getColumnIndex(this.smallDescriptionColumn)));
                        commonModel.setDescription("" + rawQuery.getString(rawQuery.getColumnIndex(this.descriptionColumn)));
                        commonModel.setOptionQuestion("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionQuestionColumn)));
                        commonModel.setOptionType("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionTypeColumn)));
                        commonModel.setOptionA("" + cleanText(rawQuery.getString(rawQuery.getColumnIndex(this.optionAColumn))));
                        commonModel.setOptionB("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionBColumn)));
                        commonModel.setOptionC("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionCColumn)));
                        commonModel.setOptionD("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionDColumn)));
                        commonModel.setOptionAns("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionAnsColumn)));
                        arrayList2.add(commonModel);
                    } while (rawQuery.moveToNext());
                    // The caller's list is replaced only after every row was read. An exception
                    // during the loop is logged and leaves the list unchanged.
                    arrayList.clear();
                    arrayList.addAll(arrayList2);
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        return null;
    }

    /**
     * Upserts each game into the table named by str: it updates by id first and inserts only if no
     * row changed. Columns not written here, such as is_fav, is_played, is_score and is_max_score,
     * keep their stored values on update and take their defaults on insert.
     */
    public Void saveGames(List<GameData> list, String str) {
        try {
            Iterator<GameData> it = list.iterator();
            while (it.hasNext()) {
                GameData next = it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put(this.commonIdColumn, next.getId());
                contentValues.put(this.commonTitleColumn, next.getTitle());
                contentValues.put(categoryIdColumn, next.getCategoryId());
                contentValues.put(this.updatedAtColumn, next.getUpdatedAt());
                contentValues.put(this.smallDescriptionColumn, next.getSmallDescription());
                contentValues.put(this.descriptionColumn, next.getDescription());
                // The answer description is stored in option_type, and Option1 to Option4 fill
                // option_A to option_D. Readers of the games table must use this same mapping.
                contentValues.put(this.optionTypeColumn, next.getAnswerDescription());
                contentValues.put(this.optionQuestionColumn, next.getOptionQuestion());
                contentValues.put(this.optionAColumn, next.getOption1());
                contentValues.put(this.optionBColumn, next.getOption2());
                contentValues.put(this.optionCColumn, next.getOption3());
                contentValues.put(this.optionDColumn, next.getOption4());
                contentValues.put(this.optionAnsColumn, next.getOptionAnswer());
                if (database.update(str, contentValues, this.commonIdColumn + "=" + next.getId(), null) == 0) {
                    database.insert(str, null, contentValues);
                }
            }
        } catch (Exception e) {
            // One failing item ends the loop. The items before it stay written, and the rest are
            // skipped.
            Log.i("DatabaseHelper", "" + e.getMessage());
        }
        return null;
    }

    /**
     * Stores each level of subcategory i with its id and a shortened title. is_open and if_finish
     * start at their column defaults.
     */
    public void saveGameLevels(List<IdBean> list, int i) {
        try {
            for (IdBean bean : list) {
                ContentValues contentValues = new ContentValues();
                // Every "Level" is removed from the title, e.g. "Level12" is stored as "12".
                // loadGameLevels compares this stored title as text against a level number, so it
                // must end up as bare digits to match.
                contentValues.put(this.commonTitleColumn, bean.getTitle().replaceAll("Level", ""));
                contentValues.put(idColumn, bean.getId());
                contentValues.put(subcatIdColumn, Integer.valueOf(i));
                // insert returns -1 instead of throwing on a duplicate id, so saving the same
                // levels again keeps the existing rows with their is_open and if_finish values.
                database.insert(gameLevelsTable, null, contentValues);
            }
        } catch (Exception e) {
            Log.i("DatabaseHelper", "" + e.getMessage());
        }
    }

    /**
     * Returns true when the grammer table has at least one row whose ParentID equals i, the same
     * rows loadGrammarChildren lists. i is embedded in the SQL as a number.
     */
    public Boolean hasGrammarEntries(int i) {
        String str = "select * from " + this.grammarTable + " WHERE ParentID=" + i;
        String format = String.format(str);
        Cursor rawQuery = database.rawQuery(format, null);
        boolean bool = false;
        if (rawQuery != null) {
            try {
                if (rawQuery.getCount() != 0) {
                    bool = true;
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        return bool;
    }

    /**
     * Fills the list with the levels of subcategory i and decides which are open from the last
     * finished level, stored in AppPrefs under key str.
     */
    public void loadGameLevels(ArrayList<GameLevel> arrayList, int i, String str) {
        ArrayList<GameLevel> arrayList2 = new ArrayList<>();
        Cursor rawQuery = database.rawQuery("select * from " + gameLevelsTable + " where " + subcatIdColumn + " = " + i, null);
        try {
            try {
                // The stored value is parsed as an int and raised by one. A non-numeric value
                // throws, the error is logged, and the caller's list is left unchanged.
                String str2 = "" + (Integer.parseInt(AppPrefs.getStringDefaultZero(this.context, str)) + 1);
                if (rawQuery.moveToFirst()) {
                    // levels stay open up to the one after the last finished level
                    boolean z = true;
                    do {
                        GameLevel gameLevel = new GameLevel();
                        gameLevel.setId(rawQuery.getInt(rawQuery.getColumnIndex(idColumn)));
                        String string = rawQuery.getString(rawQuery.getColumnIndex(titleColumn));
                        if (z) {
                            gameLevel.setIs_open(1);
                        } else {
                            gameLevel.setIs_open(rawQuery.getInt(rawQuery.getColumnIndex(this.isOpenColumn)));
                        }
                        gameLevel.setIs_finish(rawQuery.getInt(rawQuery.getColumnIndex(this.ifFinishColumn)));
                        gameLevel.setTitle(string);
                        arrayList2.add(gameLevel);
                        // Example: a stored "2" makes str2 "3". With titles 1, 2, 3, 4 in table
                        // order, levels 1 to 3 are forced open and level 4 takes its is_open
                        // column. The rows come in table order because the query has no ORDER BY.
                        if (str2.equalsIgnoreCase(string)) {
                            z = false;
                        }
                    } while (rawQuery.moveToNext());
                    arrayList.clear();
                    arrayList.addAll(arrayList2);
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Lists the entries of phrase i as VocabModel pairs of the hindi and english texts, in table
     * order. Ads are spaced as in loadJoinedCommon, and z limits them to one.
     */
    public ArrayList<VocabModel> loadPhrases(boolean z, int i) {
        ArrayList<VocabModel> arrayList = new ArrayList<>();
        String str = "select * from " + this.phraseDataTable + " where phrase_id=" + i;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        // trim on a NULL hindi or english value throws. The catch logs it, and the
                        // entries read so far are returned.
                        arrayList.add(new VocabModel(rawQuery.getString(rawQuery.getColumnIndex(this.hindiColumn)).trim(), rawQuery.getString(rawQuery.getColumnIndex(this.englishColumn)).trim()));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            // The ad item copies this row's two texts and differs only by its
                            // model id.
                            VocabModel vocabModel = new VocabModel(rawQuery.getString(rawQuery.getColumnIndex(this.hindiColumn)).trim(), rawQuery.getString(rawQuery.getColumnIndex(this.englishColumn)).trim());
                            vocabModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(vocabModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Lists every phrase row as a ConversationListModel with its id and name, parent 0 and an
     * empty date, with ads spaced as in the other loaders. loadPhrases later reads the entries for
     * one of these ids.
     */
    public List<ConversationListModel> loadPhraseConversations(boolean z) {
        List<ConversationListModel> arrayList = new ArrayList<>();
        String str = "select * from " + this.phraseTable;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        arrayList.add(new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.nameColumn)), 0, ""));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            ConversationListModel conversationListModel = new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), "", 0, "");
                            conversationListModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(conversationListModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Builds one search list from two tables: dictionary name and ans pairs first, then vocab_data
     * english and hindi pairs. Texts are trimmed, and a NULL text throws on trim, which is logged
     * and ends reading.
     */
    public ArrayList<DictionerySearch> loadDictionary() {
        ArrayList<DictionerySearch> arrayList = new ArrayList<>();
        String format = String.format("select * from " + this.dictionaryTable);
        String format2 = String.format("select * from " + this.vocabDataTable);
        // Both cursors are opened before reading. If reading the first throws, the second is never
        // read, but both are closed in finally.
        Cursor rawQuery = database.rawQuery(format, null);
        Cursor rawQuery2 = database.rawQuery(format2, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    do {
                        arrayList.add(new DictionerySearch(rawQuery.getString(rawQuery.getColumnIndex(this.nameColumn)).trim(), rawQuery.getString(rawQuery.getColumnIndex(this.ansColumn)).trim()));
                    } while (rawQuery.moveToNext());
                }
                if (rawQuery2.moveToFirst()) {
                    do {
                        arrayList.add(new DictionerySearch(rawQuery2.getString(rawQuery2.getColumnIndex(this.englishColumn)).trim(), rawQuery2.getString(rawQuery2.getColumnIndex(this.hindiColumn)).trim()));
                    } while (rawQuery2.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            if (rawQuery2 != null && !rawQuery2.isClosed()) {
                rawQuery2.close();
            }
        }
    }

    /**
     * Lists the grammer rows whose ParentID equals i, with ParentID passed as the third argument
     * of each model. Ad items carry parent 0 and spacing as in the other loaders.
     */
    public List<ConversationListModel> loadGrammarChildren(boolean z, int i) {
        List<ConversationListModel> arrayList = new ArrayList<>();
        String str = "select * from " + this.grammarTable + " WHERE ParentID=" + i;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        arrayList.add(new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.nameColumn)), rawQuery.getInt(rawQuery.getColumnIndex("ParentID")), ""));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            ConversationListModel conversationListModel = new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), "", 0, "");
                            conversationListModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(conversationListModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Appends every grammer_data row to the list as a CommonModel with its grammer_id and hindi
     * text. It returns the list index of the last row whose grammer_id equals i, inserting an ad
     * item after each such row.
     */
    public int findGrammarIndex(boolean z, ArrayList<CommonModel> arrayList, int i) {
        String str = "select * from " + this.grammarDataTable;
        Cursor rawQuery = database.rawQuery(str, null);
        int position = 0;
        int selected = 0;
        try {
            if (rawQuery.moveToFirst()) {
                do {
                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(rawQuery.getInt(rawQuery.getColumnIndex("grammer_id")));
                    commonModel.setOptionQuestion(rawQuery.getString(rawQuery.getColumnIndex(this.hindiColumn)));
                    // Rows are appended without clearing the list, so the returned index matches
                    // the list only if it started empty.
                    arrayList.add(commonModel);
                    // Example: grammer_id values 5, 7, 7 with i 7 build [5, 7, ad, 7, ad]. The
                    // return is 3, the index of the second 7, because every ad also moves position
                    // forward.
                    if (commonModel.getId() == i) {
                        selected = position;
                        CommonModel commonModel2 = new CommonModel();
                        commonModel2.setId(rawQuery.getInt(rawQuery.getColumnIndex(this.commonIdColumn)));
                        commonModel2.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        arrayList.add(commonModel2);
                        position++;
                    }
                    position++;
                } while (rawQuery.moveToNext());
            }
        } catch (Exception e) {
            Log.d("DatabaseHelper", "Error while trying to get posts from database");
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
        return selected;
    }

    /**
     * Returns which of the comma-separated ids exist in common_data, in the order the query yields
     * them.
     */
    public List<Integer> getCommonIdsIn(String str) {
        List<Integer> arrayList = new ArrayList<>();
        try {
            // Example: "3, 5,9" is split and trimmed to {"3","5","9"} and bound as three
            // parameters. An empty string gives one empty id that matches nothing.
            String[] ids = str.split(",");
            for (int k = 0; k < ids.length; k++) {
                ids[k] = ids[k].trim();
            }
            Cursor query = database.query(this.commonDataTable, null, this.commonIdColumn + " IN ( " + makePlaceholders(ids.length) + " ) ", ids, null, null, null);
            if (query != null && query.getCount() > 0 && query.moveToFirst()) {
                do {
                    arrayList.add(Integer.valueOf(query.getInt(query.getColumnIndex(this.commonIdColumn))));
                } while (query.moveToNext());
            }
            if (query != null && !query.isClosed()) {
                query.close();
            }
        } catch (Exception e) {
            // A null str throws on split and lands here, so the result is an empty list.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Lists the words of vocab i as VocabModel pairs of the hindi and english texts, spaced with
     * ads as in loadPhrases. A NULL text ends reading with the entries read so far.
     */
    public ArrayList<VocabModel> getVocabModels(boolean z, int i) {
        ArrayList<VocabModel> arrayList = new ArrayList<>();
        String str = "select * from " + this.vocabDataTable + " where vocab_id=" + i;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        arrayList.add(new VocabModel(rawQuery.getString(rawQuery.getColumnIndex(this.hindiColumn)).trim(), rawQuery.getString(rawQuery.getColumnIndex(this.englishColumn)).trim()));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            VocabModel vocabModel = new VocabModel(rawQuery.getString(rawQuery.getColumnIndex(this.hindiColumn)).trim(), rawQuery.getString(rawQuery.getColumnIndex(this.englishColumn)).trim());
                            vocabModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(vocabModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Lists every vocab row as a ConversationListModel with its id and name, parent 0 and an empty
     * date. getVocabModels later reads the words for one of these ids.
     */
    public List<ConversationListModel> getVocabListModels(boolean z) {
        List<ConversationListModel> arrayList = new ArrayList<>();
        String str = "select * from " + this.vocabTable;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        arrayList.add(new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.nameColumn)), 0, ""));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            ConversationListModel conversationListModel = new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), "", 0, "");
                            conversationListModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(conversationListModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Reports whether the installed versionName differs from the one stored under "Current
     * Version" in MiscPrefsFile, then stores the installed one. If the package lookup fails, it
     * reports no change.
     */
    @SuppressLint({"ApplySharedPref"})
    private boolean verChange() {
        PackageManager packageManager = this.context.getPackageManager();
        try {
            String str = packageManager.getPackageInfo(this.context.getPackageName(), 0).versionName;
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("MiscPrefsFile", 0);
            String string = sharedPreferences.getString("Current Version", null);
            Log.v("getting version name", "getAppVersionToPrefs: got " + string);
            // The current version is saved before returning, so a second call in the same version
            // returns false. Only the first call after an update sees the change.
            sharedPreferences.edit().putString("Current Version", str).apply();
            Log.v("settinf version name", "setAppVersionToPrefs: set app version to prefs" + str);
            // A first run has no stored value, and equals(null) is false, so it reports a change
            // and refreshDatabase copies the asset.
            return !str.equals(string);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the asset learning.sqlite in 1024-byte chunks into dbPath, replacing any existing
     * file. An IOException prints its trace and stops the copy.
     */
    private void copyDatabase() {
        byte[] bArr = new byte[1024];
        try {
            InputStream inputStream = this.context.getAssets().open("learning.sqlite");
            File file = new File(dbPath);
            if (!file.exists()) {
                // mkdir creates only the last folder level, so the parent folders must already
                // exist.
                file.mkdir();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(dbPath);
            sb.append("learning.sqlite");
            FileOutputStream fileOutputStream = new FileOutputStream(sb.toString());
            while (true) {
                int read = inputStream.read(bArr);
                // read returns -1 at the end of the asset. The <= 0 test also stops on a
                // zero-length read.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the mock_test_list column named by str to 1 for mock id i. For example,
     * saveMockQuestions passes "is_downloaded". str is concatenated as a column name, and failures
     * are printed.
     */
    public Void setMockFlag(String str, int i) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(str, Integer.valueOf(1));
            database.update(this.mockTestListTable, contentValues, this.commonIdColumn + "=" + i, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the lines of conversation i in table order as Message objects built from id, side,
     * english, hindi and username. NULL texts pass through as null.
     */
    public ArrayList<Message> getMessages(int i) {
        ArrayList<Message> arrayList = new ArrayList<>();
        String str = "select * from " + this.conversationDataTable + " where con_id=" + i;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    do {
                        arrayList.add(new Message(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), rawQuery.getInt(rawQuery.getColumnIndex(this.sideColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.englishColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.hindiColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.usernameColumn))));
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Same as loadCommonModelsWithFav with no header. z limits ads to one, z2 restricts the rows
     * to favorites, str filters category 10 rows by option C, and i picks the row whose index is
     * returned.
     */
    public int loadCommonModels(boolean z, ArrayList<CommonModel> arrayList, String[] strArr, boolean z2, String str, int i) {
        return loadCommonModelsInternal(z, arrayList, strArr, z2, str, i, false, false);
    }

    /**
     * Returns the is_fav value of the common_data row with id i, or 0 when the row is missing or
     * reading fails. The return inside try still closes the cursor in finally.
     */
    public int getFavFlag(int i) {
        Cursor query = database.query(this.commonDataTable, new String[]{this.isFavColumn}, this.commonIdColumn + "=" + i, null, null, null, null);
        if (query != null) {
            try {
                if (query.getCount() > 0 && query.moveToFirst()) {
                    return query.getInt(query.getColumnIndex(this.isFavColumn));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null && !query.isClosed()) {
                    query.close();
                }
            }
        }
        if (query == null || query.isClosed()) {
            return 0;
        }
        query.close();
        return 0;
    }

    /**
     * Joins the subjects of classId to their books and flags list items whose subject has a
     * downloaded pdf. Returns true if any book of the class is downloaded.
     */
    private boolean markDownloadedSubjects(int classId, List<String> downloaded, ArrayList<SubjectModel> subjects) {
        ArrayList<String> seenTitles = new ArrayList<>();
        String query = "SELECT a.*,b." + this.pdfColumn + " FROM " + this.subjectsTable + " a INNER JOIN " + this.booksTable + " b ON a." + this.subjectIdColumn + "=b." + this.bookSubjectIdColumn
                + " WHERE a." + this.classIdColumn + "=?";
        boolean found = false;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(classId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Each subject title is handled once, at the first book row whose pdf is in the
                // downloaded list. Later books for that title are skipped.
                if (downloaded != null && downloaded.size() > 0 && downloaded.contains(cursor.getString(cursor.getColumnIndex(this.pdfColumn)))
                        && !seenTitles.contains(cursor.getString(cursor.getColumnIndex(this.subjectTitleColumn)))) {
                    seenTitles.add(cursor.getString(cursor.getColumnIndex(this.subjectTitleColumn)));
                    // Only the first list entry whose title matches, ignoring case, is flagged. Ad
                    // items have no title and are passed over.
                    for (SubjectModel model : subjects) {
                        if (!TextUtils.isEmpty(model.getTitle())
                                && model.getTitle().equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(this.subjectTitleColumn)))) {
                            model.setisDownloaded(true);
                            break;
                        }
                    }
                    // found turns true for any downloaded book of the class, even when no list
                    // entry had its title.
                    found = true;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }

    /**
     * Lists the subjects of class i, either all of them or only those with a downloaded book, and
     * then marks downloaded ones through markDownloadedSubjects. counter numbers only real
     * subjects, and ad items carry no number.
     */
    @SuppressLint({"Recycle"})
    public boolean loadSubjects(Context context, boolean z, ArrayList<SubjectModel> arrayList, int i, Boolean bool) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        List<String> downloaded = FileUtils.listCachedFiles(context);
        // bool is unboxed here, so a null argument throws.
        boolean downloadedOnly = bool;
        int counter = 0;
        if (downloadedOnly) {
            // Only the downloaded-only path clears the caller's list. The other path appends to
            // it.
            arrayList.clear();
            String sql = "SELECT a.*,b." + this.pdfColumn + " FROM " + this.subjectsTable + " a INNER JOIN " + this.booksTable + " b ON a." + this.subjectIdColumn + "=b." + this.bookSubjectIdColumn
                    + " WHERE a." + this.classIdColumn + "=?";
            Cursor query = database.rawQuery(sql, new String[]{String.valueOf(i)});
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                int sinceAd = 0;
                int adCount = 0;
                do {
                    // A row is listed when its pdf is downloaded and its subject title has not
                    // been listed yet, so a subject with several downloaded books appears once.
                    if (downloaded != null && downloaded.size() > 0
                            && !arrayList2.contains(query.getString(query.getColumnIndex(this.subjectTitleColumn)))
                            && downloaded.contains(query.getString(query.getColumnIndex(this.pdfColumn)))) {
                        SubjectModel subjectModel = new SubjectModel();
                        counter++;
                        subjectModel.setId(query.getInt(query.getColumnIndex(this.subjectIdColumn)));
                        subjectModel.setCounter("" + counter);
                        subjectModel.setTitle(query.getString(query.getColumnIndex(this.subjectTitleColumn)));
                        arrayList2.add(query.getString(query.getColumnIndex(this.subjectTitleColumn)));
                        arrayList.add(subjectModel);
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            SubjectModel subjectModel2 = new SubjectModel();
                            subjectModel2.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            subjectModel2.setId(query.getInt(query.getColumnIndex(this.subjectIdColumn)));
                            arrayList.add(subjectModel2);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    }
                } while (query.moveToNext());
            }
            if (query != null) {
                query.close();
            }
        } else {
            // Lists all subjects of class i in id order, with no downloaded test. Downloaded state
            // is applied afterwards by markDownloadedSubjects.
            Cursor query2 = database.query(this.subjectsTable, null, this.classIdColumn + " = " + i, null, null, null, this.subjectIdColumn);
            if (query2 != null && query2.getCount() > 0) {
                query2.moveToFirst();
                int sinceAd = 0;
                int adCount = 0;
                do {
                    SubjectModel subjectModel3 = new SubjectModel();
                    counter++;
                    subjectModel3.setCounter("" + counter);
                    subjectModel3.setId(query2.getInt(query2.getColumnIndex(this.subjectIdColumn)));
                    subjectModel3.setTitle(query2.getString(query2.getColumnIndex(this.subjectTitleColumn)));
                    arrayList.add(subjectModel3);
                    if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                        adCount++;
                        SubjectModel subjectModel4 = new SubjectModel();
                        subjectModel4.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        subjectModel4.setId(query2.getInt(query2.getColumnIndex(this.subjectIdColumn)));
                        arrayList.add(subjectModel4);
                        sinceAd = 1;
                    } else {
                        sinceAd++;
                    }
                } while (query2.moveToNext());
            }
            if (query2 != null) {
                query2.close();
            }
        }
        // Both paths end here, so the return is whether class i has any downloaded book, and list
        // entries with matching titles are flagged.
        return markDownloadedSubjects(i, downloaded, arrayList);
    }

    public ArrayList<Message> loadConversationMessages(String str, ArrayList<Message> arrayList) {
        // Rows with this exact title are read in ascending id order. String.valueOf turns a null
        // title into the text "null", which is then matched literally.
        Cursor rawQuery = database.rawQuery(String.format("select * from " + this.onlineConversationTable + " where title=? ORDER BY " + this.commonIdColumn + " ASC"), new String[]{String.valueOf(str)});
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    do {
                        int i = rawQuery.getInt(rawQuery.getColumnIndex(this.commonIdColumn));
                        rawQuery.getString(rawQuery.getColumnIndex(this.commonTitleColumn));
                        String description = cleanText("" + rawQuery.getString(rawQuery.getColumnIndex(this.smallDescriptionColumn)));
                        String optionA = cleanText("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionAColumn)));
                        String optionB = cleanText("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionBColumn)));
                        String optionC = rawQuery.isNull(rawQuery.getColumnIndex(this.optionCColumn)) ? "" : cleanText("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionCColumn)));
                        String optionD = rawQuery.isNull(rawQuery.getColumnIndex(this.optionDColumn)) ? "" : cleanText("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionDColumn)));
                        String optionAns = cleanText("" + rawQuery.getString(rawQuery.getColumnIndex(this.optionAnsColumn)));
                        // A message is skipped only when both of its texts are empty. NULL in
                        // options A and B arrives here as the text "null" and so is not treated as
                        // empty, while NULL in options C and D is read as empty.
                        if (!TextUtils.isEmpty(optionA) || !TextUtils.isEmpty(optionB)) {
                            // Side 1 carries options A and B with the small description. Side 2
                            // carries options C and D with the answer. Both are appended to the
                            // caller's list, which is also returned.
                            arrayList.add(new Message(i, 1, optionA, optionB, description));
                        }
                        if (!TextUtils.isEmpty(optionC) || !TextUtils.isEmpty(optionD)) {
                            arrayList.add(new Message(i, 2, optionC, optionD, optionAns));
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
            return arrayList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Stores the counts and finish time on result row j, then returns the time spent as "MM min,
     * SS sec", or null if the row is missing. j is the id returned by insertResult, and j2 is the
     * finish time in milliseconds.
     */
    public String finishResult(long j, int i, int i2, int i3, int i4, long j2) {
        String str = null;
        ContentValues contentValues = new ContentValues();
        contentValues.put(this.totalQueColumn, Integer.valueOf(i));
        contentValues.put(this.skipQueColumn, Integer.valueOf(i2));
        contentValues.put(this.correctAnsColumn, Integer.valueOf(i3));
        contentValues.put(this.wrongAnsColumn, Integer.valueOf(i4));
        contentValues.put(this.timeFinishColumn, "" + j2);
        database.update(this.resultTable, contentValues, idColumn + "=" + j, null);
        // The row is read back after the update only to get time_init, the start time insertResult
        // wrote.
        Cursor query = database.query(this.resultTable, null, idColumn + "=" + j, null, null, null, null);
        try {
            if (query != null && query.getCount() > 0 && query.moveToFirst()) {
                // Example: time_init "1000" and j2 126000 give 125000 ms, returned as "02 min, 05
                // sec". A time_init that is not a number throws out of the method.
                str = formatDuration(j2 - Long.parseLong(query.getString(query.getColumnIndex(this.timeInitColumn))));
            }
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return str;
    }

    /**
     * Lists the books of subject i by id, highest first, and returns true if any is downloaded. z2
     * set lists only downloaded books. Otherwise every book is listed with its downloaded flag.
     */
    @SuppressLint({"Recycle"})
    public boolean getBooks(Context context, boolean z, ArrayList<SubjectModel> arrayList, int i, boolean z2) {
        ArrayList<SubjectModel> arrayList2 = new ArrayList<>();
        List<String> downloaded = FileUtils.listCachedFiles(context);
        Cursor query = database.query(this.booksTable, null, this.bookSubjectIdColumn + " = " + i, null, null, null, this.subjectIdColumn + " DESC");
        boolean found = false;
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            int sinceAd = 0;
            int adCount = 0;
            int counter = 0;
            do {
                // When z2 is false, the ad check comes before the book, so the list starts with an
                // ad. For example, ten books with z false give ad, b1 to b8, ad, b9, b10.
                if (!z2) {
                    if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                        adCount++;
                        SubjectModel subjectModel = new SubjectModel();
                        subjectModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        subjectModel.setId(query.getInt(query.getColumnIndex(this.subjectIdColumn)));
                        arrayList2.add(subjectModel);
                        sinceAd = 1;
                    } else {
                        sinceAd++;
                    }
                }
                counter++;
                SubjectModel subjectModel2 = new SubjectModel();
                subjectModel2.setId(query.getInt(query.getColumnIndex(this.subjectIdColumn)));
                subjectModel2.setCounter("" + counter);
                subjectModel2.setTitle(query.getString(query.getColumnIndex(this.subjectTitleColumn)));
                subjectModel2.setPdf(query.getString(query.getColumnIndex(this.pdfColumn)));
                subjectModel2.setUpdatedAt(query.getString(query.getColumnIndex(this.bookUpdatedAtColumn)));
                // When z2 is true, only downloaded books are listed and each ad follows a book.
                // The spacing counts listed books only, although counter still numbers every book
                // read.
                if (z2) {
                    if (downloaded != null && downloaded.size() > 0 && downloaded.contains(subjectModel2.getPdf())) {
                        subjectModel2.setisDownloaded(true);
                        if (!found) {
                            found = true;
                        }
                        arrayList2.add(subjectModel2);
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            SubjectModel subjectModel3 = new SubjectModel();
                            subjectModel3.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            subjectModel3.setId(query.getInt(query.getColumnIndex(this.subjectIdColumn)));
                            arrayList2.add(subjectModel3);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    }
                } else {
                    // With no downloaded files, every book is flagged as not downloaded and found
                    // stays false.
                    if (downloaded != null && downloaded.size() > 0) {
                        subjectModel2.setisDownloaded(downloaded.contains(subjectModel2.getPdf()));
                        if (!found && downloaded.contains(subjectModel2.getPdf())) {
                            found = true;
                        }
                    } else {
                        subjectModel2.setisDownloaded(false);
                    }
                    arrayList2.add(subjectModel2);
                }
            } while (query.moveToNext());
            // The caller's list is replaced whenever subject i has books, even when z2 leaves it
            // empty.
            arrayList.clear();
            arrayList.addAll(arrayList2);
        }
        if (query != null) {
            query.close();
        }
        return found;
    }

    /**
     * Upserts each book by id into the books table. It updates first and inserts only when no row
     * changed, and a failure ends the loop with the earlier books kept.
     */
    public Void saveBooks(List<SubjectModel> list, int i) {
        try {
            Iterator<SubjectModel> it = list.iterator();
            while (it.hasNext()) {
                SubjectModel next = it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put(this.subjectIdColumn, next.getId());
                contentValues.put(this.subjectTitleColumn, next.getTitle());
                contentValues.put(this.pdfColumn, next.getPdf());
                contentValues.put(this.bookUpdatedAtColumn, next.getUpdatedAt());
                // subject_id is set from i for every item, so the whole list is stored under
                // subject i.
                contentValues.put(this.bookSubjectIdColumn, Integer.valueOf(i));
                // download_time, is_dwonload and status are not written, so an update keeps them
                // and an insert takes their defaults.
                if (database.update(this.booksTable, contentValues, this.subjectIdColumn + "=" + next.getId(), null) == 0) {
                    database.insert(this.booksTable, null, contentValues);
                }
            }
        } catch (Exception e) {
            Log.i("DatabaseHelper", "" + e.getMessage());
        }
        return null;
    }

    /**
     * Starts a result row with its title, category, mock test id and start time j in milliseconds,
     * and returns the new row id for finishResult.
     */
    public long insertResult(String str, int i, long j, int i2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(titleColumn, str);
        contentValues.put("cat_id", Integer.valueOf(i));
        contentValues.put("mock_test_id", Integer.valueOf(i2));
        contentValues.put(this.timeInitColumn, "" + j);
        try {
            return database.insertOrThrow(this.resultTable, null, contentValues);
        } catch (SQLException e) {
            e.printStackTrace();
            // 0 stands for failure here. AUTOINCREMENT ids start at 1, so a stored row does not
            // have it.
            return 0L;
        }
    }

    /**
     * Reads every cat_list row, returning sub_cat_id mapped to title and filling parentIds with
     * sub_cat_id mapped to cat_id.
     */
    public HashMap<Integer, String> loadCategories(SparseIntArray parentIds) {
        Cursor cursor = database.query(this.catListTable, null, null, null, null, null, null);
        HashMap<Integer, String> map = new HashMap<>();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        int subCategoryId = cursor.getInt(cursor.getColumnIndex("sub_cat_id"));
                        int categoryId = cursor.getInt(cursor.getColumnIndex("cat_id"));
                        String title = cursor.getString(cursor.getColumnIndex(this.commonTitleColumn));
                        // A repeated sub_cat_id keeps the last row's title and parent in both
                        // maps.
                        map.put(subCategoryId, title);
                        parentIds.put(subCategoryId, categoryId);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    /**
     * Returns the ids, as text, of up to ten rows of online_cinversation in category i with an
     * empty title, highest first. It returns null when there are none.
     */
    public String[] getEmptyIds(int i) {
        String str = "select " + this.commonIdColumn + " from " + this.onlineConversationTable + " where " + categoryIdColumn + " =" + i + " AND " + this.commonTitleColumn + " = '' ORDER BY " + this.commonIdColumn + " DESC LIMIT 10 ";
        Cursor rawQuery = database.rawQuery(String.format(str), null);
        String[] strArr = null;
        if (rawQuery != null) {
            try {
                if (rawQuery.getCount() > 0) {
                    // The array is sized to the row count before filling. If reading stops with an
                    // error, the remaining slots stay null.
                    strArr = new String[rawQuery.getCount()];
                    rawQuery.moveToFirst();
                    int i2 = 0;
                    do {
                        strArr[i2] = "" + rawQuery.getInt(rawQuery.getColumnIndex(this.commonIdColumn));
                        i2++;
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            } finally {
                if (rawQuery != null && !rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        if (rawQuery != null && !rawQuery.isClosed()) {
            rawQuery.close();
        }
        return strArr;
    }

    /**
     * Returns the ids, as text, of up to ten common_data rows in the given categories whose title
     * is empty, highest first, or null when there are none.
     */
    public String[] fetchEmptyIds(String[] strArr) {
        // strArr[0] is read for logging before the query, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        TextPairUtils.appendText("fetchLatestEmptyIds pre", strArr[0] + " #");
        Cursor cursor = queryEmptyTitles(strArr);
        String[] strArr2 = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    strArr2 = new String[cursor.getCount()];
                    cursor.moveToFirst();
                    // Only the category of the first row is logged.
                    TextPairUtils.appendText("fetchLatestEmptyIds", cursor.getInt(cursor.getColumnIndex(categoryIdColumn)) + " #");
                    int i = 0;
                    do {
                        strArr2[i] = "" + cursor.getInt(cursor.getColumnIndex(this.commonIdColumn));
                        i++;
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // the ids read so far are returned
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return strArr2;
    }

    /**
     * Reports whether learning.sqlite exists and opens, and closes what it opened.
     */
    private boolean checkDatabase() {
        // Clearing the static handle first makes the result depend only on this attempt.
        database = null;
        try {
            if (new File(dbPath + "learning.sqlite").exists()) {
                database = SQLiteDatabase.openDatabase(dbPath + "learning.sqlite", null, 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SQLiteClosable closable = database;
        if (closable != null) {
            // The handle is closed but left in the static field, so openDb later finds it closed
            // and reopens it.
            closable.close();
        }
        return database != null;
    }

    public int findMockTestId(String str) {
        // The title goes through stripQuotes, as saveMockTests does before storing, so "Test's 1"
        // is looked up as "Tests 1".
        Cursor query = database.query(this.mockTestListTable, null, this.commonTitleColumn + "=?", new String[]{stripQuotes(str)}, null, null, null);
        int mockTestId = 0;
        try {
            if (query != null && query.getCount() > 0 && query.moveToFirst()) {
                // an error before the question lookup finishes still reports this id
                mockTestId = query.getInt(query.getColumnIndex(this.commonIdColumn));
                Cursor cursor = database.query(this.articleListTable, null, "mock_test_id=" + mockTestId, null, null, null, null);
                // A mock test with no rows in article_list reports 0, the same as a title that is
                // not stored.
                if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                    mockTestId = 0;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return mockTestId;
    }

    /**
     * Upserts each model into common_data by id. It updates first and inserts only when no row
     * changed, and a failure ends the loop with the earlier rows kept.
     */
    public Void saveCommonModels(List<CommonModel> list) {
        try {
            Iterator<CommonModel> it = list.iterator();
            while (it.hasNext()) {
                CommonModel next = it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put(this.commonIdColumn, Integer.valueOf(next.getId()));
                contentValues.put(this.commonTitleColumn, next.getTitle());
                contentValues.put(categoryIdColumn, Integer.valueOf(next.getCategoryId()));
                contentValues.put(this.updatedAtColumn, next.getUpdatedAt());
                contentValues.put(this.smallDescriptionColumn, next.getSmallDescription());
                contentValues.put(this.descriptionColumn, next.getDescription());
                contentValues.put(this.optionQuestionColumn, next.getOptionQuestion());
                contentValues.put(this.optionTypeColumn, next.getOptionType());
                contentValues.put(this.optionAColumn, next.getOptionA());
                contentValues.put(this.optionBColumn, next.getOptionB());
                contentValues.put(this.optionCColumn, next.getOptionC());
                contentValues.put(this.optionDColumn, next.getOptionD());
                contentValues.put(this.optionAnsColumn, next.getOptionAns());
                // is_fav is not in the values, so updating an existing row keeps the user's
                // favorite flag.
                if (database.update(this.commonDataTable, contentValues, this.commonIdColumn + "=" + next.getId(), null) == 0) {
                    database.insert(this.commonDataTable, null, contentValues);
                }
            }
        } catch (Exception e) {
            Log.i("DatabaseHelper", "" + e.getMessage());
        }
        return null;
    }

    /**
     * Inserts each question of mock test i into article_list, then marks the test downloaded. The
     * insert has no update fallback, and insert returns -1 on a failed row, which is only logged.
     */
    public Void saveMockQuestions(List<MockTestBean> list, int i) {
        try {
            for (MockTestBean bean : list) {
                ContentValues contentValues = new ContentValues();
                // getId is parsed with Integer.parseInt. A non-numeric id throws, ends the loop,
                // and its trace is printed.
                contentValues.put(this.commonIdColumn, Integer.valueOf(Integer.parseInt(bean.getId())));
                contentValues.put("mock_test_id", Integer.valueOf(i));
                contentValues.put("que", bean.getOptionQuestion());
                // The small description is stored as desc, and the full description is used only
                // when the small one is null or empty.
                contentValues.put("desc",
                        NavigationUtil.isNullOrEmpty(bean.getSmall_description()) ? bean.getDescription() : bean.getSmall_description());
                contentValues.put("opt_a", bean.getOptionA());
                contentValues.put("opt_b", bean.getOptionB());
                contentValues.put("opt_c", bean.getOptionC());
                contentValues.put("opt_d", bean.getOptionD());
                contentValues.put("ans", bean.getOptionAns());
                Log.d("dev_user", "insert " + database.insert(this.articleListTable, null, contentValues));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setMockFlag runs after the loop whether it finished or not, marking mock i as
        // downloaded.
        setMockFlag("is_downloaded", i);
        return null;
    }

    /**
     * Adds each mock test of category i to mock_test_list if its id is not stored yet, with its
     * subcategory and a title passed through stripQuotes.
     */
    public Void saveMockTests(List<MockBean> list, int i) {
        for (MockBean bean : list) {
            // parseInt here is outside the try, so a non-numeric id throws out of the method and
            // later items are not saved.
            Cursor cursor = database.query(this.mockTestListTable, null, this.commonIdColumn + "=" + Integer.parseInt(bean.getId()), null, null, null, null);
            try {
                // Existing ids are left untouched, keeping their is_downloaded and is_attempted
                // flags.
                if (cursor == null || cursor.getCount() <= 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(this.commonIdColumn, Integer.valueOf(Integer.parseInt(bean.getId())));
                    contentValues.put("sub_cat_id", Integer.valueOf(Integer.parseInt(bean.getCategoryId())));
                    contentValues.put("cat_id", Integer.valueOf(i));
                    // title is UNIQUE in mock_test_list, so a new id with an already stored title
                    // fails. insert then returns -1, which is only logged.
                    contentValues.put(this.commonTitleColumn, stripQuotes(bean.getTitle()));
                    Log.d("dev_user", "insert " + database.insert(this.mockTestListTable, null, contentValues));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Upserts each model into online_cinversation by id, updating first and inserting when no row
     * changed. option_question and option_type are not written, because that table has no such
     * columns.
     */
    public void saveOnlineConversations(List<CommonModel> list) {
        try {
            for (CommonModel model : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(this.commonIdColumn, Integer.valueOf(model.getId()));
                contentValues.put(this.commonTitleColumn, model.getTitle());
                contentValues.put(categoryIdColumn, Integer.valueOf(model.getCategoryId()));
                contentValues.put(this.updatedAtColumn, model.getUpdatedAt());
                contentValues.put(this.smallDescriptionColumn, model.getSmallDescription());
                contentValues.put(this.descriptionColumn, model.getDescription());
                contentValues.put(this.optionAColumn, model.getOptionA());
                contentValues.put(this.optionBColumn, model.getOptionB());
                contentValues.put(this.optionCColumn, model.getOptionC());
                contentValues.put(this.optionDColumn, model.getOptionD());
                contentValues.put(this.optionAnsColumn, model.getOptionAns());
                if (database.update(this.onlineConversationTable, contentValues, this.commonIdColumn + "=" + model.getId(), null) == 0) {
                    database.insert(this.onlineConversationTable, null, contentValues);
                }
            }
        } catch (Exception e) {
            Log.i("DatabaseHelper", "" + e.getMessage());
        }
    }

    /**
     * Returns the ids of common_data rows in the given categories with a real title, ordered by id
     * in the direction given. optionFilter, when set, keeps rows whose option C contains it.
     */
    private Cursor queryIdsOrdered(String[] strArr, String order, String optionFilter) throws Exception {
        boolean hasFilter = !NavigationUtil.isNullOrEmpty(optionFilter);
        String filter = hasFilter ? " AND " + this.optionCColumn + " LIKE ?" : "";
        // order is appended as raw SQL, so callers pass ASC or DESC. A NULL title fails both !=
        // tests and is left out, along with the text 'NULL' and ''.
        String query = "select " + this.commonIdColumn + " from " + this.commonDataTable + " where " + categoryIdColumn + " IN (" + makePlaceholders(strArr.length) + " ) AND " + this.commonTitleColumn + "!='NULL' AND "
                + this.commonTitleColumn + " != ''" + filter + " ORDER BY " + this.commonIdColumn + " " + order;
        String[] args = strArr;
        if (hasFilter) {
            args = Arrays.copyOf(strArr, strArr.length + 1);
            // Example: strArr {"4"} with filter "noun" becomes args {"4","%noun%"}, filling the
            // category placeholder and then the LIKE placeholder.
            args[strArr.length] = "%" + optionFilter + "%";
        }
        return database.rawQuery(query, args);
    }

    // on failure the open transaction is still marked successful and ended
    public void runInTransaction(Callable<Void> callable) {
        // Runs callable against the writable database, beginning a transaction only when none is
        // open. Exceptions from the callable are never passed to the caller, so it cannot tell
        // success from failure.
        try {
            try {
                SQLiteDatabase db = getWritableDb();
                // Assigning the writable handle to the static field means every method called
                // inside callable, and every later call, uses this handle.
                database = db;
                if (db != null) {
                    if (!db.inTransaction()) {
                        database.beginTransaction();
                    }
                    callable.call();
                    if (database.inTransaction()) {
                        database.setTransactionSuccessful();
                        if (database.inTransaction()) {
                            database.endTransaction();
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    database = db;
                    if (db != null && db.inTransaction()) {
                        database.setTransactionSuccessful();
                        if (database.inTransaction()) {
                            database.endTransaction();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } finally {
            // Ends any transaction still open, covering paths where the try and catch did not
            // reach endTransaction.
            try {
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as runInTransaction, but returns the callable's result. null comes back when the
     * handle is null or the callable throws, so a null result can mean either.
     */
    public <R> R callInTransaction(Callable<R> callable) {
        try {
            try {
                SQLiteDatabase db = getWritableDb();
                database = db;
                if (db == null) {
                    return null;
                }
                if (!db.inTransaction()) {
                    database.beginTransaction();
                }
                R result = callable.call();
                if (database.inTransaction()) {
                    database.setTransactionSuccessful();
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                return result;
            } catch (Exception e) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    database = db;
                    if (db != null && db.inTransaction()) {
                        database.setTransactionSuccessful();
                        if (database.inTransaction()) {
                            database.endTransaction();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return null;
            }
        } finally {
            try {
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the work to TaskRunner's executeAsync. The callback receives the value of
     * callInTransaction, which is null on failure.
     */
    public <R> void runAsync(Callable<R> callable, TaskRunner.Callback<R> callback) {
        TaskRunner.getInstance().executeAsync(new Callable<R>() {
            @Override
            public R call() throws Exception {
                return LearningDatabaseHelper.this.callInTransaction(callable);
            }
        }, callback);
    }

    /**
     * Upserts each subject by id and stores every one under class i. status is not written. A
     * failure ends the loop with the earlier subjects kept.
     */
    public void saveSubjects(List<SubjectModel> list, int i) {
        try {
            Iterator<SubjectModel> it = list.iterator();
            while (it.hasNext()) {
                SubjectModel next = it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put(this.subjectIdColumn, next.getId());
                contentValues.put(this.subjectTitleColumn, next.getTitle());
                contentValues.put(this.classIdColumn, Integer.valueOf(i));
                if (database.update(this.subjectsTable, contentValues, this.subjectIdColumn + "=" + next.getId(), null) == 0) {
                    database.insert(this.subjectsTable, null, contentValues);
                }
            }
        } catch (Exception e) {
            Log.i("DatabaseHelper", "" + e.getMessage());
        }
    }

    /**
     * Fills the list with the conversations of category i, one per distinct title, and spaces ads
     * as in the other loaders. The list is replaced only when rows were read without error.
     */
    public void loadConversationList(boolean z, List<ConversationListModel> list, int i) {
        List<ConversationListModel> arrayList = new ArrayList<>();
        // Grouping by title gives one item per distinct title. SQLite takes each group's id,
        // category and date from one of its rows, groups are listed by that id, highest first, and
        // rows with an empty title are left out.
        Cursor query = database.query(this.onlineConversationTable, null, categoryIdColumn + " = " + i + " AND " + this.commonTitleColumn + "!=''", null, this.commonTitleColumn, null, "id DESC");
        try {
            try {
                if (query.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        arrayList.add(new ConversationListModel(query.getInt(query.getColumnIndex(this.commonIdColumn)), query.getString(query.getColumnIndex(this.commonTitleColumn)), query.getInt(query.getColumnIndex(categoryIdColumn)), DateUtils.formatDate(query.getString(query.getColumnIndex(this.updatedAtColumn)))));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            ConversationListModel conversationListModel = new ConversationListModel(query.getInt(query.getColumnIndex(this.commonIdColumn)), "", 0, "");
                            conversationListModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(conversationListModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (query.moveToNext());
                    list.clear();
                    list.addAll(arrayList);
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * Fills the list with every conversation row as id and name, parent 0 and an empty date, with
     * ads spaced as in the other loaders. The list is replaced only when rows were read without
     * error.
     */
    public void loadConversations(boolean z, List<ConversationListModel> list) {
        List<ConversationListModel> arrayList = new ArrayList<>();
        String str = "select * from " + this.conversationTable;
        Cursor rawQuery = database.rawQuery(str, null);
        try {
            try {
                if (rawQuery.moveToFirst()) {
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        arrayList.add(new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), rawQuery.getString(rawQuery.getColumnIndex(this.nameColumn)), 0, ""));
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            ConversationListModel conversationListModel = new ConversationListModel(rawQuery.getInt(rawQuery.getColumnIndex(this.conversationIdColumn)), "", 0, "");
                            conversationListModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList.add(conversationListModel);
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (rawQuery.moveToNext());
                    list.clear();
                    list.addAll(arrayList);
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            }
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
    }

    /**
     * Fills the list with common_data rows in the given categories and returns the list index of
     * the row with id i. The index counts ad items and is 0 when no row matches.
     */
    public int loadFavorites(boolean z, ArrayList<CommonModel> arrayList, String[] strArr, int i) {
        // favOnly is FALSE, so every row with a non-empty title in the categories is read,
        // favorites or not. Each model carries its is_fav state.
        Cursor cursor = queryCommon(strArr, Boolean.FALSE);
        int selected = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    arrayList.clear();
                    cursor.moveToFirst();
                    int position = 0;
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                        commonModel.setTitle(cursor.getString(cursor.getColumnIndex(this.commonTitleColumn)));
                        commonModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                        commonModel.setUpdatedAt(cursor.getString(cursor.getColumnIndex(this.updatedAtColumn)));
                        commonModel.setSmallDescription(cursor.getString(cursor.getColumnIndex(this.smallDescriptionColumn)));
                        commonModel.setDescription(cursor.getString(cursor.getColumnIndex(this.descriptionColumn)));
                        commonModel.setOptionQuestion(cursor.getString(cursor.getColumnIndex(this.optionQuestionColumn)));
                        commonModel.setOptionType(cursor.getString(cursor.getColumnIndex(this.optionTypeColumn)));
                        commonModel.setOptionA(cursor.getString(cursor.getColumnIndex(this.optionAColumn)));
                        commonModel.setOptionB(cursor.getString(cursor.getColumnIndex(this.optionBColumn)));
                        commonModel.setOptionC(cursor.getString(cursor.getColumnIndex(this.optionCColumn)));
                        commonModel.setOptionD(cursor.getString(cursor.getColumnIndex(this.optionDColumn)));
                        commonModel.setOptionAns(cursor.getString(cursor.getColumnIndex(this.optionAnsColumn)));
                        commonModel.setFav(cursor.getInt(cursor.getColumnIndex(this.isFavColumn)) != 0);
                        arrayList.add(commonModel);
                        // Example with z false: if row 3 has id i, the list starts [row1, ad,
                        // row2, row3], and position is 3 when row 3 is reached, so 3 is returned.
                        if (commonModel.getId() == i) {
                            selected = position;
                        }
                        position++;
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            CommonModel commonModel2 = new CommonModel();
                            commonModel2.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            commonModel2.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                            arrayList.add(commonModel2);
                            position++;
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // the position found so far is returned
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return selected;
    }

    /**
     * Fills the list with the online_cinversation rows of category str, binding str as a
     * parameter, and returns the list index of the row with id i, counting ad items.
     */
    @SuppressLint({"Recycle"})
    public int loadOnlineQuestions(boolean z, ArrayList<CommonModel> arrayList, String str, int i) {
        String query = "select * from " + this.onlineConversationTable + " where " + categoryIdColumn + "= ?";
        Cursor cursor = database.rawQuery(query, new String[]{str});
        int selected = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    arrayList.clear();
                    cursor.moveToFirst();
                    int position = 0;
                    int sinceAd = 0;
                    int adCount = 0;
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                        // The question text is taken from the description column, and optionA is
                        // set to the fixed text "a".
                        commonModel.setOptionQuestion(cursor.getString(cursor.getColumnIndex(this.descriptionColumn)));
                        commonModel.setOptionA("a");
                        arrayList.add(commonModel);
                        if (commonModel.getId() == i) {
                            selected = position;
                        }
                        position++;
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            CommonModel commonModel2 = new CommonModel();
                            commonModel2.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            commonModel2.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                            arrayList.add(commonModel2);
                            position++;
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.d("DatabaseHelper", "Error while trying to get posts from database");
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return selected;
    }

    /**
     * Same as loadCommonModels, except that z3 adds a header item with model id -10 before the
     * first row. The header counts as position 0 in the returned index.
     */
    public int loadCommonModelsWithFav(boolean z, ArrayList<CommonModel> arrayList, String[] strArr, boolean z2, String str, int i, boolean z3) {
        return loadCommonModelsInternal(z, arrayList, strArr, z2, str, i, false, z3);
    }

    /**
     * Builds the list for loadCommonModels and loadCommonModelsWithFav. It reads rows through
     * queryCommonModels, filters category 10 rows by option C, and returns the list index of the
     * row with id selectedId.
     */
    private int loadCommonModelsInternal(boolean z, ArrayList<CommonModel> arrayList, String[] strArr, boolean favOnly, String optionFilter, int selectedId, boolean singleId, boolean addHeader) {
        // An empty strArr throws in makePlaceholders before any cursor exists. Errors while
        // reading are not caught here, so they reach the caller after the cursor is closed.
        Cursor cursor = queryCommonModels(strArr, favOnly, singleId, selectedId);
        int selected;
        try {
            ArrayList<CommonModel> arrayList2 = new ArrayList<>();
            selected = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int position = 0;
                int sinceAd = 0;
                int adCount = 0;
                do {
                    // The header is added once, because position is raised right after it and
                    // never returns to 0.
                    if (addHeader && position == 0) {
                        CommonModel header = new CommonModel();
                        header.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                        header.setModelId(-10);
                        arrayList2.add(header);
                        position++;
                    }
                    CommonModel commonModel2 = new CommonModel();
                    commonModel2.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                    commonModel2.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                    commonModel2.setTitle("" + cursor.getString(cursor.getColumnIndex(this.commonTitleColumn)));
                    // optionFilter must not be null when category 10 rows are read, since its
                    // equalsIgnoreCase is called.
                    if (commonModel2.getCategoryId() == 10) {
                        // category 10 rows are filtered by option C unless "all" is asked for
                        if ((cursor.getString(cursor.getColumnIndex(this.optionCColumn)) == null
                                || !cleanText(cursor.getString(cursor.getColumnIndex(this.optionCColumn))).equalsIgnoreCase(optionFilter))
                                && !optionFilter.equalsIgnoreCase("all")) {
                            // continue goes to the moveToNext test, so a skipped row adds nothing
                            // and does not move position.
                            continue;
                        }
                        commonModel2.setOptionC("" + cleanText(cursor.getString(cursor.getColumnIndex(this.optionCColumn))));
                    } else {
                        commonModel2.setOptionC("" + cleanText(cursor.getString(cursor.getColumnIndex(this.optionCColumn))));
                    }
                    commonModel2.setUpdatedAt(DateUtils.formatDate(cursor.getString(cursor.getColumnIndex(this.updatedAtColumn))));
                    commonModel2.setSmallDescription("" + cursor.getString(cursor.getColumnIndex(this.smallDescriptionColumn)));
                    commonModel2.setDescription("" + cursor.getString(cursor.getColumnIndex(this.descriptionColumn)));
                    // Question text of categories 9 and 11 is kept as stored. Other categories go
                    // through cleanText.
                    if (commonModel2.getCategoryId() != 9 && commonModel2.getCategoryId() != 11) {
                        commonModel2.setOptionQuestion("" + cleanText(cursor.getString(cursor.getColumnIndex(this.optionQuestionColumn))));
                    } else {
                        commonModel2.setOptionQuestion("" + cursor.getString(cursor.getColumnIndex(this.optionQuestionColumn)));
                    }
                    commonModel2.setOptionType("" + cursor.getString(cursor.getColumnIndex(this.optionTypeColumn)));
                    commonModel2.setOptionA("" + cleanText(cursor.getString(cursor.getColumnIndex(this.optionAColumn))));
                    commonModel2.setOptionB("" + cursor.getString(cursor.getColumnIndex(this.optionBColumn)));
                    commonModel2.setOptionD("" + cursor.getString(cursor.getColumnIndex(this.optionDColumn)));
                    commonModel2.setOptionAns("" + cursor.getString(cursor.getColumnIndex(this.optionAnsColumn)));
                    commonModel2.setFav(cursor.getInt(cursor.getColumnIndex(this.isFavColumn)) != 0);
                    arrayList2.add(commonModel2);
                    // Example: with the header on and selectedId matching the second row, the list
                    // is [header, row1, row2, ad], and the return is 2.
                    if (selectedId > 0 && commonModel2.getId() == selectedId) {
                        CommonModel commonModel3 = new CommonModel();
                        commonModel3.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                        commonModel3.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        arrayList2.add(commonModel3);
                        selected = position;
                        position++;
                        sinceAd = 1;
                    }
                    position++;
                    // Periodic ads are added only when no row is selected. With a selection, the
                    // single ad after the selected row is the only one.
                    if (selectedId < 1) {
                        if (sinceAd % 8 == 0 && canShowNativeAd(z, adCount)) {
                            adCount++;
                            CommonModel commonModel3 = new CommonModel();
                            commonModel3.setId(cursor.getInt(cursor.getColumnIndex(this.commonIdColumn)));
                            commonModel3.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            arrayList2.add(commonModel3);
                            position++;
                            sinceAd = 1;
                        } else {
                            sinceAd++;
                        }
                    }
                } while (cursor.moveToNext());
            }
            // The caller's list is replaced only when at least one item was built.
            if (arrayList2.size() > 0) {
                arrayList.clear();
                arrayList.addAll(arrayList2);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return selected;
    }

    /**
     * Calls findFirstId with no option C filter. str gives the order direction.
     */
    public int findId(String[] strArr, String str) {
        return findFirstId(strArr, str, null);
    }

    /**
     * Returns the first id from queryIdsOrdered, in the order str (e.g. "DESC" for the highest
     * id), optionally limited by str2 on option C. 0 means no match or an error.
     */
    public int findFirstId(String[] strArr, String str, String str2) {
        try {
            Cursor cursor = queryIdsOrdered(strArr, str, str2);
            int i = 0;
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        i = cursor.getInt(cursor.getColumnIndex(this.commonIdColumn));
                    }
                } catch (Exception unused) {
                    return 0;
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the max or min id in online_cinversation for category i. A failure prints its trace
     * and returns 0.
     */
    public int getEdgeConversationId(Boolean max, int i) {
        String query = max.booleanValue() ? "SELECT max(id) as id FROM " + this.onlineConversationTable + " WHERE category_id = " + i
                : "SELECT min(id) as id FROM " + this.onlineConversationTable + " WHERE category_id = " + i;
        Cursor cursor = database.rawQuery(query, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Same as getEdgeConversationId for any table and key column. table and column are
     * concatenated into the SQL, the table needs an id column, and failures return 0.
     */
    public int getEdgeId(Boolean max, int i, String table, String column) {
        int id = 0;
        try {
            String query = max.booleanValue() ? "SELECT max(id) as id FROM " + table + " WHERE " + column + " = " + i
                    : "SELECT min(id) as id FROM " + table + " WHERE " + column + "  = " + i;
            Cursor cursor = database.rawQuery(query, null);
            try {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex("id"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
