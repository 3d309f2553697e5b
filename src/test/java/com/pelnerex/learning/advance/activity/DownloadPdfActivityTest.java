/*
 * Tests the PDF download screen under Robolectric against a local content server, which is started
 * with PdfBooksActivityTest's catalog and the file name emma.pdf. Each test opens the screen the
 * way a book row does: LearningUtils.openSubjectPdf starts it, and Screens.openNext builds it. The
 * first test checks the download, the progress text, the viewer intent, and that a stored file is
 * reopened without the server. The second test checks that a book whose file the server cannot
 * supply ends in an error toast. setUp marks external storage as mounted before each test, and
 * tearDown stops the server afterwards.
 */
package com.pelnerex.learning.advance.activity;

import static com.pelnerex.learning.activity.SubjectsActivityTest.homeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.LearningUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class DownloadPdfActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started fresh for each test and stopped in tearDown, so no test sees
        // another's server.
        server = Server.start(RuntimeEnvironment.getApplication(), PdfBooksActivityTest.DATA, "emma.pdf");
        // The shadow environment reports whatever state is set here, so the code under test sees
        // storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen as a book row of the PDF books opens it (LearningUtils.openSubjectPdf, advance viewer). */
    private static Activity open(int id, String title, String pdf) {
        SubjectModel book = new SubjectModel();
        book.setId(id);
        book.setTitle(title);
        book.setPdf(pdf);
        LearningUtils.openSubjectPdf(RuntimeEnvironment.getApplication(),
                homeTile(CategoryGroup.CategoryDetails.class, "Free Books", 38), book, true);
        // Builds the download screen from the intent that openSubjectPdf just started.
        return Screens.openNext(DownloadPdfActivity.class).get();
    }

    @Test
    public void theBookIsDownloadedWithProgressThenOpenedAndAStoredOneOpensAtOnce() {
        Activity screen = open(8001, "Emma", "emma.pdf");
        assertEquals("PDF", ((androidx.appcompat.app.AppCompatActivity) screen).getSupportActionBar().getTitle());
        screen.findViewById(R.id.btn_download).performClick();
        // awaitNextIntent waits for the download to finish and the viewer intent to be started.
        Intent viewer = Screens.awaitNextIntent();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets the downloaded file through the app's content provider URI rather than a
        // file path.
        assertEquals("content://latest.hindi.english.translator.provider/files/emma.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        // The progress label reads "100 % ", with a trailing space, once the whole file has
        // arrived.
        assertEquals("100 % ", ((TextView) screen.findViewById(R.id.tv_download_percentage)).getText().toString());
        assertTrue(screen.isFinishing());

        // With the server stopped, reopening Emma can only succeed from the stored file. The
        // screen then finishes at once and starts the viewer with the same URI.
        server.stop();
        assertTrue(open(8001, "Emma", "emma.pdf").isFinishing());
        assertEquals(viewer.getDataString(), Screens.nextIntent().getDataString());
    }

    @Test
    public void aFailedDownloadShowsItsErrorAndTheButtonBack() {
        Activity screen = open(8002, "Persuasion", "persuasion.pdf");
        screen.findViewById(R.id.btn_download).performClick();
        // The toast text must contain the exception's class name, here FileNotFoundException for
        // persuasion.pdf.
        Screens.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("FileNotFoundException"));
        // After a failure the download button is visible again, so the user can retry.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_download).getVisibility());
    }
}
