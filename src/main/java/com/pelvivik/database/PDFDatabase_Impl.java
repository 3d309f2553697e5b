package com.pelvivik.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s0.f_2;
import s0.n_2;
import s0.v_2;

import w0.j_2;
import w0.k_2;

import dao.PdfHistoryDao;
import dao.PdfHistoryDao_Impl;
import dao.PdfViewerDao;
import dao.PdfViewerDao2;

public final class PDFDatabase_Impl extends PDFDatabase {
  /**
   * Both DAO fields are volatile so the unsynchronized null check in the getters only ever sees a
   * fully constructed instance.
   */
  private volatile PdfViewerDao viewerDao;

  private volatile PdfHistoryDao historyDao;

  @Override
  public PdfHistoryDao getPdfHistoryDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      // Re-checked under the lock so two racing callers still end up sharing one instance.
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new PdfHistoryDao_Impl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public PdfViewerDao getPdfViewerDao() {
    if (viewerDao != null) {
      return viewerDao;
    } else {
      synchronized(this) {
        if(viewerDao == null) {
          // The converters registered in p() also come from PdfViewerDao2; if this class changes,
          // change that entry too.
          viewerDao = new PdfViewerDao2(this);
        }
        return viewerDao;
      }
    }
  }

  @Override
  protected n_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names passed match the two tables created below. There are no shadow tables or views, so
    // both maps stay empty.
    return new n_2(this, _shadowTablesMap, _viewTables, "pdf_viewer","pdf_history");
  }

  @Override
  protected k_2 h(f_2 configuration) {
    final v_2 _openCallback = new v_2(configuration, new v_2.b_2(1007) {
      @Override
      public void a(final j_2 _db) {
        // IF NOT EXISTS makes a rerun harmless. `id` has no unique constraint, so duplicate ids
        // are allowed and only `autoId` tells rows apart.
        _db.C("CREATE TABLE IF NOT EXISTS `pdf_viewer` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `imageUrl` TEXT, `pdf` TEXT, `bookmark_pages` TEXT, `tags` TEXT, `filePath` TEXT, `viewCount` INTEGER NOT NULL, `viewCountFormatted` TEXT, `pdfUrl` TEXT DEFAULT '', `openPagePosition` INTEGER NOT NULL, `updated_at` TEXT DEFAULT '2020-04-10 14:58:00', `last_update` TEXT DEFAULT '2020-04-10 14:58:00', `stats_json` TEXT DEFAULT '', `extras` TEXT DEFAULT '')");
        _db.C("CREATE TABLE IF NOT EXISTS `pdf_history` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `itemType` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `viewCountFormatted` TEXT, `jsonData` TEXT, `itemState` TEXT, `catId` INTEGER NOT NULL, `subCatId` INTEGER NOT NULL, `createdAt` TEXT, `rowCount` INTEGER NOT NULL)");
        _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row. This hash literal is the
        // same as the first string passed at the end of this constructor, so change both together.
        _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea87f5aa8ce17228e6acc19b8ee551c6')");
      }

      @Override
      public void b(final j_2 _db) {
        // This discards every stored row of both tables.
        _db.C("DROP TABLE IF EXISTS `pdf_viewer`");
        _db.C("DROP TABLE IF EXISTS `pdf_history`");
        // h may be null. Its entries are called in list order, only after both tables are gone.
        if (PDFDatabase_Impl.this.h != null) {
          final int _size = PDFDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PDFDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(final j_2 _db) {
        if (PDFDatabase_Impl.this.h != null) {
          final int _size = PDFDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PDFDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(final j_2 _db) {
        // Field a is set before u(_db) runs and before any entry of h is called.
        PDFDatabase_Impl.this.a = _db;
        PDFDatabase_Impl.this.u(_db);
        if (PDFDatabase_Impl.this.h != null) {
          final int _size = PDFDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PDFDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(final j_2 _db) {
      }

      @Override
      public void f(final j_2 _db) {
        u0.b_2.a(_db);
      }

      @Override
      public v_2.c_2 g(final j_2 _db) {
        // The capacity 17 equals the number of pdf_viewer columns in the DDL above.
        final HashMap<String, u0.e_2.a_2> _columnsPdfViewer = new HashMap<String, u0.e_2.a_2>(17);
        _columnsPdfViewer.put("autoId", new u0.e_2.a_2("autoId", "INTEGER", true, 1, null, 1));
        _columnsPdfViewer.put("id", new u0.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsPdfViewer.put("title", new u0.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("subTitle", new u0.e_2.a_2("subTitle", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("imageUrl", new u0.e_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("pdf", new u0.e_2.a_2("pdf", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("bookmark_pages", new u0.e_2.a_2("bookmark_pages", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("tags", new u0.e_2.a_2("tags", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("filePath", new u0.e_2.a_2("filePath", "TEXT", false, 0, null, 1));
        _columnsPdfViewer.put("viewCount", new u0.e_2.a_2("viewCount", "INTEGER", true, 0, null, 1));
        _columnsPdfViewer.put("viewCountFormatted", new u0.e_2.a_2("viewCountFormatted", "TEXT", false, 0, null, 1));
        // Defaults are compared as SQL literals including quotes, so '' here must stay "''" to
        // match DEFAULT ''.
        _columnsPdfViewer.put("pdfUrl", new u0.e_2.a_2("pdfUrl", "TEXT", false, 0, "''", 1));
        _columnsPdfViewer.put("openPagePosition", new u0.e_2.a_2("openPagePosition", "INTEGER", true, 0, null, 1));
        _columnsPdfViewer.put("updated_at", new u0.e_2.a_2("updated_at", "TEXT", false, 0, "'2020-04-10 14:58:00'", 1));
        _columnsPdfViewer.put("last_update", new u0.e_2.a_2("last_update", "TEXT", false, 0, "'2020-04-10 14:58:00'", 1));
        _columnsPdfViewer.put("stats_json", new u0.e_2.a_2("stats_json", "TEXT", false, 0, "''", 1));
        _columnsPdfViewer.put("extras", new u0.e_2.a_2("extras", "TEXT", false, 0, "''", 1));
        final HashSet<u0.e_2.c_2> _foreignKeysPdfViewer = new HashSet<u0.e_2.c_2>(0);
        final HashSet<u0.e_2.e_3> _indicesPdfViewer = new HashSet<u0.e_2.e_3>(0);
        final u0.e_2 _infoPdfViewer = new u0.e_2("pdf_viewer", _columnsPdfViewer, _foreignKeysPdfViewer, _indicesPdfViewer);
        final u0.e_2 _existingPdfViewer = u0.e_2.a(_db, "pdf_viewer");
        // Any difference in column name, type, nullability, key position or default fails the
        // check. The message then shows both the expected and the found definition.
        if (!_infoPdfViewer.equals(_existingPdfViewer)) {
          return new v_2.c_2(false, "pdf_viewer(com.pelvivik.model.PDFModel).\n"
                  + " Expected:\n" + _infoPdfViewer + "\n"
                  + " Found:\n" + _existingPdfViewer);
        }
        // 13 pdf_history columns, matching its DDL one for one.
        final HashMap<String, u0.e_2.a_2> _columnsPdfHistory = new HashMap<String, u0.e_2.a_2>(13);
        _columnsPdfHistory.put("autoId", new u0.e_2.a_2("autoId", "INTEGER", true, 1, null, 1));
        _columnsPdfHistory.put("id", new u0.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("title", new u0.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("subTitle", new u0.e_2.a_2("subTitle", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("itemType", new u0.e_2.a_2("itemType", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("viewCount", new u0.e_2.a_2("viewCount", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("viewCountFormatted", new u0.e_2.a_2("viewCountFormatted", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("jsonData", new u0.e_2.a_2("jsonData", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("itemState", new u0.e_2.a_2("itemState", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("catId", new u0.e_2.a_2("catId", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("subCatId", new u0.e_2.a_2("subCatId", "INTEGER", true, 0, null, 1));
        _columnsPdfHistory.put("createdAt", new u0.e_2.a_2("createdAt", "TEXT", false, 0, null, 1));
        _columnsPdfHistory.put("rowCount", new u0.e_2.a_2("rowCount", "INTEGER", true, 0, null, 1));
        final HashSet<u0.e_2.c_2> _foreignKeysPdfHistory = new HashSet<u0.e_2.c_2>(0);
        final HashSet<u0.e_2.e_3> _indicesPdfHistory = new HashSet<u0.e_2.e_3>(0);
        final u0.e_2 _infoPdfHistory = new u0.e_2("pdf_history", _columnsPdfHistory, _foreignKeysPdfHistory, _indicesPdfHistory);
        final u0.e_2 _existingPdfHistory = u0.e_2.a(_db, "pdf_history");
        if (!_infoPdfHistory.equals(_existingPdfHistory)) {
          return new v_2.c_2(false, "pdf_history(com.pelvivik.model.PDFHistoryModel).\n"
                  + " Expected:\n" + _infoPdfHistory + "\n"
                  + " Found:\n" + _existingPdfHistory);
        }
        // Success is reported only after both tables have matched.
        return new v_2.c_2(true, null);
      }
    }, "ea87f5aa8ce17228e6acc19b8ee551c6", "c7a39c3c05c3cd221419b6004cecc7c2");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a).c(configuration.b).b(_openCallback).a();
    final k_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<t0.a_2> j(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    // There are no automatic migrations, which is consistent with the empty spec set from o().
    return Arrays.asList();
  }

  @Override
  public Set<Class<Object>> o() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Each DAO interface is mapped to the converters of the class its getter instantiates.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PdfViewerDao.class, PdfViewerDao2.getRequiredConverters());
    _typeConvertersMap.put(PdfHistoryDao.class, PdfHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
