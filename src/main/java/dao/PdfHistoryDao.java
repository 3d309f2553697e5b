package dao;

/**
 * The pdf_history table of the PDF library's database (com.pelvivik.database.PDFDatabase). No code
 * of the app reads or writes it yet; PDFDatabase_Impl creates the table and hands out this DAO.
 */
public interface PdfHistoryDao {
}
