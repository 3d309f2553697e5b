/*
 * Checks the book download screen against a local server that serves honey.pdf alongside
 * SubjectsActivityTest.DATA, with external storage reported as mounted. The test stores a book row
 * and opens the screen with the extras a book row sends. After a download it checks the viewer
 * intent, the progress text, the toast, and the stored download time. Then, with the server
 * stopped, reopening the same book must hand the stored file to the viewer at once.
 */
package com.pelnerex.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.widget.TextView;

import com.pelnerex.learning.model.SubjectModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class AndroidDownloadFileByProgressBarActivityTest {

    /**
     * Started in setUp and stopped in tearDown around each test; the test also stops it early.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(), SubjectsActivityTest.DATA, "honey.pdf");
        // Reporting storage as mounted lets the screen go ahead with the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen with the extras a book row sends (adapter.SubjectAdapter). */
    private static Activity open(int bookId, String pdf) {
        // These extras are the image name, the book id and the advanced flag.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), AndroidDownloadFileByProgressBarActivity.class)
                .putExtra("imagename", pdf).putExtra("bookid", bookId).putExtra("isadvanced", true)).get();
    }

    @Test
    public void theBookIsDownloadedWithProgressMarkedAndOpenedAndAStoredOneOpensAtOnce() {
        SubjectModel book = new SubjectModel();
        book.setId(501);
        book.setTitle("Honeysuckle");
        book.setPdf("honey.pdf");
        // The book row must exist before the screen opens, since its download time is read back
        // from the books table afterwards.
        ApiManager.getInstance().getDbHelper().runInTransaction(() -> ApiManager.getInstance().getDbHelper().saveBooks(Collections.singletonList(book), 7460));
        Activity screen = open(501, "honey.pdf");
        // The button starts the download; Screens.awaitNextIntent then waits until the viewer is
        // started.
        screen.findViewById(R.id.btnProgressBar).performClick();
        Intent viewer = Screens.awaitNextIntent();
        // The viewer receives a content URI under the app's provider for files/honey.pdf, not a
        // raw file path.
        assertEquals("content://latest.hindi.english.translator.provider/files/honey.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        // The progress label reads "100 % " once the download completes, trailing space included.
        assertEquals("100 % ", ((TextView) screen.findViewById(R.id.tv_download_percentage)).getText().toString());
        assertEquals("download complete", ShadowToast.getTextOfLatestToast());
        // The screen finishes itself after handing the file to the viewer.
        assertTrue(screen.isFinishing());
        // Polled until the row's download_time is above zero, which marks the book as stored.
        Screens.waitUntil(() -> DatabaseUtils.longForQuery(ApiManager.getInstance().getDbHelper().getReadableDatabase(),
                "SELECT download_time FROM books WHERE id = 501", null) > 0);

        // With the server stopped, the next open can succeed only from the stored file.
        server.stop();
        // Reopening the stored book finishes the screen at once and starts the viewer on the same
        // URI as before.
        assertTrue(open(501, "honey.pdf").isFinishing());
        assertEquals(viewer.getDataString(), Screens.nextIntent().getDataString());
    }
}
