/*
 * Tests PDFBookmarkActivity as opened from two drawer items, using a library of three books seeded
 * through PdfViewerDao. Only honey.pdf exists on storage. Downloads lists books whose file is
 * stored. A tap opens the download screen, which finds the file and starts the viewer at once, and
 * delete removes both the file and the library row. PDF Bookmarks lists only stored books that
 * have bookmarked pages; there, delete clears bookmark_pages and keeps the file. libraryRows, from
 * PDFFileDownloadActivityTest, counts library rows matching a condition.
 */
package com.pelvivik.activity;

import static testsupport.Screens.rows;
import static com.pelvivik.activity.PDFFileDownloadActivityTest.libraryRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.catalog.ContentItem;
import app.pdf.AppDataManager;
import dao.PdfViewerDao;
import latest.hindi.english.translator.R;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PDFBookmarkActivityTest {

    /**
     * Honeysuckle's file, the only book file that exists on storage.
     */
    private File stored;

    /** Two downloaded books in the library; only Honeysuckle's file is still stored, and it has bookmarks. */
    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file is placed where FileUtils looks for stored PDFs, so the screens treat
        // Honeysuckle as downloaded.
        stored = FileUtils.getFileInStorage(RuntimeEnvironment.getApplication(), "honey.pdf");
        stored.getParentFile().mkdirs();
        stored.createNewFile();
        PdfViewerDao dao = AppDataManager.getInstance().getDatabase(RuntimeEnvironment.getApplication()).getPdfViewerDao();
        // The inserts run on a worker thread that is joined, so all rows exist before a test opens
        // a screen.
        Thread insert = new Thread(() -> {
            // The author field holds the bookmarked pages. Honeysuckle's "3,7" later shows as
            // "Bookmarked pages: 3,7", and a null means no bookmarks.
            dao.insert(book(501, "Honeysuckle", "honey.pdf", "3,7"));
            dao.insert(book(503, "Science Book", "science.pdf", "2"));
            dao.insert(book(502, "First Flight", "flight.pdf", null));
        });
        insert.start();
        insert.join();
    }

    private static ContentItem book(int id, String title, String pdf, String bookmarks) {
        ContentItem item = new ContentItem();
        item.setContentId(id);
        item.setTitle(title);
        item.setPdfUrl(pdf);
        item.setCover("http://127.0.0.1:9/download-pdf/" + id + "/" + pdf);
        item.setAuthor(bookmarks);
        // id % 10 puts the id's last digit in the day, so 501, 502 and 503 get days 1, 2 and 3 and
        // distinct timestamps.
        item.setUpdatedAt("2024-01-0" + id % 10 + " 10:00:00");
        return item;
    }

    /** Picks the drawer item on the home screen; returns the PDF list it opens. */
    private static PDFBookmarkActivity openFromDrawer(int item) {
        return com.jalvera.Screens.fromDrawer(item, PDFBookmarkActivity.class);
    }

    /** The list's first row as laid out in the list (its rows ask the list for their position). */
    private static View firstRow(RecyclerView list) {
        // Measures and lays out the list at a fixed 1000 × 2000 so the first holder is bound and
        // positioned. Without this, findViewHolderForAdapterPosition could return null or a row
        // that reports the wrong position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void downloadedBooksListTheStoredPdfsWhichOpenAtOnceOrAreDeleted() {
        PDFBookmarkActivity screen = openFromDrawer(R.id.nav_downloaded_books);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> rows(list).contains("Honeysuckle"));
        assertEquals("Downloads", screen.getSupportActionBar().getTitle());
        // Only one seeded file exists, so Honeysuckle is the sole stored book and heads the list.
        assertEquals("Honeysuckle", rows(list).get(0));
        // First Flight and Science Book have no stored file, so they are left out.
        assertFalse(rows(list).contains("First Flight"));

        // The download screen finds honey.pdf already stored, starts the viewer with its provider
        // URI, and finishes.
        firstRow(list).performClick();
        Activity download = Screens.openNext(PDFFileDownloadActivity.class).get();
        Intent viewer = Screens.awaitNextIntent();
        assertEquals("content://latest.hindi.english.translator.provider/files/honey.pdf", viewer.getDataString());
        assertTrue(download.isFinishing());

        firstRow(list).findViewById(R.id.delete).performClick();
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(stored.exists());
        // 0 matching rows means the library row itself was removed, not just hidden.
        assertEquals(0, libraryRows("id = 501"));
        // The empty-state view comes from the com.helper resources and shows once the last row is
        // gone.
        assertEquals(View.VISIBLE, screen.findViewById(com.helper.R.id.ll_no_data).getVisibility());
    }

    @Test
    public void bookmarkedPdfsListOnlyBookmarkedStoredOnesAndDeleteClearsTheBookmark() {
        PDFBookmarkActivity screen = openFromDrawer(R.id.nav_bookmark_pdf);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> rows(list).contains("Honeysuckle"));
        assertEquals("PDF Bookmarks", screen.getSupportActionBar().getTitle());
        // Science Book has bookmarks ("2") but no stored file, so only Honeysuckle is listed,
        // followed by its pages.
        assertEquals(List.of("Honeysuckle", "Bookmarked pages: 3,7"), rows(list));

        firstRow(list).findViewById(R.id.delete).performClick();
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // In this list delete keeps the file.
        assertTrue(stored.exists());
        // The row remains, now with an empty bookmark_pages value.
        assertEquals(1, libraryRows("id = 501 AND bookmark_pages = ''"));
    }
}
