package dao;

import app.catalog.ContentItem;

import java.util.List;

/**
 * The pdf_viewer table of the PDF library's database (com.pelvivik.database.PDFDatabase): one row
 * per downloaded or bookmarked PDF. PdfViewerDao2 is its Room implementation.
 */
public interface PdfViewerDao {

    /** The row of this id and title, or null. */
    ContentItem getPdf(int id, String title);

    /** Every row with a title (the downloaded books), latest update first. */
    List<ContentItem> getAllWithTitle();

    /** Every row with bookmarked pages, latest update first. */
    List<ContentItem> getAllWithBookmarks();

    Long insert(ContentItem pdf);

    void updateStats(int id, String title, String stats);

    void updateBookmarksAndTime(int id, String title, String bookmarks, String updated_at);

    void updateBookmarksAndPosition(int id, String title, String bookmarks, int openPagePosition, String updated_at);

    void updateViewStats(int id, String title, int openPagePosition, int viewCount, String viewCountFormatted, String last_update);

    /** Sets the file path of the row with this autoId (ContentItem.getOrder). */
    void updateFilePath(int order, String filePath);

    void deleteByIdAndTitle(int id, String title);
}
