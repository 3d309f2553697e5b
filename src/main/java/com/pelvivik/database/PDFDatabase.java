package com.pelvivik.database;

import androidx.room.RoomDatabase;

import dao.PdfHistoryDao;
import dao.PdfViewerDao;

/**
 * The PDF library's Room database (tables pdf_viewer and pdf_history). Room builds its generated
 * subclass PDFDatabase_Impl; app.pdf.AppDataManager.getDatabase opens it.
 */
public abstract class PDFDatabase extends RoomDatabase {

    public abstract PdfViewerDao getPdfViewerDao();

    public abstract PdfHistoryDao getPdfHistoryDao();
}
