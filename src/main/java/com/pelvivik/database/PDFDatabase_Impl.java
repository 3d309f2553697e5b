/*
 * Room database implementation for two tables, pdf_viewer and pdf_history. It creates them, checks
 * their columns against a fixed expected layout when the database opens, empties them on request,
 * and hands out two lazily built DAOs. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured SQLite helper factory, so table creation, destructive drop, open and schema
 * validation all run through that delegate's callbacks. The DAO getters share this instance's
 * monitor and two volatile fields, so each DAO is built at most once per database object. The
 * invalidation tracker, createAllTables and clearAllTables all name the same two tables.
 */
package com.pelvivik.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.PdfHistoryDao;
import dao.PdfHistoryDao_Impl;
import dao.PdfViewerDao;
import dao.PdfViewerDao2;

public final class PDFDatabase_Impl extends PDFDatabase {
  /**
   * Cached by getPdfViewerDao. It is volatile so that the unlocked null check outside the
   * synchronized block sees a fully built instance published by another thread.
   */
  private volatile PdfViewerDao viewerDao;

  /**
   * Cached by getPdfHistoryDao, using the same double-checked pattern as viewerDao.
   */
  private volatile PdfHistoryDao historyDao;

  @Override
  public PdfHistoryDao getPdfHistoryDao() {
    // Fast path without locking: once the field is set, every later call returns it directly.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and taking the monitor. Without this second check, two instances could be
        // created and one overwritten.
        if(historyDao == null) {
          historyDao = new PdfHistoryDao_Impl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public PdfViewerDao getPdfViewerDao() {
    // Same double-checked creation as getPdfHistoryDao, guarded by the same monitor.
    if (viewerDao != null) {
      return viewerDao;
    } else {
      synchronized(this) {
        if(viewerDao == null) {
          // The converters registered in getRequiredTypeConverters() also come from PdfViewerDao2;
          // if this class changes, change that entry too.
          viewerDao = new PdfViewerDao2(this);
        }
        return viewerDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow-table mapping and no view-to-table mapping are registered, so only the two table
    // names passed below are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables in createAllTables exactly. Observers of this tracker get
    // no notice of changes to a table left out here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pdf_viewer","pdf_history");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1007 is the schema version given to the delegate. The first string passed after the delegate
    // must equal the value createAllTables writes into room_master_table, so if the schema
    // changes, both must change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1007) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Every NOT NULL column here must be marked notNull true in onValidateSchema, and every
        // DEFAULT must appear there as its quoted SQL text. For example, pdfUrl DEFAULT '' becomes
        // the string "''". Otherwise a freshly created database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_viewer` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `imageUrl` TEXT, `pdf` TEXT, `bookmark_pages` TEXT, `tags` TEXT, `filePath` TEXT, `viewCount` INTEGER NOT NULL, `viewCountFormatted` TEXT, `pdfUrl` TEXT DEFAULT '', `openPagePosition` INTEGER NOT NULL, `updated_at` TEXT DEFAULT '2020-04-10 14:58:00', `last_update` TEXT DEFAULT '2020-04-10 14:58:00', `stats_json` TEXT DEFAULT '', `extras` TEXT DEFAULT '')");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_history` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `itemType` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `viewCountFormatted` TEXT, `jsonData` TEXT, `itemState` TEXT, `catId` INTEGER NOT NULL, `subCatId` INTEGER NOT NULL, `createdAt` TEXT, `rowCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the hash. INSERT OR REPLACE keeps a single row for that id even if this
        // statement runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea87f5aa8ce17228e6acc19b8ee551c6')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed even when either table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `pdf_viewer`");
        _db.execSQL("DROP TABLE IF EXISTS `pdf_history`");
        // mCallbacks may be null. Its entries are called in list order, only after both tables are
        // gone.
        if (PDFDatabase_Impl.this.mCallbacks != null) {
          final int _size = PDFDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PDFDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        // Same null-guarded loop as in dropAllTables, calling each callback's onCreate in list
        // order.
        if (PDFDatabase_Impl.this.mCallbacks != null) {
          final int _size = PDFDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PDFDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker(_db) runs and before any entry of
        // mCallbacks is called.
        PDFDatabase_Impl.this.mDatabase = _db;
        // Starts change tracking on this connection so the tracker built in
        // createInvalidationTracker can observe writes to both tables.
        PDFDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PDFDatabase_Impl.this.mCallbacks != null) {
          final int _size = PDFDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PDFDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty: nothing has to be restored after a migration for this schema.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Expected layout of pdf_viewer. Each Column gives the name, type, notNull, primary-key
        // position (1 for autoId, 0 for the others), the default as SQL text or null, and a last
        // argument of 1. The capacity of 17 matches the 17 columns in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPdfViewer = new HashMap<String, TableInfo.Column>(17);
        _columnsPdfViewer.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, 1));
        _columnsPdfViewer.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsPdfViewer.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("pdf", new TableInfo.Column("pdf", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("bookmark_pages", new TableInfo.Column("bookmark_pages", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
        _columnsPdfViewer.put("viewCountFormatted", new TableInfo.Column("viewCountFormatted", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("pdfUrl", new TableInfo.Column("pdfUrl", "TEXT", false, 0, "''", 1));
        _columnsPdfViewer.put("openPagePosition", new TableInfo.Column("openPagePosition", "INTEGER", true, 0, null, 1));
        _columnsPdfViewer.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, "'2020-04-10 14:58:00'", 1));
        _columnsPdfViewer.put("last_update", new TableInfo.Column("last_update", "TEXT", false, 0, "'2020-04-10 14:58:00'", 1));
        _columnsPdfViewer.put("stats_json", new TableInfo.Column("stats_json", "TEXT", false, 0, "''", 1));
        _columnsPdfViewer.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPdfViewer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPdfViewer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPdfViewer = new TableInfo("pdf_viewer", _columnsPdfViewer, _foreignKeysPdfViewer, _indicesPdfViewer);
        // TableInfo.read inspects the live table. equals compares columns, foreign keys and
        // indices, so an extra column, changed nullability or changed default all make this check
        // fail.
        final TableInfo _existingPdfViewer = TableInfo.read(_db, "pdf_viewer");
        if (!_infoPdfViewer.equals(_existingPdfViewer)) {
          // Returning here stops the open with a message listing the expected and found layouts.
          // pdf_history is not checked when pdf_viewer already differs.
          return new RoomOpenHelper.ValidationResult(false, "pdf_viewer(com.pelvivik.model.PDFModel).\n"
                  + " Expected:\n" + _infoPdfViewer + "\n"
                  + " Found:\n" + _existingPdfViewer);
        }
        // Same check for pdf_history. Its 13 entries match the 13 columns of its CREATE statement,
        // with autoId again the only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsPdfHistory = new HashMap<String, TableInfo.Column>(13);
        _columnsPdfHistory.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, 1));
        _columnsPdfHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("viewCountFormatted", new TableInfo.Column("viewCountFormatted", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("itemState", new TableInfo.Column("itemState", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("subCatId", new TableInfo.Column("subCatId", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("rowCount", new TableInfo.Column("rowCount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPdfHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPdfHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPdfHistory = new TableInfo("pdf_history", _columnsPdfHistory, _foreignKeysPdfHistory, _indicesPdfHistory);
        final TableInfo _existingPdfHistory = TableInfo.read(_db, "pdf_history");
        if (!_infoPdfHistory.equals(_existingPdfHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "pdf_history(com.pelvivik.model.PDFHistoryModel).\n"
                  + " Expected:\n" + _infoPdfHistory + "\n"
                  + " Found:\n" + _existingPdfHistory);
        }
        // Reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ea87f5aa8ce17228e6acc19b8ee551c6", "c7a39c3c05c3cd221419b6004cecc7c2");
    // The database file name comes from the configuration, and the configuration's helper factory
    // builds the actual SQLite helper, with _openCallback driving create, migrate, open and
    // validate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room 2.5 requires it: empties both tables in one transaction.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. endTransaction in the finally block commits only if
      // setTransactionSuccessful was reached, so a failure in the second delete rolls back the
      // first.
      super.beginTransaction();
      // autoId uses AUTOINCREMENT, so deleting rows does not reset it. If rows 1 to 5 existed
      // before clearing, the next insert still gets 6.
      _db.execSQL("DELETE FROM `pdf_viewer`");
      _db.execSQL("DELETE FROM `pdf_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no automatic migrations, which is consistent with the empty spec set from
    // getRequiredAutoMigrationSpecs().
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new empty set on each call, so Room needs no AutoMigrationSpec instances from the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. Room checks
    // this map against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PdfViewerDao.class, PdfViewerDao2.getRequiredConverters());
    _typeConvertersMap.put(PdfHistoryDao.class, PdfHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
