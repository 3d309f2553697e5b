/*
 * Tests the Room DAO that stores downloaded PDFs as ContentItem rows, against an in-memory
 * database built before each test and closed after it, so no rows carry over between tests. The
 * single test inserts two items, reads one back by id and title, and applies the view-stats,
 * file-path and bookmark updates. It then checks which ContentItem fields hold each value, deletes
 * one row and counts what is left.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import app.catalog.ContentItem;

import com.pelvivik.database.PDFDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerDaoTest {

    private PDFDatabase database;
    private PdfViewerDao dao;

    @Before
    public void open() {
        // Room rejects queries on the main thread unless allowed, and this test calls the DAO
        // directly on its own thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PDFDatabase.class)
                .allowMainThreadQueries().build();
        dao = database.getPdfViewerDao();
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void downloadedBookIsStoredListedBookmarkedAndDeleted() {
        ContentItem book = new ContentItem();
        book.setContentId(7);
        book.setTitle("Maths");
        book.setPdfUrl("maths.pdf");
        book.setCover("http://host/download-pdf/7/maths.pdf");
        book.setPageCount(1);
        book.setUpdatedAt("2024-01-02 10:00:00");
        dao.insert(book);
        ContentItem older = new ContentItem();
        older.setContentId(8);
        older.setTitle("Science");
        older.setUpdatedAt("2023-01-02 10:00:00");
        dao.insert(older);

        ContentItem stored = dao.getPdf(7, "Maths");
        assertEquals("maths.pdf", stored.getPdfUrl());
        assertEquals("http://host/download-pdf/7/maths.pdf", stored.getCover());
        assertEquals(1, stored.getPageCount());
        // A lookup needs both id and title to match, so the right id with another title finds
        // nothing.
        assertNull(dao.getPdf(7, "Other"));
        // The listing expects the most recently updated row first, and Maths has the later
        // timestamp at this point.
        assertEquals("Maths", dao.getAllWithTitle().get(0).getTitle());
        // Neither row has bookmarks yet.
        assertTrue(dao.getAllWithBookmarks().isEmpty());

        // The assertions below show where each value is stored: 3 goes to type, 2 to pageCount and
        // the views text to note.
        dao.updateViewStats(7, "Maths", 3, 2, "2 views", "2024-01-03 10:00:00");
        // This update is keyed by the row's order value read back from getPdf, and the path ends
        // up in summary.
        dao.updateFilePath(stored.getOrder(), "content://file");
        // The bookmarks go into author, and Science's new timestamp moves it ahead of Maths in the
        // title listing.
        dao.updateBookmarksAndTime(8, "Science", "4,9", "2024-02-01 10:00:00");
        stored = dao.getPdf(7, "Maths");
        assertEquals(3, stored.getType());
        assertEquals(2, stored.getPageCount());
        assertEquals("2 views", stored.getNote());
        assertEquals("content://file", stored.getSummary());
        assertEquals("4,9", dao.getAllWithBookmarks().get(0).getAuthor());
        assertEquals("Science", dao.getAllWithTitle().get(0).getTitle());

        dao.deleteByIdAndTitle(7, "Maths");
        assertNull(dao.getPdf(7, "Maths"));
        // Only Science is left.
        assertEquals(1, dao.getAllWithTitle().size());
    }
}
