/*
 * Manages the app's single SQLite database, holding learning content, books, subjects, mock tests,
 * games and quiz results. At startup the caller gets the singleton with getInstance and then calls
 * initDatabase, which copies the bundled database file over the on-device one on first run or
 * after an app version change and leaves a writable handle in the static database field. Almost
 * every query and save method reads that static handle, so initDatabase (or runInTransaction) must
 * run before them. Many save methods update a row by id and insert it only when no row changed.
 * Many load methods fill a caller-supplied list with model objects and slip an ad placeholder
 * after the first and then every eighth item (at most two ads on tablets), returning the list
 * index of a requested item.
 */
package com.pelnerex.learning.database;

import com.midanix.BaseAdModelClass;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import app.catalog.ClassNameRegistry;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.model.Category;
import com.pelnerex.learning.model.GameData;
import com.pelnerex.learning.model.GameLevel;
import com.pelnerex.learning.model.MockBean;
import com.pelnerex.learning.model.MockTestBean;
import com.pelnerex.learning.model.ResultBean;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.model.commonpojo.IdBean;
import com.pelnerex.learning.model.conversation.ConversationListModel;
import com.pelnerex.learning.model.conversation.Message;
import com.pelnerex.learning.model.dictioneryModel.DictionerySearch;
import com.pelnerex.learning.model.vocab.VocabModel;
import com.pelnerex.learning.utils.FileUtils;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.StringHelper;
import com.pelnerex.learning.utils.date.DateUtils;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Database class
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final String logTag = "DatabaseHelper";
    /**
     * Passed to SQLiteOpenHelper, so opening a file stored with a lower version calls onUpgrade
     * with that old number. The switch there has cases for old versions 1 to 10 only.
     */
    private static final int databaseVersion = 12;
    /**
     * Full path of the database file for this instance, built in the constructor and logged. The
     * file methods use the static directory path instead.
     */
    private String dbFilePath = "";
    /**
     * Static, so every instance shares it; openExistingDatabase and copyDatabaseFromAssets both
     * join it with the file name. The constructor rewrites it each time an instance is built.
     */
    private static String dbDirPath = "";
    private Context context = null;
    /**
     * The same name serves three roles: the asset opened by copyDatabaseFromAssets, the file under
     * the app's database folder, and the name handed to SQLiteOpenHelper. All three must stay in
     * step.
     */
    private static final String databaseFileName = "learning.sqlite";
    /**
     * Holds the epoch second written by updatePdfDownloadTime; loadDownloadedBooks sorts on it
     * newest first.
     */
    private static String downloadTimeColumn = "download_time";
    /**
     * These names are public, static and not final, so any assignment to them changes the SQL
     * built by every method that uses them.
     */
    public static String gamesTable = "games";
    public static String gameLevelsTable = "game_levels";
    public static String subcatIdColumn = "subcat_id";
    public static String idColumn = "id";
    public static String titleColumn = "title";
    public static String categoryIdColumn = "category_id";
    public static String isScoreColumn = "is_score";
    public static String isMaxScoreColumn = "is_max_score";
    public static String isPlayedColumn = "is_played";
    public static String isFavColumn = "is_fav";

    /**
     * The conversation, dictionary, vocab, grammer, phrase, story and common_data tables named
     * below are queried here but are not among the tables onCreate or onUpgrade create.
     */
    private String conversationTable = "conversation";
    private String idKey = "id";
    private String nameColumn = "name";
    private String conversationDataTable = "conversation_data";
    private String englishColumn = "english";
    private String hindiColumn = "hindi";
    private String sideColumn = "side";
    private String usernameColumn = "username";
    private String desColumn = "des";

    private String dictionaryTable = "dictionary";

    private String answerColumn = "ans";

    private String vocabDataTable = "vocab_data";
    private String vocabTable = "vocab";

    private String grammarTable = "grammer";
    private String grammarDataTable = "grammer_data";

    private String phraseTable = "phrase";
    private String phraseDataTable = "phrase_data";

    private String storyTable = "story";
    private String storyDataTable = "story_data";

    private String commonDataTable = "common_data";
    private String commonIdColumn = "id";
    private String commonTitleColumn = "title";
    private String updatedAtColumn = "updated_at";
    private String smallDescriptionColumn = "small_description";
    private String descriptionColumn = "description";
    private String optionQuestionColumn = "option_question";
    private String optionTypeColumn = "option_type";
    private String optionAColumn = "option_A";
    private String optionBColumn = "option_B";
    private String optionCColumn = "option_C";
    private String optionDColumn = "option_D";
    private String optionAnsColumn = "option_ans";
    private String isFavGamesColumn = "is_fav";
    /**
     * The string must match the table name in the CREATE statements of onCreate and onUpgrade
     * exactly, spelling included.
     */
    private String onlineConversationTable = "online_cinversation";
    private String isOpenColumn = "is_open";
    private String ifFinishColumn = "if_finish";
    private String totalQueColumn = "total_que";
    private String skipQueColumn = "skip_que";
    private String correctAnsColumn = "correct_ans";
    private String wrongAnsColumn = "wrong_ans";
    private String timeInitColumn = "time_init";
    private String timeFinishColumn = "time_finish";

    private String subjectsTable = "subjects";
    private String subjectsIdColumn = "id";
    private String classIdColumn = "class_id";
    private String subjectTitleColumn = "title";

    /**
     * Run by onCreate and, through switch fall-through, by onUpgrade for any old version up to 6.
     * IF NOT EXISTS lets it run against a file that already has the table.
     */
    private String createSubjectsSql = "CREATE TABLE IF NOT EXISTS subjects (" +
            "   id INTEGER   PRIMARY KEY  NOT NULL , " +
            "  class_id     INTEGER, " +
            "  title        VARCHAR DEFAULT (null) , " +
            "  status       INTEGER DEFAULT (0) " +
            ");";

    private String booksTable = "books";

    private String pdfColumn = "pdf";
    private String booksUpdatedAtColumn = "updated_at";
    /**
     * The value must match the column name written in createBooksSql and createBooksAdvanceSql.
     */
    private String isDownloadedColumn = "is_dwonload";
    private String bookSubjectIdColumn = "subject_id";

    /**
     * download_time defaults to 0, so a book that never had its download time set sorts last when
     * loadDownloadedBooks orders by that column descending.
     */
    private String createBooksSql = "CREATE TABLE IF NOT EXISTS books (" +
            "  id          INTEGER PRIMARY KEY  NOT NULL ," +
            "  subject_id  INTEGER," +
            "  download_time  INTEGER DEFAULT 0," +
            "  title       VARCHAR," +
            "  pdf         VARCHAR," +
            "  updated_at  VARCHAR," +
            "  is_dwonload INTEGER DEFAULT 0," +
            "  status      INTEGER DEFAULT 0" +
            ");";

    /**
     * Same column layout as the books table, created by onCreate and by upgrades from versions up
     * to 10.
     */
    private String createBooksAdvanceSql = "CREATE TABLE IF NOT EXISTS books_advance (" +
            "  id          INTEGER PRIMARY KEY  NOT NULL ," +
            "  subject_id  INTEGER," +
            "  download_time  INTEGER DEFAULT 0," +
            "  title       VARCHAR," +
            "  pdf         VARCHAR," +
            "  updated_at  VARCHAR," +
            "  is_dwonload INTEGER DEFAULT 0," +
            "  status      INTEGER DEFAULT 0" +
            ");";

    /**
     * time_init and time_finish are stored as text and read back with Long.parseLong. time_finish
     * defaults to "0", which loadResults takes to mean the attempt was never finished; id is
     * AUTOINCREMENT, so insertResult's returned row id is this id.
     */
    private String createResultSql = "CREATE TABLE IF NOT EXISTS result (" +
            "    id           INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    title        VARCHAR," +
            "    cat_id       INTEGER," +
            "    total_que    INTEGER," +
            "    skip_que     INTEGER," +
            "    correct_ans  INTEGER," +
            "    wrong_ans    INTEGER," +
            "    time_init    VARCHAR," +
            "    time_finish  VARCHAR DEFAULT (0)," +
            "    mock_test_id INTEGER" +
            ");";

    /**
     * Created on first install and by upgrades from versions up to 10.
     */
    private String createArticleSql = "CREATE TABLE IF NOT EXISTS article_data (" +
            "    id          INTEGER PRIMARY KEY," +
            "    title       VARCHAR," +
            "    description VARCHAR," +
            "    is_read     INTEGER DEFAULT (0)," +
            "    is_fav      INTEGER DEFAULT (0)," +
            "    sub_cat_id  INTEGER," +
            "    cat_id      INTEGER," +
            "    date        VARCHAR" +
            ");";

    /**
     * Rows have no primary key, so repeated inserts of the same pair are not rejected by the
     * schema.
     */
    private String createCategorySql = "CREATE TABLE IF NOT EXISTS category_list (" +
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
     * Package-private. Its value is read once when createNotificationSql is initialised just
     * below, so a later change to it does not alter that SQL.
     */
    String notificationTable = "notification_list";
    /**
     * The AUTOINCREMENT id is separate from notification_id, so one notification id can appear on
     * several rows.
     */
    private String createNotificationSql = "CREATE TABLE IF NOT EXISTS " + notificationTable + " (" +
            "    id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    notification_id          INTEGER ," +
            "    title       VARCHAR," +
            "    is_read     INTEGER DEFAULT (0)," +
            "    date        VARCHAR," +
            "    description        VARCHAR" +
            ");";

    private String resultTable = "result";
    /**
     * mock_test_list holds one row per mock test, with is_downloaded and is_attempted flags
     * updated by markDownloaded.
     */
    private String mockTestTable = "mock_test_list";
    private String catTable = "cat_list";
    /**
     * article_list is the table saveMockTestQuestions and loadMockTestQuestions use for each
     * test's questions, keyed by mock_test_id.
     */
    private String articleTable = "article_list";

    /**
     * Built lazily by formatDate and reused afterwards. SimpleDateFormat keeps internal state, so
     * concurrent calls to formatDate share one formatter.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Shared handle used by the query methods. It is assigned by openExistingDatabase (and closed
     * there), by initDatabase and by runInTransaction; a query run before any of these sets it
     * throws NullPointerException.
     */
    static SQLiteDatabase database;


    /**
     * Singleton slot filled by getInstance and replaced by getWritableDb when getWritableDatabase
     * returns null.
     */
    private static DatabaseHelper instance;

    /**
     * Synchronized so two threads cannot both see null and build two helpers. The application
     * context is stored rather than the caller's, so the singleton does not keep an Activity
     * alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Protected, so outside the package and subclasses the instance comes from getInstance. The
     * super call only records the file name and version; no file is opened until
     * getWritableDatabase or initDatabase runs.
     */
    protected DatabaseHelper(Context context) {
        super(context, databaseFileName, null, databaseVersion);
        this.context = context;
        // The path is the folder SQLiteOpenHelper uses, and the static directory field is reset by
        // each new instance.
        dbDirPath = this.context.getDatabasePath(databaseFileName).getParent() + "/";
        dbFilePath = dbDirPath + databaseFileName;
        Log.v("DB PATH", dbFilePath);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // onConfigure runs each time a connection is opened, before onCreate or onUpgrade, so
        // foreign key checks are on for every statement, including the CREATE and DROP statements
        // below.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when SQLiteOpenHelper opens a file whose stored version is 0, which is a newly
        // made empty file. Every statement uses IF NOT EXISTS, so running it against a file that
        // already has these tables leaves their data alone.
        String createConversationTableSql = "CREATE TABLE IF NOT EXISTS online_cinversation (id INTEGER," +
                "title VARCHAR," +
                "category_id INTEGER," +
                "updated_at VARCHAR," +
                "small_description VARCHAR," +
                "option_A TEXT," +
                "option_B TEXT," +
                "option_C TEXT," +
                "option_D TEXT," +
                "option_ans VARCHAR," +
                "status INTEGER DEFAULT (0) ," +
                "description TEXT DEFAULT (null) " + ")";
        db.execSQL(createConversationTableSql);
        db.execSQL(createResultSql);
        db.execSQL(createSubjectsSql);
        db.execSQL(createBooksSql);
        String gameLevelsTable = "CREATE TABLE IF NOT EXISTS game_levels (" +
                "id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  " +
                ",title VARCHAR, " +
                "subcat_id INTEGER," +
                "is_open INTEGER DEFAULT (0) ," +
                "if_finish INTEGER DEFAULT (0) ," +
                "status INTEGER DEFAULT (0) " + ")";
        db.execSQL(gameLevelsTable);
        String gamesTable = "CREATE TABLE IF NOT EXISTS games (" +
                "id INTEGER PRIMARY KEY  NOT NULL ," +
                "title VARCHAR," +
                "category_id INTEGER," +
                "updated_at DATETIME," +
                "small_description VARCHAR," +
                "description TEXT," +
                "option_question TEXT," +
                "option_type VARCHAR," +
                "option_A TEXT," +
                "option_B TEXT," +
                "option_C TEXT," +
                "option_D TEXT," +
                "option_ans VARCHAR," +
                "status INTEGER DEFAULT (1) ," +
                "is_fav INTEGER DEFAULT (0) , " +
                "is_played INTEGER DEFAULT 0," +
                " is_score INTEGER DEFAULT 0, " +
                "is_max_score INTEGER DEFAULT 0" + ")";
        db.execSQL(gamesTable);

        String mockTestTable = "CREATE TABLE IF NOT EXISTS mock_test_list (" +
                "    id            INTEGER ," +
                "    sub_cat_id    INTEGER," +
                "    title         VARCHAR UNIQUE," +
                "    is_downloaded INTEGER DEFAULT (0)," +
                "    is_attempted  INTEGER DEFAULT (0) , " +
                "cat_id INTEGER" + ")";
        db.execSQL(mockTestTable);

        db.execSQL(createArticleSql);
        db.execSQL(createCategorySql);
        db.execSQL(createBooksAdvanceSql);
        db.execSQL(createNotificationSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Declared outside the switch because Java scopes case bodies to the whole switch block,
        // and cases 1 and 3 both assign them.
        String mockTestTable;
        String gamesTable;
        // No case ends in break until the last, so execution starts at the old version's case and
        // falls through every later one. For example, oldVersion 4 runs case 4/5 (result), case 6
        // (subjects and books) and case 7 to 10 (article, category, books_advance and
        // notification). An old version of 11 or above matches no case and runs nothing.
        switch (oldVersion) {
            case 1:
                String createConversationTableSql = "CREATE TABLE IF NOT EXISTS online_cinversation (id INTEGER," +
                        "title VARCHAR," +
                        "category_id INTEGER," +
                        "updated_at VARCHAR," +
                        "small_description VARCHAR," +
                        "option_A TEXT," +
                        "option_B TEXT," +
                        "option_C TEXT," +
                        "option_D TEXT," +
                        "option_ans VARCHAR," +
                        "status INTEGER DEFAULT (0) ," +
                        "description TEXT DEFAULT (null) " + ")";
                db.execSQL(createConversationTableSql);

                // Dropping before the CREATE deletes every stored mock test row, so their
                // downloaded and attempted flags are lost; the table comes back empty with title
                // as UNIQUE.
                String dropMockTestTable = "DROP TABLE mock_test_list";
                db.execSQL(dropMockTestTable);
                mockTestTable = "CREATE TABLE IF NOT EXISTS mock_test_list (" +
                        "    id            INTEGER ," +
                        "    sub_cat_id    INTEGER," +
                        "    title         VARCHAR UNIQUE," +
                        "    is_downloaded INTEGER DEFAULT (0)," +
                        "    is_attempted  INTEGER DEFAULT (0) , " +
                        "cat_id INTEGER" + ")";
                db.execSQL(mockTestTable);

                String gameLevelsTable = "CREATE TABLE IF NOT EXISTS game_levels (" +
                        "id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  " +
                        ",title VARCHAR, " +
                        "subcat_id INTEGER," +
                        "is_open INTEGER DEFAULT (0) ," +
                        "if_finish INTEGER DEFAULT (0) ," +
                        "status INTEGER DEFAULT (0) " + ")";
                db.execSQL(gameLevelsTable);

                gamesTable = "CREATE TABLE IF NOT EXISTS games (" +
                        "id INTEGER PRIMARY KEY  NOT NULL ," +
                        "title VARCHAR," +
                        "category_id INTEGER," +
                        "updated_at DATETIME," +
                        "small_description VARCHAR," +
                        "description TEXT," +
                        "option_question TEXT," +
                        "option_type VARCHAR," +
                        "option_A TEXT," +
                        "option_B TEXT," +
                        "option_C TEXT," +
                        "option_D TEXT," +
                        "option_ans VARCHAR," +
                        "status INTEGER DEFAULT (1) ," +
                        "is_fav INTEGER DEFAULT (0) , " +
                        "is_played INTEGER DEFAULT 0," +
                        " is_score INTEGER DEFAULT 0, " +
                        "is_max_score INTEGER DEFAULT 0" + ")";
                db.execSQL(gamesTable);

            // Reached from case 1 as well; IF NOT EXISTS makes the repeated game table statements
            // harmless when case 1 already created them.
            case 2:
                String gameLevelsTable1 = "CREATE TABLE IF NOT EXISTS game_levels (" +
                        "id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  " +
                        ",title VARCHAR, " +
                        "subcat_id INTEGER," +
                        "is_open INTEGER DEFAULT (0) ," +
                        "if_finish INTEGER DEFAULT (0) ," +
                        "status INTEGER DEFAULT (0) " + ")";
                db.execSQL(gameLevelsTable1);

                String gamesTable1 = "CREATE TABLE IF NOT EXISTS games (" +
                        "id INTEGER PRIMARY KEY  NOT NULL ," +
                        "title VARCHAR," +
                        "category_id INTEGER," +
                        "updated_at DATETIME," +
                        "small_description VARCHAR," +
                        "description TEXT," +
                        "option_question TEXT," +
                        "option_type VARCHAR," +
                        "option_A TEXT," +
                        "option_B TEXT," +
                        "option_C TEXT," +
                        "option_D TEXT," +
                        "option_ans VARCHAR," +
                        "status INTEGER DEFAULT (1) ," +
                        "is_fav INTEGER DEFAULT (0) , " +
                        "is_played INTEGER DEFAULT 0," +
                        " is_score INTEGER DEFAULT 0, " +
                        "is_max_score INTEGER DEFAULT 0" + ")";
                db.execSQL(gamesTable1);

            case 3:
                String gameLevelsTable11 = "CREATE TABLE IF NOT EXISTS game_levels (" +
                        "id INTEGER   NOT NULL  PRIMARY KEY  AUTOINCREMENT  NOT NULL  " +
                        ",title VARCHAR, " +
                        "subcat_id INTEGER," +
                        "is_open INTEGER DEFAULT (0) ," +
                        "if_finish INTEGER DEFAULT (0) ," +
                        "status INTEGER DEFAULT (0) " + ")";
                db.execSQL(gameLevelsTable11);

                String gamesTable11 = "CREATE TABLE IF NOT EXISTS games (" +
                        "id INTEGER PRIMARY KEY  NOT NULL ," +
                        "title VARCHAR," +
                        "category_id INTEGER," +
                        "updated_at DATETIME," +
                        "small_description VARCHAR," +
                        "description TEXT," +
                        "option_question TEXT," +
                        "option_type VARCHAR," +
                        "option_A TEXT," +
                        "option_B TEXT," +
                        "option_C TEXT," +
                        "option_D TEXT," +
                        "option_ans VARCHAR," +
                        "status INTEGER DEFAULT (1) ," +
                        "is_fav INTEGER DEFAULT (0) , " +
                        "is_played INTEGER DEFAULT 0," +
                        " is_score INTEGER DEFAULT 0, " +
                        "is_max_score INTEGER DEFAULT 0" + ")";
                db.execSQL(gamesTable11);
                // Case 3 drops mock_test_list again, so a device upgrading from version 1 drops
                // and recreates it twice in one pass.
                String dropMockTestTable1 = "DROP TABLE mock_test_list";
                db.execSQL(dropMockTestTable1);
                mockTestTable = "CREATE TABLE IF NOT EXISTS mock_test_list (" +
                        "    id            INTEGER ," +
                        "    sub_cat_id    INTEGER," +
                        "    title         VARCHAR UNIQUE," +
                        "    is_downloaded INTEGER DEFAULT (0)," +
                        "    is_attempted  INTEGER DEFAULT (0) , " +
                        "cat_id INTEGER" + ")";
                db.execSQL(mockTestTable);

            // Cases 4 and 5 share a body because nothing changed between those two versions for
            // this helper.
            case 4:
            case 5:
                db.execSQL(createResultSql);

            case 6:
                db.execSQL(createSubjectsSql);
                db.execSQL(createBooksSql);

            // Versions 7 to 10 all need the same four tables, so they share one body, and the
            // break ends the fall-through.
            case 7:
            case 8:
            case 9:
            case 10:
                db.execSQL(createArticleSql);
                db.execSQL(createCategorySql);
                db.execSQL(createBooksAdvanceSql);
                db.execSQL(createNotificationSql);
                break;
        }
    }

    /**
     * This method ensures that database is copied in app storage
     * only if user has update the app or app is freshly installed.
     */
    public void initDatabase() {
        // The version check runs first, outside the condition, because it also stores the current
        // version name; placed after the || it would be skipped whenever the open fails, leaving
        // the stored version stale. Copying overwrites the whole file, so rows written since the
        // last copy, such as favourites, results and download times, are replaced by the bundled
        // contents.
        boolean versionChanged = isAppVersionChanged();
        // copy the bundled database if none can be opened or the app version changed
        if (!openExistingDatabase() || versionChanged)
            copyDatabaseFromAssets();
        // The query methods read the static handle, so it is left open on the copied file.
        database = getWritableDatabase();
    }


    /**
     * Opens an existing database from the storage.
     *
     * @return status of the database open operation
     */
    private boolean openExistingDatabase() {
        // Cleared first so that a missing file or a failed open both leave null, which is the
        // signal returned to initDatabase.
        database = null;
        try {
            File checkingFile = new File(dbDirPath + databaseFileName);
            if (checkingFile.exists()) {
                // NO_LOCALIZED_COLLATORS skips creating the android_metadata locale table. A file
                // that exists but cannot be opened throws, is caught below, and counts as no
                // database.
                database = SQLiteDatabase.openDatabase(dbDirPath + databaseFileName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
        database will be null if database was not opened successfully.
         */
        if (database != null)
            database.close();

        // The handle was closed just above, so only whether the open worked is returned; the
        // static field still refers to the closed handle until initDatabase replaces it.
        return database != null;
    }


    /**
     * This method checks if the app version name changed since the last run
     * and stores the current one.
     *
     * @return true if app version was changed, false otherwise
     */
    private boolean isAppVersionChanged() {
        // Reads the installed versionName and the one stored under "Current Version" in the
        // MiscPrefsFile preferences. A first run has no stored value, so null never equals the
        // name and the result is true, which makes initDatabase copy the bundled file.
        PackageManager packageManager = context.getPackageManager();
        try {
            String packageName = context.getPackageName();
            String packageVersion = packageManager.getPackageInfo(packageName, 0).versionName;

            SharedPreferences infoPrefs = context.
                    getSharedPreferences("MiscPrefsFile", 0);
            String versionPref = infoPrefs.getString("Current Version", null);
            Log.v("getting version name", "getAppVersionToPrefs: got " + versionPref);
            // The new name is stored on every call, so a second call in the same run returns
            // false. apply() writes in the background but the in-memory preferences change at
            // once.
            infoPrefs.edit().putString("Current Version",
                    packageVersion).apply();
            Log.v("settinf version name", "setAppVersionToPrefs: set app version to prefs" + packageVersion);
            return !packageVersion.equals(versionPref);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, the app is treated as unchanged and no copy is
            // forced by this check.
            return false;
        }
    }


    /**
     * Copies database from the assets to storage
     */
    private void copyDatabaseFromAssets() {
        // The asset is copied in 1024-byte chunks. read returns -1 at end of stream, which ends
        // the loop; a 3000-byte file takes three reads of 1024, 1024 and 952 bytes.
        int bufferSize = 1024;
        byte[] byteBuffer = new byte[bufferSize];
        try {
            InputStream inputStream = context.getAssets().open(databaseFileName);
            File dbDirFile = new File(dbDirPath);
            if (!dbDirFile.exists())
                dbDirFile.mkdir();
            // FileOutputStream truncates any existing file at this path before the bytes are
            // written. An IOException part way leaves only what was written so far, and the error
            // is only printed.
            OutputStream outStream = new FileOutputStream(dbDirPath + databaseFileName);

            int length;
            while ((length = inputStream.read(byteBuffer)) > 0) {
                outStream.write(byteBuffer, 0, length);
            }

            //Close the streams
            outStream.flush();
            inputStream.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the callable inside a transaction on a fresh writable handle, which is also stored in
     * the static field. If a transaction is already open on that handle none is begun, yet this
     * method still marks it successful and ends it.
     */
    public void runInTransaction(Callable<Void> callable){
        try {
            database = getWritableDb();
            if (database != null) {
                if (!database.inTransaction()) {
                    database.beginTransaction();
                }

                // Any Checked or runtime exception from the callable jumps to the catch; its
                // return value is ignored.
                callable.call();

                if (database.inTransaction()) {
                    database.setTransactionSuccessful();
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
            // The failure path also calls setTransactionSuccessful, so writes the callable made
            // before it threw are committed rather than rolled back.
            try {
                database = getWritableDb();
                if (database != null && database.inTransaction()) {
                    database.setTransactionSuccessful();
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                // Ends the transaction when neither branch above did, so the handle is not left
                // inside one.
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getWritableDatabase opens or creates the file and runs onCreate or onUpgrade when needed.
     * When it returns null a new helper replaces the singleton, and null is still returned;
     * runInTransaction then skips the callable.
     */
    private SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            instance = new DatabaseHelper(AppApplication.getInstance());
        }
        return db;
    }

    /**
     * Returns the highest book id stored for the given subject, or 0 when the subject has no books
     * or the query throws. Rows are ordered by id descending, so the first row holds the largest.
     */
    public int getLatestBookId(final int categoryId) {
        int lastId = 0;
        try {

            // subject_id has INTEGER affinity, so the quoted literal is compared as a number; '5'
            // matches subject 5.
            Cursor cursor = database.query(booksTable, null, bookSubjectIdColumn + " = '" + categoryId + "'", null, null, null, subjectsIdColumn + " DESC ");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                lastId = cursor.getInt(cursor.getColumnIndex(subjectsIdColumn));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastId;
    }

    /**
     * Stamps a book's download_time so loadDownloadedBooks lists it first. Returns Void so it can
     * be referenced as a Callable body; the result is always null.
     */
    public Void updatePdfDownloadTime(final int Id) {
        try {
            ContentValues values = new ContentValues();
            // Seconds rather than milliseconds: 1700000000123 ms becomes 1700000000. Dividing
            // first keeps the value within int until the year 2038.
            values.put(downloadTimeColumn, (int) (System.currentTimeMillis() / 1000));
            int row = database.update(booksTable, values, subjectsIdColumn + "=" + Id, null);
            StringHelper.trackEvent("updatePdfDownloadTime", "id - " + row);
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }

        return null;
    }

    /**
     * Upserts each book under subject_id: the row is updated by id and inserted only when no row
     * changed. download_time and is_dwonload are not in the values, so an update keeps them. An
     * exception stops the loop and is only logged, leaving later books unsaved.
     */
    public Void saveSubjectBooks(final List<SubjectModel> books, final int subject_id) {
        try {
            for (SubjectModel book : books) {
                ContentValues values = new ContentValues();
                values.put(subjectsIdColumn, book.getId());
                values.put(subjectTitleColumn, book.getTitle());
                values.put(pdfColumn, book.getPdf());
                values.put(booksUpdatedAtColumn, book.getUpdatedAt());
                values.put(bookSubjectIdColumn, subject_id);
                int row = database.update(booksTable, values, subjectsIdColumn + "=" + book.getId(), null);
                if (row == 0) {
                    database.insert(booksTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }

        return null;
    }

    /**
     * Fills bookList with the books whose pdf name is among the cached files, newest download
     * first, each marked downloaded. The list is replaced only when the books table has rows, so
     * an empty table leaves it as it was, while rows with no cached files clear it.
     */
    public void loadDownloadedBooks(final Context context, boolean isTablet, final ArrayList<SubjectModel> bookList) {
        List<String> filenames = FileUtils.listCachedFiles(context);
        ArrayList<SubjectModel> mBooksList = new ArrayList<>();
        // Ordered by download_time descending, so books stamped by updatePdfDownloadTime come
        // before those still at the default 0.
        Cursor cursor = database.query(booksTable, null, null, null, null, null, downloadTimeColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int adCounter = 0;
            int currentAdCounter = 0;
            int counter = 0;
            do {
                SubjectModel book = new SubjectModel();
                book.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                book.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                book.setPdf(cursor.getString(cursor.getColumnIndex(pdfColumn)));
                book.setUpdatedAt(cursor.getString(cursor.getColumnIndex(booksUpdatedAtColumn)));
                int subjectId = cursor.getInt(cursor.getColumnIndex(bookSubjectIdColumn));
                // A null or empty file list means no book can match, so no row is added.
                if (filenames != null && filenames.size() > 0) {
                    if (filenames.contains(book.getPdf())) {
                        // The counter advances for each cached book, including those skipped below
                        // for having no class, so the numbers shown can have gaps.
                        book.setCounter("" + (++currentAdCounter));
                        Cursor cursorSubject = database.query(subjectsTable, null, subjectsIdColumn + " = " + subjectId, null, null, null, null);
                        if (cursorSubject == null || cursorSubject.getCount() <= 0) {
                            if (cursorSubject != null) {
                                cursorSubject.close();
                            }
                            // without a subject row the subject id is looked up in the class map instead
                            LinkedHashMap<Integer, String> classes = null;
                            // The first class map that contains the subject id supplies the class
                            // name under that id; such books get an empty subject name and take no
                            // part in the ad spacing.
                            for (Map.Entry<Integer, LinkedHashMap<Integer, String>> entry : ClassNameRegistry.getClassNames().entrySet()) {
                                LinkedHashMap<Integer, String> subs = entry.getValue();
                                if (subs != null && subs.containsKey(subjectId)) {
                                    classes = subs;
                                    break;
                                }
                            }
                            // A continue inside do-while jumps to cursor.moveToNext(), so the book
                            // is left out and the loop goes on with the next row.
                            if (classes == null) {
                                continue;
                            }
                            book.setClassName(classes.get(subjectId));
                            book.setisDownloaded(true);
                            book.setSubjectName("");
                            mBooksList.add(book);
                            continue;
                        }
                        cursorSubject.moveToFirst();
                        int classId = cursorSubject.getInt(cursorSubject.getColumnIndex(classIdColumn));
                        book.setSubjectName(cursorSubject.getString(cursorSubject.getColumnIndex(titleColumn)));
                        cursorSubject.close();
                        // Every map containing the class id is checked without a break, so when
                        // several match, the last one in iteration order sets the class name.
                        for (Map.Entry<Integer, LinkedHashMap<Integer, String>> entry : ClassNameRegistry.getClassNames().entrySet()) {
                            System.out.println(entry.getKey() + " = " + entry.getValue());
                            LinkedHashMap<Integer, String> subs = entry.getValue();
                            if (subs.containsKey(classId)) {
                                book.setClassName(subs.get(classId));
                            }
                        }
                        book.setisDownloaded(true);
                        mBooksList.add(book);
                        // counter starts at 0, so an ad follows the first listed book, counter
                        // resets to 1, and the next ad follows the ninth book. On tablets isAdSlot
                        // stops after two ads.
                        if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                            adCounter++;
                            SubjectModel modelAd = new SubjectModel();
                            modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            modelAd.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                            mBooksList.add(modelAd);
                            counter = 1;
                        } else {
                            counter++;
                        }
                    }
                }
            } while (cursor.moveToNext());
            // The caller's list is cleared and refilled in place, so anything holding that list
            // sees the new contents.
            bookList.clear();
            bookList.addAll(mBooksList);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Lists the books of one subject, newest id first. With isHomeBooksList true, only books whose
     * pdf is cached are kept, with an ad after the 1st, 9th, 17th kept book; otherwise every book
     * is kept with its downloaded flag and an ad is placed before the 1st, 9th, 17th book.
     */
    public void loadBooksBySubject(final Context context, boolean isTablet, final ArrayList<SubjectModel> bookList, final int subjectId, boolean isHomeBooksList) {
        List<String> filenames = FileUtils.listCachedFiles(context);
        ArrayList<SubjectModel> mBooksList = new ArrayList<>();
        Cursor cursor = database.query(booksTable, null, bookSubjectIdColumn + " = " + subjectId, null, null, null, subjectsIdColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int adCounter = 0;
            int currentAdCounter = 0;
            int counter = 0;
            do {
                // Checked before the book is added, so in the full list the ad comes ahead of the
                // book, unlike the home branch below where it comes after.
                if (!isHomeBooksList) {
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        SubjectModel modelAd = new SubjectModel();
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelAd.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                        mBooksList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                }
                SubjectModel book = new SubjectModel();
                book.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                // Numbered for every row read, so in the home list, which skips books that are not
                // cached, the numbers of kept books can jump.
                book.setCounter("" + (++currentAdCounter));
                book.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                book.setPdf(cursor.getString(cursor.getColumnIndex(pdfColumn)));
                book.setUpdatedAt(cursor.getString(cursor.getColumnIndex(booksUpdatedAtColumn)));
                if (isHomeBooksList) {
                    if (filenames != null && filenames.size() > 0) {
                        if (filenames.contains(book.getPdf())) {
                            book.setisDownloaded(true);
                            mBooksList.add(book);
                            if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                                adCounter++;
                                SubjectModel modelAd = new SubjectModel();
                                modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                                modelAd.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                                mBooksList.add(modelAd);
                                counter = 1;
                            } else {
                                counter++;
                            }
                        }
                    }
                } else {
                    // A null or empty file list marks every book as not downloaded.
                    if (filenames != null && filenames.size() > 0) {
                        if (filenames.contains(book.getPdf())) {
                            book.setisDownloaded(true);
                        } else {
                            book.setisDownloaded(false);
                        }
                    } else {
                        book.setisDownloaded(false);
                    }
                    mBooksList.add(book);
                }
            } while (cursor.moveToNext());
            // Replaced only when the query returned rows; a subject with no books leaves bookList
            // unchanged.
            bookList.clear();
            bookList.addAll(mBooksList);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Inserts each category as a cat_id and sub_cat_id pair unless that pair is already stored. A
     * failing insert is ignored, so the loop goes on with the next category.
     */
    public Void saveCategories(List<Category> catBeen) {
        for (Category catBean : catBeen) {

            // The parent id fills cat_id and the category's own id fills sub_cat_id, the same
            // pairing loadCategoryMap reads back.
            Cursor c = database.query(catTable, null, "cat_id=" + catBean.getParentId() + " AND sub_cat_id=" + catBean.getId(), null, null, null, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    c.close();
                    continue;
                }
            }
            ContentValues values = new ContentValues();
            values.put("cat_id", catBean.getParentId());
            values.put("sub_cat_id", catBean.getId());
            values.put(titleColumn, catBean.getTitle());
            try {
                // insertOrThrow throws rather than returning -1, and the empty catch swallows it;
                // the finally then closes the lookup cursor.
                database.insertOrThrow(catTable, null, values);
            } catch (Exception e) {

            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return null;
    }

    /**
     * catId is used as a raw WHERE clause, such as "cat_id=3", and null selects every result. The
     * caller's list is cleared only when a row exists, and rows come newest id first.
     */
    public void loadResults(ArrayList<ResultBean> results, String catId) {
        Cursor c = database.query(resultTable, null, catId, null, null, null, idColumn + " DESC");
        try {
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                results.clear();
                do {
                    ResultBean resultBean = new ResultBean();
                    resultBean.setTitle(c.getString(c.getColumnIndex(titleColumn)));
                    resultBean.setCatID(c.getInt(c.getColumnIndex("cat_id")));
                    resultBean.setId(c.getInt(c.getColumnIndex(idColumn)));
                    resultBean.setMockTestId(c.getInt(c.getColumnIndex("mock_test_id")));
                    resultBean.setNumberQue(c.getInt(c.getColumnIndex(totalQueColumn)));
                    resultBean.setSkipQue(c.getInt(c.getColumnIndex(skipQueColumn)));
                    resultBean.setCorrectAns(c.getInt(c.getColumnIndex(correctAnsColumn)));
                    resultBean.setWrongAns(c.getInt(c.getColumnIndex(wrongAnsColumn)));
                    String timeInit = c.getString(c.getColumnIndex(timeInitColumn));
                    String timeFinith = c.getString(c.getColumnIndex(timeFinishColumn));
                    // Both times are epoch milliseconds stored as text; time_init 1000 and
                    // time_finish 61000 give a duration of 60000, shown as "01 min, 00 sec". A
                    // null or non-numeric value throws NumberFormatException, which ends the loop
                    // with the rows added so far kept.
                    long duration = Long.parseLong(timeFinith) - Long.parseLong(timeInit);
                    resultBean.setTimeTaken(formatDuration(duration));
                    resultBean.setDate(formatDate(Long.parseLong(timeInit)));
                    // A stored "0" is the column default, meaning updateResult never ran for this
                    // attempt.
                    resultBean.setCompleted(!timeFinith.equals("0"));
                    results.add(resultBean);
                } while (c.moveToNext());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Starts an attempt row with only its title, category, mock test id and start time. Returns
     * the new row id, which updateResult needs, or 0 when the insert throws; insertOrThrow never
     * yields -1.
     */
    public long insertResult(String title, int catId, long timeInit, int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(titleColumn, title);
        contentValues.put("cat_id", catId);
        contentValues.put("mock_test_id", id);
        contentValues.put(timeInitColumn, timeInit + "");
        long tempId = 0;
        try {
            tempId = database.insertOrThrow(resultTable, null, contentValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tempId;
    }

    /**
     * Writes the counts and finish time to the row with this id, then reads its time_init back to
     * return the elapsed time as text. Returns null when no row has the id.
     */
    public String updateResult(long id, int totalQueCount, int skipQueCount,
                               int correctAnswers, int wrongAnswers, long timeFinish) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(totalQueColumn, totalQueCount);
        contentValues.put(skipQueColumn, skipQueCount);
        contentValues.put(correctAnsColumn, correctAnswers);
        contentValues.put(wrongAnsColumn, wrongAnswers);
        contentValues.put(timeFinishColumn, timeFinish + "");
        database.update(resultTable, contentValues, idColumn + "=" + id, null);
        // The start time is not passed in, so it is read from the stored row after the update.
        Cursor c = database.query(resultTable, null, idColumn + "=" + id, null, null, null, null);
        try {
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                // For example, time_init "5000" and timeFinish 95000 give 90000 ms, formatted as
                // "01 min, 30 sec".
                return formatDuration(timeFinish
                        - Long.parseLong(c.getString(c.getColumnIndex(timeInitColumn))));
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Splits milliseconds into whole minutes and the remaining seconds, each padded to two digits.
     * For 125000 ms: minutes = 2, seconds = 125 - 120 = 5, giving "02 min, 05 sec". Minutes above
     * 99 print in full, for example "120 min, 00 sec".
     */
    private String formatDuration(long duration) {
        return String.format("%02d min, %02d sec", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    private String formatDate(long time) {
        if (dateFormat == null) {
            // hh is the 12-hour field, so the AM/PM marker follows a 12-hour time, for example
            // "02:05 PM". The pattern uses the default locale.
            dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        }
        return dateFormat.format(new Date(time));
    }

    /**
     * Loads every row of the conversation table as a list entry, with an ad after the 1st, 9th,
     * 17th entry. The caller's list is replaced only when the table has rows, and any failure is
     * logged and leaves it untouched.
     */
    public void loadConversations(boolean isTablet, List<ConversationListModel> conversations) {
        List<ConversationListModel> modelList = new ArrayList<>();
        String selectQuery = "select * from " + conversationTable;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            // moveToFirst returns false for an empty result, which skips the loop and keeps the
            // caller's list as it was.
            if (cursor.moveToFirst()) {
                int adCounter = 0;
                int counter = 0;
                do {
                    modelList.add(new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                            cursor.getString(cursor.getColumnIndex(nameColumn)), 0, ""));
                    // The ad entry carries the same id as the conversation before it, with an
                    // empty title and the ad model id.
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        ConversationListModel modelAd = new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                                "", 0, "");
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
                conversations.clear();
                conversations.addAll(modelList);
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the messages of one conversation, matched on con_id, in the order the table returns
     * them. A failure stops reading and returns the messages built so far.
     */
    public ArrayList<Message> getConversationMessages(int conId) {
        ArrayList<Message> messages = new ArrayList<>();
        String selectQuery = "select * from " + conversationDataTable + " where con_id=" + conId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Message message = new Message(cursor.getInt(cursor.getColumnIndex(idKey)),
                            cursor.getInt(cursor.getColumnIndex(sideColumn)),
                            cursor.getString(cursor.getColumnIndex(englishColumn)),
                            cursor.getString(cursor.getColumnIndex(hindiColumn)),
                            cursor.getString(cursor.getColumnIndex(usernameColumn)));
                    messages.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Builds one search list from two tables: dictionary rows (name, ans) first, then vocab_data
     * rows (english, hindi). Each value is trimmed, so a null column throws, ends loading, and the
     * entries read so far are returned.
     */
    public ArrayList<DictionerySearch> getDictionaryEntries() {
        ArrayList<DictionerySearch> dictionaryEntries = new ArrayList<>();
        String selectQuery = String.format("select * from " + dictionaryTable);
        String selectQuery2 = String.format("select * from " + vocabDataTable);
        Cursor cursor = database.rawQuery(selectQuery, null);
        Cursor cursor2 = database.rawQuery(selectQuery2, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    DictionerySearch dictionerySearch = new DictionerySearch(
                            cursor.getString(cursor.getColumnIndex(nameColumn)).trim(),
                            cursor.getString(cursor.getColumnIndex(answerColumn)).trim());
                    dictionaryEntries.add(dictionerySearch);
                } while (cursor.moveToNext());
            }
            // Runs even when the dictionary table is empty, since the two cursors are read one
            // after the other.
            if (cursor2.moveToFirst()) {
                do {

                    DictionerySearch dictionerySearch = new DictionerySearch(
                            cursor2.getString(cursor2.getColumnIndex(englishColumn)).trim(),
                            cursor2.getString(cursor2.getColumnIndex(hindiColumn)).trim());
                    dictionaryEntries.add(dictionerySearch);
                } while (cursor2.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (cursor2 != null && !cursor2.isClosed()) {
                cursor2.close();
            }
        }
        return dictionaryEntries;
    }


    /**
     * Returns the grammar topics whose ParentID equals cat_id, each carrying that parent id, with
     * an ad after the 1st, 9th, 17th topic. A new list is returned; nothing is cleared.
     */
    public List<ConversationListModel> loadGrammarList(boolean isTablet, int cat_id) {
        List<ConversationListModel> modelList = new ArrayList<>();
        String selectQuery = "select * from " + grammarTable + " WHERE ParentID=" + cat_id;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                int adCounter = 0;
                int counter = 0;
                do {
                    modelList.add(new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                            cursor.getString(cursor.getColumnIndex(nameColumn)),
                            cursor.getInt(cursor.getColumnIndex("ParentID")), ""));
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        ConversationListModel modelAd = new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                                "", 0, "");
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * True when at least one grammar topic has this ParentID. The whole result is fetched just to
     * read its count.
     */
    public Boolean hasGrammar(int cat_id) {
        boolean hasGrammar = false;
        String selectQuery = "select * from " + grammarTable + " WHERE ParentID=" + cat_id;
        String sql = String.format(selectQuery);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null) {
                hasGrammar = cursor.getCount() != 0;
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasGrammar;
    }

    /**
     * Appends one entry per grammer_data row (all rows, not only grammerId's) to commonModelList
     * without clearing it. After each row whose grammer_id equals grammerId an ad entry is
     * inserted, and the returned index is that row's position counted from this call's first added
     * entry.
     */
    public int loadGrammarData(boolean isTablet, ArrayList<CommonModel> commonModelList, int grammerId) {
        String selectQuery = "select * from " + grammarDataTable;
        Cursor cursor = database.rawQuery(selectQuery, null);
        int selectedIndex = 0;
        try {
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(cursor.getInt(cursor.getColumnIndex("grammer_id")));
                    commonModel.setOptionQuestion(cursor.getString(cursor.getColumnIndex(hindiColumn)));
                    commonModelList.add(commonModel);


                    int modelId = commonModel.getId();
                    // counter gains 2 for a matching row (row plus ad) and 1 otherwise. With
                    // grammer_id values 1, 2, 2 and grammerId 2, the matches sit at 1 and 3, so 3
                    // is returned: the index of the last match.
                    if (modelId == grammerId) {
                        commonModel = new CommonModel();
                        commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                        commonModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        commonModelList.add(commonModel);
                        selectedIndex = counter;
                        counter++;
                    }
                    counter++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return selectedIndex;
    }

    /**
     * Lists every vocab topic with an ad after the 1st, 9th, 17th topic, returning a new list.
     */
    public List<ConversationListModel> loadVocabList(boolean isTablet) {
        List<ConversationListModel> modelList = new ArrayList<>();
        String selectQuery = "select * from " + vocabTable;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                int adCounter = 0;
                int counter = 0;
                do {
                    modelList.add(new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                            cursor.getString(cursor.getColumnIndex(nameColumn)), 0, ""));
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        ConversationListModel modelAd = new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                                "", 0, "");
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Returns the word pairs of one vocab topic. Ad entries repeat the text of the row just before
     * them, flagged with the ad model id so the UI can tell them apart.
     */
    public ArrayList<VocabModel> loadVocab(boolean isTablet, int vocabId) {
        ArrayList<VocabModel> vocabModelList = new ArrayList<>();
        String selectQuery = "select * from " + vocabDataTable + " where vocab_id=" + vocabId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                int counter = 0, adCounter = 0;
                do {
                    VocabModel vocabModel = new VocabModel(
                            cursor.getString(cursor.getColumnIndex(hindiColumn)).trim(),
                            cursor.getString(cursor.getColumnIndex(englishColumn)).trim());
                    vocabModelList.add(vocabModel);
                    // On tablets isAdSlot allows ads only while adCounter is 0 or 1, so at most
                    // two ads appear however long the list is.
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        VocabModel modelAd = new VocabModel(
                                cursor.getString(cursor.getColumnIndex(hindiColumn)).trim(),
                                cursor.getString(cursor.getColumnIndex(englishColumn)).trim());
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        vocabModelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vocabModelList;
    }

    /**
     * Same shape as loadVocabList, reading the phrase table.
     */
    public List<ConversationListModel> loadPhraseList(boolean isTablet) {
        List<ConversationListModel> modelList = new ArrayList<>();
        String selectQuery = "select * from " + phraseTable;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                int adCounter = 0;
                int counter = 0;
                do {
                    modelList.add(new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                            cursor.getString(cursor.getColumnIndex(nameColumn)), 0, ""));
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        ConversationListModel modelAd = new ConversationListModel(cursor.getInt(cursor.getColumnIndex(idKey)),
                                "", 0, "");
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Same shape as loadVocab, reading phrase_data rows for the given phrase_id.
     */
    public ArrayList<VocabModel> loadPhrase(boolean isTablet, int phraseId) {
        ArrayList<VocabModel> vocabModelList = new ArrayList<>();
        String selectQuery = "select * from " + phraseDataTable + " where phrase_id=" + phraseId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                int adCounter = 0;
                int counter = 0;
                do {
                    VocabModel vocabModel = new VocabModel(
                            cursor.getString(cursor.getColumnIndex(hindiColumn)).trim(),
                            cursor.getString(cursor.getColumnIndex(englishColumn)).trim());
                    vocabModelList.add(vocabModel);
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        VocabModel modelAd = new VocabModel(
                                cursor.getString(cursor.getColumnIndex(hindiColumn)).trim(),
                                cursor.getString(cursor.getColumnIndex(englishColumn)).trim());
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        vocabModelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vocabModelList;
    }

    /**
     * Loads common_data rows for the category ids without a header entry; see loadCommonModels for
     * the filtering and index rules.
     */
    public int loadStoryList(boolean isTablet, ArrayList<CommonModel> commonModelList, String[] ids, boolean isFavQuery, String isFavVal, int storyId) {
        return loadCommonModels(isTablet, commonModelList, ids, isFavQuery, isFavVal, storyId, false, false);
    }

    /**
     * The flag passed here becomes loadCommonModels' isHeaderRequired, while its isTrue argument
     * stays false, so the query never takes the single-id branch.
     */
    public int loadStoryListWithFlag(boolean isTablet, ArrayList<CommonModel> commonModelList, String[] ids, boolean isFavQuery, String isFavVal, int storyId, boolean isTrue) {
        return loadCommonModels(isTablet, commonModelList, ids, isFavQuery, isFavVal, storyId, false, isTrue);
    }

    /**
     * Reads common_data rows for the ids (only favourites when isFavQuery) into new entries, then
     * replaces storyLists only if at least one row was kept. With storyId above 0, one ad follows
     * that story and its index is returned; otherwise ads follow the 1st, 9th, 17th kept row and 0
     * is returned.
     */
    private int loadCommonModels(boolean isTablet, ArrayList<CommonModel> storyLists, String[] ids, boolean isFavQuery, String isFavVal, final int storyId, boolean isTrue, boolean isHeaderRequired) {
        Cursor cursor = queryCommonData(ids, isFavQuery, isTrue, storyId);
        int selectedIndex = 0;
        try {
            ArrayList<CommonModel> commonModelList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int counter = 0, adCounter = 0;
                int headerCounter = 0;
                do {
                    // The header entry uses model id -10 and the id of the first row read, and is
                    // added once, before that row is checked by the category 10 filter.
                    if (isHeaderRequired && headerCounter == 0) {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                        commonModel.setModelId(-10);
                        commonModelList.add(commonModel);
                        headerCounter = 1;
                    }
                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                    commonModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                    commonModel.setTitle("" + cursor.getString(cursor.getColumnIndex(commonTitleColumn)));
                    String optionC = "";
                    // For category 10 rows, isFavVal acts as a filter on option C: the row is kept
                    // when option C without paragraph tags equals it ignoring case, or when
                    // isFavVal is "all". Because && binds tighter than ||, "all" keeps the row
                    // even when option C is null.
                    if (commonModel.getCategoryId() == 10) {
                        String rawOptionC = cursor.getString(cursor.getColumnIndex(optionCColumn));
                        if (rawOptionC != null && removeParagraphTags(rawOptionC).equalsIgnoreCase(isFavVal) ||
                                isFavVal.equalsIgnoreCase("all")) {
                            optionC = "" + cursor.getString(cursor.getColumnIndex(optionCColumn));
                            optionC = removeParagraphTags(optionC);
                            commonModel.setOptionC(optionC);
                        } else {
                            // continue in a do-while jumps to cursor.moveToNext(), so a filtered
                            // row adds nothing and does not move headerCounter.
                            continue;
                        }
                    } else {
                        optionC = "" + cursor.getString(cursor.getColumnIndex(optionCColumn));
                        optionC = removeParagraphTags(optionC);
                        commonModel.setOptionC(optionC);
                    }
                    commonModel.setUpdatedAt(DateUtils.formatDate(cursor.getString(cursor.getColumnIndex(updatedAtColumn))));
                    commonModel.setSmallDescription("" + cursor.getString(cursor.getColumnIndex(smallDescriptionColumn)));
                    commonModel.setDescription("" + cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    // Categories 9 and 11 keep the question's paragraph tags; every other category
                    // has them stripped.
                    if (commonModel.getCategoryId() == 9 || commonModel.getCategoryId() == 11) {
                        commonModel.setOptionQuestion("" + cursor.getString(cursor.getColumnIndex(optionQuestionColumn)));
                    } else {
                        commonModel.setOptionQuestion("" + cursor.getString(cursor.getColumnIndex(optionQuestionColumn)));
                        commonModel.setOptionQuestion(removeParagraphTags(commonModel.getOptionQuestion()));
                    }
                    commonModel.setOptionType("" + cursor.getString(cursor.getColumnIndex(optionTypeColumn)));
                    commonModel.setOptionA("" + removeParagraphTags("" + cursor.getString(cursor.getColumnIndex(optionAColumn))));
                    commonModel.setOptionB("" + cursor.getString(cursor.getColumnIndex(optionBColumn)));
                    commonModel.setOptionD("" + cursor.getString(cursor.getColumnIndex(optionDColumn)));
                    commonModel.setOptionAns("" + cursor.getString(cursor.getColumnIndex(optionAnsColumn)));
                    if (cursor.getInt(cursor.getColumnIndex(isFavGamesColumn)) == 0) {
                        commonModel.setFav(false);
                    } else {
                        commonModel.setFav(true);
                    }

                    commonModelList.add(commonModel);

                    // headerCounter always equals the index where the next entry will be added, so
                    // saving it before the increments gives the story's position. With a header,
                    // the first row's story index is 1.
                    if (storyId > 0 && commonModel.getId() == storyId) {
                        selectedIndex = headerCounter;
                        headerCounter++;
                        commonModel = new CommonModel();
                        commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                        commonModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        commonModelList.add(commonModel);
                        adCounter = 1;
                    }
                    headerCounter++;
                    // Here adCounter is the spacing count and counter the number of ads placed,
                    // the reverse of the other loaders; the spacing is the same, with an ad after
                    // the 1st, 9th, 17th kept row.
                    if (storyId < 1 && adCounter % 8 == 0 && isAdSlot(isTablet, counter)) {
                        counter++;
                        CommonModel modelAd = new CommonModel();
                        modelAd.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        commonModelList.add(modelAd);
                        headerCounter++;
                        adCounter = 1;
                    } else {
                        adCounter++;
                    }
                } while (cursor.moveToNext());
            }
            // A query that keeps no row leaves the caller's list unchanged instead of emptying it.
            if (commonModelList.size() > 0) {
                storyLists.clear();
                storyLists.addAll(commonModelList);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return selectedIndex;
    }

    /**
     * Plain or favourites-only query over the given category ids, without the single-id filter.
     */
    private Cursor queryCommonData(String[] ids, Boolean isFavQuery) {
        return queryCommonData(ids, isFavQuery, false, 0);
    }

    /**
     * All three forms bind ids to the IN placeholders, skip rows with an empty title and sort by
     * id descending. isTrue picks the single row whose id is videoId, and isFavQuery picks rows
     * whose is_fav is '1'; isTrue wins when both are set.
     */
    private Cursor queryCommonData(String[] ids, Boolean isFavQuery, boolean isTrue, int videoId) {
        String selectQuery;
        if (isTrue) {
            selectQuery = String.format("select * from " + commonDataTable +
                    " where " + categoryIdColumn + " IN (" + buildPlaceholders(ids.length) + " ) AND " +
                    commonTitleColumn + "!='' AND " + commonIdColumn + "='" + videoId +
                    "' ORDER BY " + commonIdColumn + " DESC");
        } else if (isFavQuery) {
            selectQuery = String.format("select * from " + commonDataTable +
                    " where " + categoryIdColumn + " IN (" + buildPlaceholders(ids.length) + " ) AND " +
                    commonTitleColumn + "!='' AND " + isFavGamesColumn + "='1' ORDER BY " + commonIdColumn + " DESC");
        } else {
            selectQuery = "select * from " + commonDataTable +
                    " where " + categoryIdColumn + " IN (" + buildPlaceholders(ids.length) + " ) AND " +
                    commonTitleColumn + "!='' ORDER BY " + commonIdColumn + " DESC";
        }
        // The number of placeholders equals ids.length, so the array binds one value to each; an
        // empty array fails in buildPlaceholders before the query runs.
        return database.rawQuery(selectQuery, ids);
    }

    /**
     * Builds the "?" list for an IN clause, for example 3 gives "?,?,?". The capacity of 2n-1 fits
     * n marks and n-1 commas exactly.
     */
    private String buildPlaceholders(int length) {
        if (length < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(length * 2 - 1);
            sb.append("?");
            for (int i = 1; i < length; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Joins values with commas without quoting, for example {"4", "7"} gives "4,7"; an empty array
     * gives "".
     */
    private String joinValues(String[] values) {
        StringBuilder joinedValues = new StringBuilder();
        if (values.length > 0) {
            joinedValues.append(values[0]);
            for (int i = 1; i < values.length; i++) {
                joinedValues.append(",").append(values[i]);
            }
        }
        return joinedValues.toString();
    }

    /**
     * Replaces the caller's list with favourite common_data rows of the given categories, an ad
     * after the 1st, 9th, 17th row. With no favourites the list is left as it was; the is_fav flag
     * itself is not copied to the entries.
     */
    public void loadFavorites(boolean isTablet, ArrayList<CommonModel> commonModelList, String[] ids) {
        Cursor cursor = queryFavorites(ids);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                commonModelList.clear();
                cursor.moveToFirst();
                int counter = 0, adCounter = 0;
                do {
                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                    commonModel.setTitle("" + cursor.getString(cursor.getColumnIndex(commonTitleColumn)));
                    commonModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                    commonModel.setUpdatedAt("" + cursor.getString(cursor.getColumnIndex(updatedAtColumn)));
                    commonModel.setSmallDescription("" + cursor.getString(cursor.getColumnIndex(smallDescriptionColumn)));
                    commonModel.setDescription("" + cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    commonModel.setOptionQuestion("" + cursor.getString(cursor.getColumnIndex(optionQuestionColumn)));
                    commonModel.setOptionQuestion(removeParagraphTags(commonModel.getOptionQuestion()));
                    commonModel.setOptionType("" + cursor.getString(cursor.getColumnIndex(optionTypeColumn)));
                    commonModel.setOptionA("" + cursor.getString(cursor.getColumnIndex(optionAColumn)));
                    commonModel.setOptionA(removeParagraphTags(commonModel.getOptionA()));
                    commonModel.setOptionB("" + cursor.getString(cursor.getColumnIndex(optionBColumn)));
                    commonModel.setOptionC("" + cursor.getString(cursor.getColumnIndex(optionCColumn)));
                    commonModel.setOptionD("" + cursor.getString(cursor.getColumnIndex(optionDColumn)));
                    commonModel.setOptionAns("" + cursor.getString(cursor.getColumnIndex(optionAnsColumn)));

                    commonModelList.add(commonModel);
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        CommonModel modelAd = new CommonModel();
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelAd.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                        commonModelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Selects rows of the given categories whose is_fav is '1' and whose title is not empty,
     * newest id first.
     */
    private Cursor queryFavorites(String[] ids) {
        String selectQuery = String.format("select * from " + commonDataTable +
                " where " + categoryIdColumn + " IN (" + buildPlaceholders(ids.length) + " ) AND " +
                commonTitleColumn + "!='' AND " + isFavGamesColumn + "='1'  ORDER BY " + commonIdColumn + " DESC");
        return database.rawQuery(selectQuery, ids);
    }

    /**
     * Returns at most the ten newest ids per query among rows of these categories whose title is
     * empty, which fetchLatestEmptyIds reads.
     */
    private Cursor queryEmptyTitleRows(String[] ids) {
        String selectQuery = String.format("select * from " + commonDataTable +
                " where " + categoryIdColumn + " IN (" + buildPlaceholders(ids.length) + " ) AND " +
                commonTitleColumn + " = '' ORDER BY " + commonIdColumn + " DESC LIMIT 10 ");
        return database.rawQuery(selectQuery, ids);
    }

    /**
     * Returns the ids of rows in the given categories with a real title, optionally only those
     * whose option C contains optionFormat. The value is bound as a parameter with % on each side,
     * so "abc" matches "xabcx".
     */
    private Cursor queryIdsWithOption(String[] ids, String id, String optionFormat) throws Exception {
        boolean hasOption = !LearningUtils.isEmptyString(optionFormat);
        String optionSelectString = hasOption ? " AND " + optionCColumn + " LIKE ?" : "";
        // id only chooses the order: "DESC" in any case and with spaces trimmed gives descending,
        // and any other value, including null, gives ascending.
        String sortOrder = "DESC".equalsIgnoreCase(id == null ? "" : id.trim()) ? "DESC" : "ASC";
        String selectQuery = "select " + commonIdColumn + " from " + commonDataTable +
                " where " + categoryIdColumn + " IN (" + buildPlaceholders(ids.length) + " ) AND " +
                commonTitleColumn + "!='NULL' AND " + commonTitleColumn + " != ''" + optionSelectString + " ORDER BY " + commonIdColumn + " " + sortOrder;
        // One slot per category id, plus one for the LIKE pattern when a filter is given, placed
        // last to match the order of the ? marks in the query.
        String[] selectionArgs = new String[ids.length + (hasOption ? 1 : 0)];
        System.arraycopy(ids, 0, selectionArgs, 0, ids.length);
        if (hasOption) {
            selectionArgs[ids.length] = "%" + optionFormat + "%";
        }
        return database.rawQuery(selectQuery, selectionArgs);
    }

    /**
     * Reads the whole category table. Fills subCategoryIdArray with sub_cat_id to cat_id and
     * returns sub_cat_id to title; when a sub_cat_id appears twice, the later row wins in both.
     */
    public HashMap<Integer, String> loadCategoryMap(SparseIntArray subCategoryIdArray) {
        Cursor cursor = database.query(catTable, null, null, null, null, null, null);
        HashMap<Integer, String> catMap = new HashMap<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int subCatId = cursor.getInt(cursor.getColumnIndex("sub_cat_id"));
                    int catId = cursor.getInt(cursor.getColumnIndex("cat_id"));
                    String title = cursor.getString(cursor.getColumnIndex(commonTitleColumn));
                    catMap.put(subCatId, title);
                    subCategoryIdArray.put(subCatId, catId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return catMap;
    }

    /**
     * Stores each question under the given mock test id, then marks that test downloaded. A
     * non-numeric question id throws, ending the loop, yet markDownloaded still runs afterwards.
     */
    public Void saveMockTestQuestions(List<MockTestBean> articleBeen, int id) {
        try {
            for (MockTestBean article : articleBeen) {
                ContentValues values = new ContentValues();
                values.put(commonIdColumn, Integer.parseInt(article.getId()));
                values.put("mock_test_id", id);
                values.put("que", article.getOptionQuestion());
                // The short description is preferred, and the full description is used only when
                // it is empty.
                String description = article.getSmall_description();
                if (LearningUtils.isEmptyString(description))
                    description = article.getDescription();
                values.put("desc", description);
                values.put("opt_a", article.getOptionA());
                values.put("opt_b", article.getOptionB());
                values.put("opt_c", article.getOptionC());
                values.put("opt_d", article.getOptionD());
                values.put("ans", article.getOptionAns());
                long row = database.insert(articleTable, null, values);
                Log.d("jordan", "insert " + row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop even on failure, so the is_downloaded flag does not prove every
        // question was stored; getDownloadedMockTestId checks for question rows instead.
        markDownloaded("is_downloaded", id);
        return null;
    }

    /**
     * Strips every CRLF pair and every <p> and </p> tag, for example "<p>Hi</p>\r\n" becomes "Hi".
     * Null or empty input is returned unchanged, so callers that prefix "" get the text "null"
     * back for null columns.
     */
    private String removeParagraphTags(String s) {

        if (!TextUtils.isEmpty(s)) {
            if (s.contains("\r\n")) {
                s = s.replaceAll("\r\n", "");
            }
            if (s.contains("<p>")) {
                s = s.replaceAll("<p>", "").replaceAll("</p>", "");
            }
        }


        return s;
    }

    /**
     * Sets the given flag column to 1 for one mock test. column names a column in mock_test_list,
     * such as is_downloaded; a failure is only printed.
     */
    public Void markDownloaded(String column, int id) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(column, 1);
            database.update(mockTestTable, cv, commonIdColumn + "=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the id of the mock test with the given title if its questions are stored, 0 otherwise.
     */
    public int getDownloadedMockTestId(String title) {
        // Quotes are stripped here because saveMockTests stored titles the same way, so the lookup
        // matches the stored form.
        String storedTitle = removeQuotes(title);
        Cursor cursor = database.query(mockTestTable, null, commonTitleColumn + "=?", new String[]{storedTitle}, null, null, null);
        int downloadedId = 0;
        int mockTestId = 0;
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                mockTestId = cursor.getInt(cursor.getColumnIndex(commonIdColumn));
                // A test counts as downloaded only when at least one question row exists for its
                // id.
                Cursor questionCursor = database.query(articleTable, null, "mock_test_id=" + mockTestId, null, null, null, null);
                if (questionCursor != null && questionCursor.getCount() > 0 && questionCursor.moveToFirst()) {
                    downloadedId = mockTestId;
                }
                if (questionCursor != null) {
                    questionCursor.close();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an error the found test id is returned even when its questions were not checked.
            return mockTestId;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return downloadedId;
    }

    /**
     * Reads one mock test's questions in the order the table returns them, stripping paragraph
     * tags from the question, answer and options but not the description.
     */
    public ArrayList<MockTestBean> loadMockTestQuestions(int id) {
        ArrayList<MockTestBean> articleBeens = new ArrayList<>();
        Cursor c = database.query(articleTable, null, "mock_test_id=" + id, null, null, null, null);
        try {
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        MockTestBean article = new MockTestBean();
                        article.setDescription(c.getString(c.getColumnIndex("desc")));
                        String question = removeParagraphTags(c.getString(c.getColumnIndex("que")));
                        article.setOptionQuestion(question);
                        article.setOptionAns(removeParagraphTags(c.getString(c.getColumnIndex("ans"))));
                        article.setOptionA(removeParagraphTags(c.getString(c.getColumnIndex("opt_a"))));
                        article.setOptionB(removeParagraphTags(c.getString(c.getColumnIndex("opt_b"))));
                        article.setOptionC(removeParagraphTags(c.getString(c.getColumnIndex("opt_c"))));
                        article.setOptionD(removeParagraphTags(c.getString(c.getColumnIndex("opt_d"))));
                        articleBeens.add(article);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return articleBeens;
    }

    /**
     * Inserts each mock test whose id is not yet stored and leaves existing rows, with their
     * flags, unchanged. title is UNIQUE, so a new id carrying an already stored title is rejected
     * and insert returns -1.
     */
    public Void saveMockTests(List<MockBean> mockBeen, int catId) {
        for (MockBean mock : mockBeen) {
            Cursor c = database.query(mockTestTable, null, commonIdColumn + "=" + Integer.parseInt(mock.getId()), null, null, null, null);
            try {
                // A null or empty cursor both mean the id is new. A non-numeric id throws here and
                // only that test is skipped.
                if (c == null || c.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put(commonIdColumn, Integer.parseInt(mock.getId()));
                    values.put("sub_cat_id", Integer.parseInt(mock.getCategoryId()));
                    values.put("cat_id", catId);
                    String title = mock.getTitle();
                    // Titles are stored without single quotes so getDownloadedMockTestId, which
                    // strips them the same way, can find them.
                    title = removeQuotes(title);
                    values.put(commonTitleColumn, title);
                    long row = database.insert(mockTestTable, null, values);
                    Log.d("jordan", "insert " + row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return null;
    }

    /**
     * Removes every single quote, for example "Let's go" becomes "Lets go". A null title throws
     * NullPointerException.
     */
    private String removeQuotes(String s) {
        String str = s;
        if (str.contains("'"))
            str = str.replaceAll("'", "");
        return str;
    }

    /**
     * Upserts the subjects under classId: update by id, insert when no row changed. An exception
     * stops the loop and is only logged.
     */
    public void saveSubjects(final List<SubjectModel> subjects, final int classId) {
        try {
            for (SubjectModel mSubject : subjects) {
                ContentValues values = new ContentValues();
                values.put(subjectsIdColumn, mSubject.getId());
                values.put(subjectTitleColumn, mSubject.getTitle());
                values.put(classIdColumn, classId);
                int row = database.update(subjectsTable, values, subjectsIdColumn + "=" + mSubject.getId(), null);
                if (row == 0) {
                    database.insert(subjectsTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * With isBook, lists the class's subjects that have at least one cached book, each subject
     * once; otherwise lists all the class's subjects ordered by id. Ads follow the 1st, 9th, 17th
     * subject, and the caller's list is always cleared and refilled, even to empty.
     */
    public void loadSubjects(final Context context, final boolean isTablet, final ArrayList<SubjectModel> subjects, final int classId, Boolean isBook) {
        ArrayList<SubjectModel> mSubjects = new ArrayList<>();
        ArrayList<String> DowloadedSub = new ArrayList<>();
        List<String> filenames = FileUtils.listCachedFiles(context);


        Cursor cursor;
        int counter = 0;
        int adCounter = 0;
        if (isBook) {
            mSubjects.clear();
            // The join yields one row per book, so a subject appears once per book; the title list
            // below keeps only its first cached match.
            String sql = "SELECT a.*,b." + pdfColumn + " FROM " + subjectsTable +
                    " a INNER JOIN " + booksTable + " b ON a." + subjectsIdColumn + "=b." + bookSubjectIdColumn + " WHERE a." + classIdColumn + "=?";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(classId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int currentAdCounter = 0;
                do {
                    if (filenames != null && filenames.size() > 0) {
                        // Subjects are told apart by title, so two subjects with the same title in
                        // one class collapse into one entry.
                        if (!DowloadedSub.contains(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)))) {
                            if (filenames.contains(cursor.getString(cursor.getColumnIndex(pdfColumn)))) {
                                SubjectModel subject = new SubjectModel();
                                subject.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                                subject.setCounter("" + (++counter));
                                subject.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                                DowloadedSub.add(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                                mSubjects.add(subject);
                                if (currentAdCounter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                                    adCounter++;
                                    SubjectModel modelAd = new SubjectModel();
                                    modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                                    modelAd.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                                    mSubjects.add(modelAd);
                                    currentAdCounter = 1;
                                } else {
                                    currentAdCounter++;
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } else {

            // Ordered by id ascending, and no cached file check is made in this branch.
            cursor = database.query(subjectsTable, null, classIdColumn + " = " + classId, null, null, null, subjectsIdColumn);
            if (cursor != null && cursor.getCount() > 0) {
                int currentAdCounter = 0;
                cursor.moveToFirst();
                do {
                    SubjectModel subject = new SubjectModel();
                    subject.setCounter("" + (++counter));
                    subject.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                    subject.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                    mSubjects.add(subject);
                    if (currentAdCounter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        SubjectModel modelAd = new SubjectModel();
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelAd.setId(cursor.getInt(cursor.getColumnIndex(subjectsIdColumn)));
                        mSubjects.add(modelAd);
                        currentAdCounter = 1;
                    } else {
                        currentAdCounter++;
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        subjects.clear();
        subjects.addAll(mSubjects);
    }

    /**
     * Upserts common_data rows by id. is_fav is not among the values, so an update keeps the
     * user's favourite flag. An exception stops the loop and is only logged.
     */
    public Void saveCommonData(final List<CommonModel> commonModels) {
        try {
            for (CommonModel model : commonModels) {
                ContentValues values = new ContentValues();
                values.put(commonIdColumn, model.getId());
                values.put(commonTitleColumn, model.getTitle());
                values.put(categoryIdColumn, model.getCategoryId());
                values.put(updatedAtColumn, model.getUpdatedAt());
                values.put(smallDescriptionColumn, model.getSmallDescription());
                values.put(descriptionColumn, model.getDescription());
                values.put(optionQuestionColumn, model.getOptionQuestion());
                values.put(optionTypeColumn, model.getOptionType());
                values.put(optionAColumn, model.getOptionA());
                values.put(optionBColumn, model.getOptionB());
                values.put(optionCColumn, model.getOptionC());
                values.put(optionDColumn, model.getOptionD());
                values.put(optionAnsColumn, model.getOptionAns());
                int row = database.update(commonDataTable, values, commonIdColumn + "=" + model.getId(), null);
                if (row == 0) {
                    database.insert(commonDataTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }

        return null;
    }

    /**
     * Returns which of the comma-separated ids exist in common_data. "3, 5,9" is split and trimmed
     * to "3", "5", "9" and bound as three parameters; an empty string gives one empty value that
     * matches nothing, and null is caught and yields an empty list.
     */
    public List<Integer> getIdsIn(String inValueString) {
        List<Integer> intArray = new ArrayList<>();
        try {
            String[] inValues = inValueString.split(",");
            for (int i = 0; i < inValues.length; i++) {
                inValues[i] = inValues[i].trim();
            }
            String query = commonIdColumn + " IN ( " + buildPlaceholders(inValues.length) + " ) ";
            Cursor cursor = database.query(commonDataTable, null, query, inValues, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        intArray.add(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intArray;
    }

    /**
     * Inserts one common_data row without the update-first step; a failing insert, such as an id
     * clash, is printed and skipped.
     */
    public void insertCommonData(CommonModel model) {
        try {
            ContentValues values = new ContentValues();
            values.put(commonIdColumn, model.getId());
            values.put(commonTitleColumn, model.getTitle());
            values.put(categoryIdColumn, model.getCategoryId());
            values.put(updatedAtColumn, model.getUpdatedAt());
            values.put(smallDescriptionColumn, model.getSmallDescription());
            values.put(descriptionColumn, model.getDescription());
            values.put(optionQuestionColumn, model.getOptionQuestion());
            values.put(optionTypeColumn, model.getOptionType());
            values.put(optionAColumn, model.getOptionA());
            values.put(optionBColumn, model.getOptionB());
            values.put(optionCColumn, model.getOptionC());
            values.put(optionDColumn, model.getOptionD());
            values.put(optionAnsColumn, model.getOptionAns());
            try {
                database.insertOrThrow(commonDataTable, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * Returns the ids of up to ten newest untitled rows in the categories as strings, or null when
     * there are none. ids must hold at least one element: ids[0] is read for the event before the
     * query.
     */
    public String[] fetchLatestEmptyIds(String[] ids) {
        String[] emptyIds = null;
        StringHelper.trackEvent("fetchLatestEmptyIds pre", ids[0] + " #");
        Cursor cursor = queryEmptyTitleRows(ids);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // The array is sized to the row count, so it holds exactly the ids read.
                emptyIds = new String[cursor.getCount()];
                cursor.moveToFirst();
                int counter = 0;
                StringHelper.trackEvent("fetchLatestEmptyIds", cursor.getInt(cursor.getColumnIndex(categoryIdColumn)) + " #");
                do {
                    emptyIds[counter++] = "" + cursor.getInt(cursor.getColumnIndex(commonIdColumn));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return emptyIds;
    }

    /**
     * Same as the filtered form with no option filter.
     */
    public int findFirstId(String[] ids, String id) {
        return findFirstIdWithFilter(ids, id, null);
    }

    /**
     * Returns the first id in the chosen order: the largest when id is "DESC", otherwise the
     * smallest. Any failure, or no matching row, gives 0.
     */
    public int findFirstIdWithFilter(String[] ids, String id, String optionFormat) {
        int firstvalue = 0;
        try {
            Cursor cursor = queryIdsWithOption(ids, id, optionFormat);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        firstvalue = cursor.getInt(cursor.getColumnIndex(commonIdColumn));
                    }
                } catch (Exception e) {
                    return 0;
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            return firstvalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Replaces videosList with the titled rows of the categories, newest id first, with an ad
     * after the 1st, 9th, 17th row. Returns the list index of the row whose id is videoId, or 0
     * when absent; an error ends loading and keeps what was added.
     */
    public int loadCategoryItems(boolean isTablet, ArrayList<CommonModel> videosList, String[] ids, int videoId) {
        int selectedIndex = 0;
        Cursor cursor = queryCommonData(ids, false);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                videosList.clear();
                cursor.moveToFirst();
                int counter = 0, adCounter = 0, adsAdded = 0;
                do {
                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                    commonModel.setTitle(cursor.getString(cursor.getColumnIndex(commonTitleColumn)));
                    commonModel.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                    commonModel.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAtColumn)));
                    commonModel.setSmallDescription(cursor.getString(cursor.getColumnIndex(smallDescriptionColumn)));
                    commonModel.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    commonModel.setOptionQuestion(cursor.getString(cursor.getColumnIndex(optionQuestionColumn)));
                    commonModel.setOptionType(cursor.getString(cursor.getColumnIndex(optionTypeColumn)));
                    commonModel.setOptionA(cursor.getString(cursor.getColumnIndex(optionAColumn)));
                    commonModel.setOptionB(cursor.getString(cursor.getColumnIndex(optionBColumn)));
                    commonModel.setOptionC(cursor.getString(cursor.getColumnIndex(optionCColumn)));
                    commonModel.setOptionD(cursor.getString(cursor.getColumnIndex(optionDColumn)));
                    commonModel.setOptionAns(cursor.getString(cursor.getColumnIndex(optionAnsColumn)));
                    if (cursor.getInt(cursor.getColumnIndex(isFavGamesColumn)) == 0) {
                        commonModel.setFav(false);
                    } else {
                        commonModel.setFav(true);
                    }
                    videosList.add(commonModel);
                    // counter counts ads as well as rows, so it is the row's real index. With an
                    // ad after the first row, the second row is at index 2.
                    if (commonModel.getId() == videoId) {
                        selectedIndex = counter;
                    }
                    counter++;
                    // adCounter spaces the ads and adsAdded caps them through isAdSlot.
                    if (adCounter % 8 == 0 && isAdSlot(isTablet, adsAdded)) {
                        adsAdded++;
                        CommonModel modelAd = new CommonModel();
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelAd.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                        videosList.add(modelAd);
                        counter++;
                        adCounter = 1;
                    } else {
                        adCounter++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return selectedIndex;
    }

    /**
     * Sets is_fav to val for one common_data row; the row count is sent as an event and failures
     * are ignored.
     */
    public Void updateFavourite(final int Id, final int val) {
        ContentValues values = new ContentValues();
        values.put(isFavGamesColumn, val);
        try {
            int row = database.update(commonDataTable, values, commonIdColumn + "=" + Id, null);
            StringHelper.trackEvent("Update ", "" + row);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Returns the stored is_fav value of one row, or 0 when the id is absent or the read fails.
     */
    public int getFavouriteFlag(int Id) {
        Cursor cursor = database.query(
                commonDataTable,
                new String[]{isFavGamesColumn},
                commonIdColumn + "=" + Id,
                null,
                null,
                null,
                null
        );
        int value = 0;
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                value = cursor.getInt(cursor.getColumnIndex(isFavGamesColumn));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Returns the largest (isLast) or smallest id among online conversations of the category. The
     * aggregate is aliased to id so the usual column lookup finds it; with no matching rows the
     * aggregate row holds NULL.
     */
    public int findEdgeConversationId(final Boolean isLast, final int categoryId) {
        int id = 0;
        String selectQuery = isLast ?
                "SELECT max(" + idColumn + ") as id FROM " + onlineConversationTable + " WHERE " + categoryIdColumn + " = " + categoryId :
                "SELECT min(" + idColumn + ") as id FROM " + onlineConversationTable + " WHERE " + categoryIdColumn + " = " + categoryId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex(idColumn));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Same max or min lookup on any table, comparing the given column with categoryId; the id
     * column is always named id.
     */
    public int findEdgeIdInTable(final Boolean isLast, int categoryId, String table, String column) {
        int id = 0;
        try {
            String selectQuery = isLast ?
                    "SELECT max(" + idColumn + ") as id FROM " + table + " WHERE " + column + " = " + categoryId :
                    "SELECT min(" + idColumn + ") as id FROM " + table + " WHERE " + column + "  = " + categoryId;
            Cursor cursor = database.rawQuery(selectQuery, null);
            try {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex(idColumn));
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

    /**
     * Upserts online conversation rows by id. Question and type columns are not written, so
     * updates keep their stored values.
     */
    public void saveConversationData(final List<CommonModel> commonModels) {
        try {
            for (CommonModel model : commonModels) {
                ContentValues values = new ContentValues();
                values.put(commonIdColumn, model.getId());
                values.put(commonTitleColumn, model.getTitle());
                values.put(categoryIdColumn, model.getCategoryId());
                values.put(updatedAtColumn, model.getUpdatedAt());
                values.put(smallDescriptionColumn, model.getSmallDescription());
                values.put(descriptionColumn, model.getDescription());
                values.put(optionAColumn, model.getOptionA());
                values.put(optionBColumn, model.getOptionB());
                values.put(optionCColumn, model.getOptionC());
                values.put(optionDColumn, model.getOptionD());
                values.put(optionAnsColumn, model.getOptionAns());
                int row = database.update(onlineConversationTable, values, commonIdColumn + "=" + model.getId(), null);
                if (row == 0) {
                    database.insert(onlineConversationTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }

    }

    /**
     * Groups rows by title so each title appears once, ordered newest id first, with an ad after
     * the 1st, 9th, 17th title. The list is replaced only when rows exist.
     */
    public void loadConversationsByCategory(boolean isTablet, List<ConversationListModel> conversations, int id) {
        List<ConversationListModel> modelList = new ArrayList<>();
        // The GROUP BY argument is the title column, so rows sharing a title collapse to one list
        // entry; loadMessagesByTitle later expands that title.
        Cursor cursor = database.query(onlineConversationTable, null, categoryIdColumn + " = " + id + " AND " + commonTitleColumn + "!=''", null, commonTitleColumn, null, idColumn + " DESC");
        try {
            if (cursor.moveToFirst()) {
                int adCounter = 0;
                int counter = 0;
                do {
                    modelList.add(new ConversationListModel(cursor.getInt(cursor.getColumnIndex(commonIdColumn)),
                            cursor.getString(cursor.getColumnIndex(commonTitleColumn)), cursor.getInt(cursor.getColumnIndex(categoryIdColumn)),
                            DateUtils.formatDate(cursor.getString(cursor.getColumnIndex(updatedAtColumn)))));
                    if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                        adCounter++;
                        ConversationListModel modelAd = new ConversationListModel(cursor.getInt(cursor.getColumnIndex(commonIdColumn)),
                                "", 0, "");
                        modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        modelList.add(modelAd);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
                conversations.clear();
                conversations.addAll(modelList);
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Appends the messages of every row with this title, oldest id first. Each row yields up to
     * two messages: side 1 from options A and B with small_description, and side 2 from options C
     * and D with option_ans.
     */
    public ArrayList<Message> loadMessagesByTitle(String title, ArrayList<Message> messages) {
        String selectQuery = String.format("select * from " + onlineConversationTable
                + " where title=? ORDER BY " + commonIdColumn + " ASC");
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(commonIdColumn));
                    String question = cursor.getString(cursor.getColumnIndex(commonTitleColumn));
                    String answer = "" + cursor.getString(cursor.getColumnIndex(smallDescriptionColumn));
                    answer = removeParagraphTags(answer);
                    String optionA = "" + cursor.getString(cursor.getColumnIndex(optionAColumn));
                    optionA = removeParagraphTags(optionA);
                    String optionB = "" + cursor.getString(cursor.getColumnIndex(optionBColumn));
                    optionB = removeParagraphTags(optionB);
                    String optionC = "" + cursor.getString(cursor.getColumnIndex(optionCColumn));
                    optionC = removeParagraphTags(optionC);
                    String optionD = "" + cursor.getString(cursor.getColumnIndex(optionDColumn));
                    optionD = removeParagraphTags(optionD);
                    String description = "" + cursor.getString(cursor.getColumnIndex(optionAnsColumn));
                    description = removeParagraphTags(description);
                    // A side is added only when one of its two texts is non-empty after tag
                    // stripping.
                    if (!TextUtils.isEmpty(optionA) || !TextUtils.isEmpty(optionB)) {
                        Message message = new Message(id, 1, optionA, optionB, answer);
                        messages.add(message);
                    }
                    if (!TextUtils.isEmpty(optionC) || !TextUtils.isEmpty(optionD)) {
                        Message message = new Message(id, 2, optionC, optionD, description);
                        messages.add(message);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Returns up to the ten newest untitled conversation ids in the category as strings, or null
     * when none exist.
     */
    public String[] getEmptyConversationIds(int categoryId) {
        String[] emptyIds = null;
        String selectQuery = "select " + commonIdColumn + " from " + onlineConversationTable +
                " where " + categoryIdColumn + " =" + categoryId + " AND " + commonTitleColumn + " = '' ORDER BY " + commonIdColumn + " DESC LIMIT 10 ";
        String sql = String.format(selectQuery);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                emptyIds = new String[cursor.getCount()];
                cursor.moveToFirst();
                int counter = 0;
                do {
                    emptyIds[counter++] = "" + cursor.getInt(cursor.getColumnIndex(commonIdColumn));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return emptyIds;
    }

    /**
     * item is the category id as text, bound as a parameter. Replaces the list with one entry per
     * row holding its description, with ads after the 1st, 9th, 17th row, and returns the index of
     * selectedId's entry, or 0. No rows leaves the list unchanged.
     */
    public int loadConversationOptions(boolean isTablet, ArrayList<CommonModel> commonModelList, String item, int selectedId) {

        String selectQuery = "select * from " + onlineConversationTable +
                " where " + categoryIdColumn + "= ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{item});
        int selectedIndex = 0;
        try {
            if (cursor == null || cursor.getCount() <= 0) {
                return selectedIndex;
            }
            commonModelList.clear();
            cursor.moveToFirst();
            int counter = 0, adCounter = 0;
            int headerCounter = 0;
            do {
                CommonModel commonModel = new CommonModel();
                commonModel.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                commonModel.setOptionQuestion(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                commonModel.setOptionA("a");
                commonModelList.add(commonModel);
                // headerCounter counts ads too, so it is the entry's real position in the list.
                if (commonModel.getId() == selectedId) {
                    selectedIndex = headerCounter;
                }
                headerCounter++;
                if (counter % 8 == 0 && isAdSlot(isTablet, adCounter)) {
                    adCounter++;
                    CommonModel modelAd = new CommonModel();
                    modelAd.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    modelAd.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                    commonModelList.add(modelAd);
                    headerCounter++;
                    counter = 1;
                } else {
                    counter++;
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return selectedIndex;
    }

    /**
     * Inserts levels under cat_id with "Level" removed from titles. id is the table's primary key,
     * so an already stored level makes insert return -1 and the loop goes on.
     */
    public void saveGameLevels(List<IdBean> levels, int cat_id) {
        try {
            for (IdBean level : levels) {
                ContentValues values = new ContentValues();
                // Only the word and surrounding spaces go: "Level 3" is stored as "3", so
                // loadGameLevels can compare titles with numbers.
                values.put(titleColumn, level.getTitle().replaceAll("Level", "").trim());
                values.put(idColumn, level.getId());
                values.put(subcatIdColumn, cat_id);
                database.insert(gameLevelsTable, null, values);
            }

        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * Lists the levels of subcat completed_id in table order. Levels are forced open up to and
     * including the one titled one above the value stored under completed_level; later levels use
     * their stored is_open.
     */
    public void loadGameLevels(ArrayList<GameLevel> levelArrayList, int completed_id, String completed_level) {
        ArrayList<GameLevel> mLevels = new ArrayList<>();
        String selectQuery = "select * from " + gameLevelsTable + " where " + subcatIdColumn + " = " + completed_id;
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            boolean isOpen = true;
            // A stored "2" gives "3": with titles 1 to 5, levels 1, 2 and 3 are open and 4 and 5
            // keep their stored value. A non-numeric stored value throws, is logged, and the list
            // stays unchanged.
            String calculate_level = "" + (Integer.parseInt(PrefUtils.getStringOrZero(context, completed_level)) + 1);
            if (cursor.moveToFirst()) {
                do {
                    GameLevel level = new GameLevel();
                    level.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    String level_title = cursor.getString(cursor.getColumnIndex(titleColumn));
                    if (isOpen) {
                        level.setIs_open(1);
                    } else {
                        level.setIs_open(cursor.getInt(cursor.getColumnIndex(isOpenColumn)));
                    }

                    level.setIs_finish(cursor.getInt(cursor.getColumnIndex(ifFinishColumn)));
                    level.setTitle(level_title);
                    mLevels.add(level);
                    // The flag flips after the matching level is added, so that level itself is
                    // still open.
                    if (calculate_level.equalsIgnoreCase(level_title)) {
                        isOpen = false;
                    }
                } while (cursor.moveToNext());
                levelArrayList.clear();
                levelArrayList.addAll(mLevels);
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Counts rows of the table whose is_played is 0 and whose key column equals value, returning 0
     * when none match. table and key are joined into the SQL text, not bound.
     */
    public int countUnplayed(String table, String key, int value) {
        String countQuery = "Select * from " + table + " where " + isPlayedColumn + "='" + 0 + "' AND " + key + " = " + value;
        Cursor cursor = database.rawQuery(countQuery, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return 0;
        }
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Upserts game rows into the named table by id. The answer description goes into option_type;
     * is_played, is_fav and the score columns are not written, so updates keep them.
     */
    public Void saveGames(List<GameData> quizs, String tabel) {
        try {
            for (GameData quiz : quizs) {
                ContentValues values = new ContentValues();
                values.put(idColumn, quiz.getId());
                values.put(titleColumn, quiz.getTitle());
                values.put(categoryIdColumn, quiz.getCategoryId());
                values.put(updatedAtColumn, quiz.getUpdatedAt());
                values.put(smallDescriptionColumn, quiz.getSmallDescription());
                values.put(descriptionColumn, quiz.getDescription());
                values.put(optionTypeColumn, quiz.getAnswerDescription());
                values.put(optionQuestionColumn, quiz.getOptionQuestion());
                values.put(optionAColumn, quiz.getOption1());
                values.put(optionBColumn, quiz.getOption2());
                values.put(optionCColumn, quiz.getOption3());
                values.put(optionDColumn, quiz.getOption4());
                values.put(optionAnsColumn, quiz.getOptionAnswer());
                int row = database.update(tabel, values, commonIdColumn + "=" + quiz.getId(), null);
                if (row == 0) {
                    database.insert(tabel, null, values);
                }
            }

        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
        return null;
    }

    /**
     * Replaces the list with the unplayed games of a category, with no ad entries. No rows leaves
     * it unchanged; option A alone has paragraph tags removed. The result is always null.
     */
    public Void loadUnplayedGames(ArrayList<CommonModel> quizs, int cat_id) {
        ArrayList<CommonModel> mQuizs = new ArrayList<>();
        String query = String.format("select * from " + gamesTable + " where " +
                categoryIdColumn + " = " + cat_id + " AND " + isPlayedColumn + "='" + 0 + "'");
        Cursor cursor = database.rawQuery(query, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CommonModel quiz = new CommonModel();
                    quiz.setId(cursor.getInt(cursor.getColumnIndex(commonIdColumn)));
                    quiz.setTitle("" + cursor.getString(cursor.getColumnIndex(commonTitleColumn)));
                    quiz.setCategoryId(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                    quiz.setScore(cursor.getInt(cursor.getColumnIndex(isScoreColumn)));
                    quiz.setMaxScore(cursor.getInt(cursor.getColumnIndex(isMaxScoreColumn)));
                    quiz.setUpdatedAt(DateUtils.formatDate(cursor.getString(cursor.getColumnIndex(updatedAtColumn))));
                    quiz.setSmallDescription("" + cursor.getString(cursor.getColumnIndex(smallDescriptionColumn)));
                    quiz.setDescription("" + cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    quiz.setOptionQuestion("" + cursor.getString(cursor.getColumnIndex(optionQuestionColumn)));
                    quiz.setOptionType("" + cursor.getString(cursor.getColumnIndex(optionTypeColumn)));
                    quiz.setOptionA("" + cursor.getString(cursor.getColumnIndex(optionAColumn)));
                    quiz.setOptionA(removeParagraphTags(quiz.getOptionA()));
                    quiz.setOptionB("" + cursor.getString(cursor.getColumnIndex(optionBColumn)));
                    quiz.setOptionC("" + cursor.getString(cursor.getColumnIndex(optionCColumn)));
                    quiz.setOptionD("" + cursor.getString(cursor.getColumnIndex(optionDColumn)));
                    quiz.setOptionAns("" + cursor.getString(cursor.getColumnIndex(optionAnsColumn)));
                    mQuizs.add(quiz);
                } while (cursor.moveToNext());
                quizs.clear();
                quizs.addAll(mQuizs);
            }
        } catch (Exception e) {
            Log.d(logTag, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Static, so it uses the shared handle directly. The first column is always set, the second
     * and third only when their names are not empty, and the id is bound as a parameter. A null
     * second or third name throws NullPointerException before the update; update failures are
     * ignored.
     */
    public static void updateRow(String table, String idKey, String id, String colName, String colValue, String colName1, String colValue1, String colName2, String colValue2) {
        ContentValues values = new ContentValues();
        values.put(colName, colValue);
        if (!colName1.equalsIgnoreCase("")) {
            values.put(colName1, colValue1);
        }
        if (!colName2.equalsIgnoreCase("")) {
            values.put(colName2, colValue2);
        }
        try {
            database.update(table, values, idKey + "=?", new String[]{id});
        } catch (Exception e) {

        }
    }

    /**
     * Phones get every ad slot; tablets only the first two, when the count of ads already placed
     * is 0 or 1.
     */
    private boolean isAdSlot(boolean isTablet, int adCounter) {
        return !isTablet || adCounter < 2;
    }
}
