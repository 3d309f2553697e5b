package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of PdfHistoryDao, in the form PDFDatabase_Impl creates it.
 */
public final class PdfHistoryDao_Impl implements PdfHistoryDao {
  private final RoomDatabase database;

  public PdfHistoryDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
