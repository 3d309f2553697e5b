/*
 * Stores and reads ContentItem records in the SQLite table pdf_viewer through Room, implementing
 * PdfViewerDao. The constructor prepares one insert adapter and a set of reusable UPDATE and
 * DELETE statements. Each UPDATE or DELETE method binds its arguments to one of those statements,
 * runs it inside its own transaction and then hands the statement back. The three read methods run
 * SELECT * and copy each row into a new ContentItem. They use the same column-to-getter pairing as
 * the insert, so a value written through a getter comes back through the matching setter. Rows are
 * addressed by their id and title pair, except in updateFilePath, which targets the autoId value
 * that reads back as the item's order.
 */
package dao;

import android.database.Cursor;

import app.catalog.ContentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Its fields are all final and are set once in the constructor. All the changing state lives in
 * the database and in the pooled statements that Room hands out and takes back.
 */
public final class PdfViewerDao2 implements PdfViewerDao {
  /**
   * Every query, statement and transaction in this class runs against this database, and each
   * write opens its own transaction on it.
   */
  private final RoomDatabase database;
  /**
   * Writes a whole ContentItem as one row, using the 17 bind positions filled in bind() below.
   */
  private final EntityInsertionAdapter<ContentItem> insertAdapter;
  /**
   * UPDATE that sets bookmark_pages, openPagePosition and both timestamp columns. It is used only
   * by updateBookmarksAndPosition.
   */
  private final SharedSQLiteStatement bookmarkPositionStatement;
  /**
   * Same as bookmarkPositionStatement but without openPagePosition. It is used by
   * updateBookmarksAndTime, so the open page stays as it was.
   */
  private final SharedSQLiteStatement bookmarkTimeStatement;
  /**
   * Used by updateViewStats. It changes last_update but never updated_at.
   */
  private final SharedSQLiteStatement viewStatsStatement;
  /**
   * Used by updateStats, and it touches only stats_json.
   */
  private final SharedSQLiteStatement statsStatement;
  /**
   * Keys on autoId rather than on the id and title pair used by the other statements.
   */
  private final SharedSQLiteStatement filePathStatement;
  /**
   * Used by deleteByIdAndTitle to remove rows by the same id and title key that the UPDATE
   * statements match on.
   */
  private final SharedSQLiteStatement deleteByIdAndTitleStatement;
  private final SharedSQLiteStatement deleteByIdAndPdfStatement;
  /**
   * Only builds the statement objects here. Room calls each createQuery() when the statement is
   * first needed.
   */
  public PdfViewerDao2(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ContentItem>(database) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions in bind(): position 1 is autoId, through 17 for
        // extras. nullif(?, 0) turns an order of 0 into NULL, so SQLite fills autoId itself. Any
        // other order is written as given, and OR REPLACE then replaces a row that clashes on a
        // unique key instead of failing.
        return "INSERT OR REPLACE INTO `pdf_viewer` (`autoId`,`id`,`title`,`subTitle`,`imageUrl`,`pdf`,`bookmark_pages`,`tags`,`filePath`,`viewCount`,`viewCountFormatted`,`pdfUrl`,`openPagePosition`,`updated_at`,`last_update`,`stats_json`,`extras`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each bind position equals the column position in createQuery(). The getters map to columns
      // as follows: getPdfUrl to pdf, getAuthor to bookmark_pages, getCreator to tags, getSummary
      // to filePath and getPageCount to viewCount. Then getNote maps to viewCountFormatted,
      // getCover to pdfUrl, getType to openPagePosition, getCreatedAt to updated_at, getUpdatedAt
      // to last_update, getTag to stats_json and getExtraData to extras. The readers use the same
      // pairing, so changing one side alone would shuffle values between fields.
      @Override
      public void bind(final SupportSQLiteStatement statement, final ContentItem entity) {
        // Order, content id, page count and type are primitive ints bound with bindLong, so they
        // are never NULL. Only the String getters need the null check used below.
        statement.bindLong(1, entity.getOrder());
        statement.bindLong(2, entity.getContentId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getSubTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubTitle());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPdfUrl());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAuthor());
        }
        if (entity.getCreator() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreator());
        }
        if (entity.getSummary() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSummary());
        }
        statement.bindLong(10, entity.getPageCount());
        if (entity.getNote() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getNote());
        }
        if (entity.getCover() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCover());
        }
        statement.bindLong(13, entity.getType());
        if (entity.getCreatedAt() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getUpdatedAt());
        }
        if (entity.getTag() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getTag());
        }
        if (entity.getExtraData() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getExtraData());
        }
      }
    };
    this.bookmarkPositionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The binding method must follow this order: bookmarks at 1, position at 2, updated_at at
        // 3 and last_update at 4, then the WHERE values id at 5 and title at 6.
        final String _query = "UPDATE pdf_viewer SET bookmark_pages =?, openPagePosition =?, updated_at =?, last_update =? WHERE id ==? AND title ==?";
        return _query;
      }
    };
    this.bookmarkTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Positions are bookmarks at 1, updated_at at 2 and last_update at 3, then id at 4 and
        // title at 5.
        final String _query = "UPDATE pdf_viewer SET bookmark_pages =?, updated_at =?, last_update =? WHERE id ==? AND title ==?";
        return _query;
      }
    };
    this.viewStatsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Positions are openPagePosition, viewCount, viewCountFormatted and last_update, then id
        // and title. updated_at is not among them.
        final String _query = "UPDATE pdf_viewer SET openPagePosition =?, viewCount =?, viewCountFormatted =?, last_update =? WHERE id ==? AND title ==?";
        return _query;
      }
    };
    this.statsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pdf_viewer SET stats_json =? WHERE id ==? AND title ==?";
        return _query;
      }
    };
    this.filePathStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // autoId is the column that getPdf and the list readers copy into setOrder, so an item's
        // order value addresses its row here.
        final String _query = "UPDATE pdf_viewer SET filePath =? WHERE autoId ==?";
        return _query;
      }
    };
    this.deleteByIdAndTitleStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every row with this id and title. With a NULL title nothing matches, because a
        // comparison with NULL is never true in SQL.
        final String _query = "DELETE FROM pdf_viewer WHERE id ==? AND title ==?";
        return _query;
      }
    };
    this.deleteByIdAndPdfStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pdf_viewer WHERE id ==? AND pdf ==?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column is bound and read as a plain integer or text, so no type converter
   * is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up a row by id and title and returns it as a ContentItem, or returns null when no row
   * matches. If several rows share the pair, only the first one the cursor yields is returned, and
   * without ORDER BY SQLite fixes no order among them.
   */
  @Override
  public ContentItem getPdf(final int id, final String title) {
    final String _sql = "SELECT * FROM pdf_viewer WHERE id == ? AND title ==?";
    // Borrows a pooled query with room for 2 arguments. The finally block releases it after the
    // cursor is closed, and it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null title is bound as NULL, which makes title == NULL unknown. The query then returns no
    // row and the method returns null.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    // A Room check that throws if this blocking call is made where a suspending transaction is
    // active but not held by this thread.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is absent, so a renamed column fails here instead of silently reading
      // the wrong data.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
      // bookmark_pages is read into setAuthor. This pairing, and the ones that follow, mirror the
      // insert binding in bind().
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark_pages");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCountFormatted");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "openPagePosition");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_json");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final ContentItem _result;
      // moveToFirst() is false for an empty result, which produces the null return below.
      if (_cursor.moveToFirst()) {
        _result = new ContentItem();
        final int _tmpOrder;
        // autoId is read back into the order field, the inverse of bind position 1. An item read
        // here can therefore be passed to updateFilePath by its order.
        _tmpOrder = _cursor.getInt(_cursorIndexOfAutoId);
        _result.setOrder(_tmpOrder);
        final int _tmpContentId;
        // Integer columns are read with getInt and no NULL check, unlike the text columns below.
        _tmpContentId = _cursor.getInt(_cursorIndexOfId);
        _result.setContentId(_tmpContentId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _result.setSubTitle(_tmpSubTitle);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpPdfUrl;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdfUrl = null;
        } else {
          _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdf);
        }
        _result.setPdfUrl(_tmpPdfUrl);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.setAuthor(_tmpAuthor);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _result.setCreator(_tmpCreator);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final int _tmpPageCount;
        // viewCount goes to setPageCount, matching position 10 in bind().
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _result.setPageCount(_tmpPageCount);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _result.setNote(_tmpNote);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _result.setCover(_tmpCover);
        final int _tmpType;
        // openPagePosition goes to setType, matching position 13 in bind().
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _result.setTag(_tmpTag);
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        _result.setExtraData(_tmpExtraData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose title is neither NULL nor empty, with the newest last_update first. An
   * empty table gives an empty list, never null.
   */
  @Override
  public List<ContentItem> getAllWithTitle() {
    // datetime() turns the last_update text into a comparable timestamp. A value it cannot parse
    // becomes NULL, and SQLite places NULLs after all other values in DESC order.
    final String _sql = "SELECT * FROM pdf_viewer WHERE title IS NOT NULL AND title != '' order by datetime(last_update) DESC";
    // The SQL has no placeholders, so the pooled query is acquired with 0 argument slots and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark_pages");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCountFormatted");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "openPagePosition");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_json");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      // getCount() sizes the list to the number of matching rows up front.
      final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext() visits every row once, the first
      // included, and the loop ends after the last.
      while (_cursor.moveToNext()) {
        final ContentItem _item;
        _item = new ContentItem();
        final int _tmpOrder;
        // Uses the same column pairing as getPdf, including autoId read into the order field.
        _tmpOrder = _cursor.getInt(_cursorIndexOfAutoId);
        _item.setOrder(_tmpOrder);
        final int _tmpContentId;
        _tmpContentId = _cursor.getInt(_cursorIndexOfId);
        _item.setContentId(_tmpContentId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpPdfUrl;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdfUrl = null;
        } else {
          _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdf);
        }
        _item.setPdfUrl(_tmpPdfUrl);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _item.setPageCount(_tmpPageCount);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        _item.setExtraData(_tmpExtraData);
        _result.add(_item);
      }
      // Rows keep the order given by ORDER BY in the SQL. An empty result returns an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes stats into stats_json for the rows with this id and title. The affected-row count from
   * executeUpdateDelete() is dropped, so no matching row is simply no change, not an error.
   */
  @Override
  public void updateStats(final int id, final String title, final String stats) {
    database.assertNotSuspendingTransaction();
    // acquire() hands out the shared compiled statement. It is returned in the finally block so
    // the next call can reuse it.
    final SupportSQLiteStatement _stmt = statsStatement.acquire();
    int _argIndex = 1;
    // Binding follows the SQL: stats at 1, then the WHERE values id at 2 and title at 3. Swapping
    // these would match on the wrong columns.
    if (stats == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stats);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 3;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    // All values are bound before this point. setTransactionSuccessful() is reached only if
    // executeUpdateDelete() returns without throwing, while endTransaction() and the hand-back of
    // _stmt in finally run either way.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      statsStatement.release(_stmt);
    }
  }

  /**
   * Sets bookmark_pages and both timestamp columns for the id and title pair and leaves
   * openPagePosition as it was. updateBookmarksAndPosition does the same and also moves the open
   * page.
   */
  @Override
  public void updateBookmarksAndTime(final int id, final String title, final String bookmarks,
      final String updated_at) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = bookmarkTimeStatement.acquire();
    int _argIndex = 1;
    if (bookmarks == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookmarks);
    }
    // The same timestamp fills both updated_at and last_update.
    _argIndex = 2;
    if (updated_at == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updated_at);
    }
    _argIndex = 3;
    if (updated_at == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updated_at);
    }
    // The WHERE values follow the three SET values, with id at 4 and title at 5.
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 5;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      bookmarkTimeStatement.release(_stmt);
    }
  }

  /**
   * Inserts or replaces the row for pdf in its own transaction and returns the row id that
   * insertAndReturnId reports for the written row.
   */
  @Override
  public Long insert(final ContentItem pdf) {
    // Checked before beginTransaction(), so a call from the wrong context fails without opening a
    // transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs between beginTransaction() and setTransactionSuccessful() like the UPDATE methods. If
      // insertAndReturnId() throws, setTransactionSuccessful() is skipped and endTransaction()
      // still runs.
      final Long _result = insertAdapter.insertAndReturnId(pdf);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Records a view by setting openPagePosition, viewCount, viewCountFormatted and last_update for
   * the id and title pair. updated_at is left alone, so it keeps the last bookmark time while
   * last_update moves. Both list readers sort on last_update, so this call moves the row toward
   * the front of their results.
   */
  @Override
  public void updateViewStats(final int id, final String title, final int openPagePosition,
      final int viewCount, final String viewCountFormatted, final String last_update) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = viewStatsStatement.acquire();
    int _argIndex = 1;
    // The parameter order is position at 1, viewCount at 2, formatted text at 3 and last_update at
    // 4, then id at 5 and title at 6.
    _stmt.bindLong(_argIndex, openPagePosition);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, viewCount);
    _argIndex = 3;
    if (viewCountFormatted == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewCountFormatted);
    }
    _argIndex = 4;
    if (last_update == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, last_update);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 6;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      viewStatsStatement.release(_stmt);
    }
  }

  /**
   * Deletes all rows with this id and title in a single transaction. Deleting a pair that is
   * absent changes nothing and raises no error.
   */
  @Override
  public void deleteByIdAndTitle(final int id, final String title) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdAndTitleStatement.acquire();
    int _argIndex = 1;
    // id is bound before title, matching the WHERE clause of deleteByIdAndTitleStatement.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdAndTitleStatement.release(_stmt);
    }
  }

  /**
   * Sets filePath on the row whose autoId equals order, the value that getPdf and the list readers
   * place in setOrder. For example, an item read back with order 12 updates only the row with
   * autoId 12, whatever its id or title.
   */
  @Override
  public void updateFilePath(final int order, final String filePath) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = filePathStatement.acquire();
    int _argIndex = 1;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    _argIndex = 2;
    // order goes to position 2 as a long, matching WHERE autoId ==?.
    _stmt.bindLong(_argIndex, order);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      filePathStatement.release(_stmt);
    }
  }

  /**
   * Works like getAllWithTitle but keeps the rows whose bookmark_pages is neither NULL nor empty,
   * with the newest last_update first. A row gets a non-empty value there either from getAuthor()
   * at insert time or from the bookmarks argument of the two bookmark update methods.
   */
  @Override
  public List<ContentItem> getAllWithBookmarks() {
    final String _sql = "SELECT * FROM pdf_viewer WHERE bookmark_pages IS NOT NULL AND bookmark_pages != '' order by datetime(last_update) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark_pages");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCountFormatted");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "openPagePosition");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_json");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      // The list is sized from the cursor count, as in getAllWithTitle.
      final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContentItem _item;
        _item = new ContentItem();
        final int _tmpOrder;
        // autoId is read into the order field here too, so results from this list can also be
        // passed to updateFilePath.
        _tmpOrder = _cursor.getInt(_cursorIndexOfAutoId);
        _item.setOrder(_tmpOrder);
        final int _tmpContentId;
        _tmpContentId = _cursor.getInt(_cursorIndexOfId);
        _item.setContentId(_tmpContentId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpPdfUrl;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdfUrl = null;
        } else {
          _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdf);
        }
        _item.setPdfUrl(_tmpPdfUrl);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _item.setPageCount(_tmpPageCount);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        _item.setExtraData(_tmpExtraData);
        _result.add(_item);
      }
      // Empty when no row has bookmarks, and the caller gets an empty list rather than null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets bookmark_pages, openPagePosition and both timestamps for the id and title pair in one
   * UPDATE. All four change together or, if the statement throws, none of them do.
   */
  @Override
  public void updateBookmarksAndPosition(final int id, final String title, final String bookmarks,
      final int openPagePosition, final String updated_at) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = bookmarkPositionStatement.acquire();
    int _argIndex = 1;
    if (bookmarks == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookmarks);
    }
    _argIndex = 2;
    // openPagePosition is bound with bindLong, so it is never NULL, unlike the text values around
    // it.
    _stmt.bindLong(_argIndex, openPagePosition);
    _argIndex = 3;
    // updated_at is bound at both 3 and 4, filling updated_at and last_update with the same text,
    // as updateBookmarksAndTime does.
    if (updated_at == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updated_at);
    }
    _argIndex = 4;
    if (updated_at == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updated_at);
    }
    _argIndex = 5;
    // The WHERE values come last, with id at 5 and title at 6. A NULL title matches no row, so the
    // update then changes nothing.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 6;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    // As in the other UPDATE methods, setTransactionSuccessful() is reached only when
    // executeUpdateDelete() completes. The statement is handed back to bookmarkPositionStatement
    // even when executeUpdateDelete() throws.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      bookmarkPositionStatement.release(_stmt);
    }
  }
}
