/*
 * Drives the PDF download screen with Robolectric against a local stub content server. Each test
 * opens the English books list, taps a book, and checks what the download screen does. The server
 * is started before each test with the subjects data and the name honey.pdf, and stopped after it.
 * The success test checks the viewer intent, the stored bytes, the library row, its statistics
 * trail and the books table, then opens the book again with the server stopped. The failure test
 * checks the retry state and that nothing was stored.
 */
package com.pelvivik.activity;

import static testsupport.Screens.row;
import static testsupport.Screens.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.statistics.StatsManager;
import com.helper.util.EncryptUtil;
import com.pelnerex.learning.activity.BooksActivity;
import com.pelnerex.learning.activity.BooksActivityTest;
import com.pelnerex.learning.activity.SubjectsActivityTest;
import com.pelnerex.learning.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.pdf.AppDataManager;
import core.IdRes;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class PDFFileDownloadActivityTest {

    /**
     * Started fresh in setUp for each test and stopped in tearDown; the success test also stops it
     * midway to show that a stored book opens offline.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Only honey.pdf is named here; the failure test expects its other book, First Flight, to
        // get HTTP 404.
        server = Server.start(RuntimeEnvironment.getApplication(), SubjectsActivityTest.DATA, "honey.pdf");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a book of English in its books list; returns the download screen that opens. */
    private static Activity tapBook(String title) {
        // The books list loads asynchronously, so the next line polls until the title appears as a
        // row before clicking it.
        BooksActivity books = BooksActivityTest.open(7460, "English", false);
        RecyclerView list = books.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> rows(list).contains(title));
        // row finds the list child by its shown text; the click goes to that row's ll_background
        // view.
        row(list, title).findViewById(R.id.ll_background).performClick();
        return Screens.openNext(PDFFileDownloadActivity.class).get();
    }

    /** The rows of the PDF library's table pdf_viewer that match where. */
    static long libraryRows(String where) {
        // Counts through the raw SQLite handle behind the library's Room database. where is pasted
        // into the SQL text as is, so callers pass literal conditions, such as "1" to count every
        // row. try-with-resources closes the cursor.
        try (Cursor rows = AppDataManager.getInstance().getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT count(*) FROM pdf_viewer WHERE " + where)) {
            // count(*) always yields exactly one row, so moveToFirst never finds the cursor empty.
            rows.moveToFirst();
            return rows.getLong(0);
        }
    }

    private static Intent awaitViewer() {
        // Takes the next intent the app started and requires it to be ACTION_VIEW, the form in
        // which the PDF is handed to an outside viewer.
        Intent viewer = Screens.awaitNextIntent();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        return viewer;
    }

    @Test
    public void aBookIsDownloadedWithProgressStoredMarkedAndHandedToAViewer() throws Exception {
        Activity download = tapBook("Honeysuckle");
        Intent viewer = awaitViewer();
        // The viewer gets a content URI from the app's provider, not a file path, so the
        // read-permission flag checked below is what lets it open the file.
        assertEquals("content://latest.hindi.english.translator.provider/files/honey.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("100 % ", ((TextView) download.findViewById(IdRes.text_progress_percentage)).getText().toString());
        // The screen finishes itself once it has handed the file off.
        assertTrue(download.isFinishing());
        File file = FileUtils.getFileInStorage(download, "honey.pdf");
        // A byte-for-byte comparison with the server's sample file, so a truncated or altered
        // download fails here.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/sample.pdf").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(1, libraryRows("id = 501 AND title = 'Honeysuckle' AND pdf = 'honey.pdf'"));
        // the book's statistics trail, stored in the form the screen merges it from when the book is opened again
        try (Cursor tag = AppDataManager.getInstance().getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT stats_json FROM pdf_viewer WHERE id = 501")) {
            tag.moveToFirst();
            // stats_json is stored encoded: EncryptUtil.decode, then StatsManager.parseStats,
            // gives back a trail whose inner content is the book's title.
            assertEquals("Honeysuckle", StatsManager.parseStats(EncryptUtil.decode(tag.getString(0))).getContent().getContent());
        }
        // The download is also recorded in the ApiManager database, where the books row for id 501
        // gets a download_time above zero.
        assertEquals(1, DatabaseUtils.longForQuery(ApiManager.getInstance().getDbHelper().getReadableDatabase(),
                "SELECT count(*) FROM books WHERE id = 501 AND download_time > 0", null));

        // Stored now: it opens at once, without the server.
        server.stop();
        // Second tap, with the server stopped: the stored file opens straight away under the same
        // URI.
        tapBook("Honeysuckle");
        assertEquals(viewer.getDataString(), awaitViewer().getDataString());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndOffersARetry() {
        Activity download = tapBook("First Flight");
        View retry = download.findViewById(IdRes.layout_retry);
        // The wait ends once the retry view has a click listener, which is used here as the sign
        // that the failure path has run.
        Screens.waitUntil(() -> retry.hasOnClickListeners());
        assertEquals("Download failed: HTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, download.findViewById(IdRes.layout_download).getVisibility());
        // No file whose name starts with "flight" is in storage, so no partial download is left
        // behind.
        assertEquals(0, FileUtils.getStorageDir(download).list((dir, name) -> name.startsWith("flight")).length);
        // "1" matches every row, so the library table must still be empty.
        assertEquals(0, libraryRows("1"));
        // No viewer intent was started.
        assertNull(Screens.nextIntent());
    }
}
