/*
 * Robolectric tests for AdvanceDescActivity, reached by tapping the newest note on the Notes Hindi
 * screen with AdCategoryActivityTest.DATA served. They check that paging marks each shown article
 * read, that the menu toggles favourite, and that the font dialog changes the stored zoom. They
 * also check that sharing prints the shown article to a PDF and offers it with a link, and that an
 * article absent from the database is fetched by id. PrintingWebView replaces WebView printing for
 * the share test only, so the PDF file can be written.
 */
package com.pelnerex.learning.advance.activity;

import static com.pelnerex.learning.advance.activity.AdCategoryActivityTest.openNotes;
import static com.pelnerex.learning.advance.activity.AdCategoryActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.row;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.prefs.AppPrefs;
import com.pelnerex.learning.utils.FileUtils;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class AdvanceDescActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(), AdCategoryActivityTest.DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The reader as a tap on the newest note of the "Notes Hindi" list opens it, with its pages set up. */
    private static AdvanceDescActivity openNewestNote() {
        AdCategoryActivity notes = openNotes();
        // All twelve notes must be listed before the tap, because the reader's page count, 13,
        // depends on the full list.
        Screens.waitUntil(() -> AdCategoryActivityTest.titles(tab(notes, 0)).size() == 12);
        row(tab(notes, 0), "Note 12").performClick();
        AdvanceDescActivity reader = Screens.openNext(AdvanceDescActivity.class).get();
        // The reader sets its pager adapter asynchronously, so the method waits for it.
        Screens.waitUntil(() -> ((ViewPager) reader.findViewById(R.id.vp_detail)).getAdapter() != null);
        return reader;
    }

    private static String shownText(AdvanceDescActivity reader, int page) {
        // Pages are found by a tag equal to their position, and the shadow WebView reports the
        // HTML last loaded into the page.
        WebView web = ((ViewPager) reader.findViewById(R.id.vp_detail)).findViewWithTag(page).findViewById(R.id.wv_desc);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static long articles(String where) {
        // The condition is joined into the SQL text; the callers pass fixed conditions only.
        return DatabaseUtils.longForQuery(ApiManager.getInstance().getDbHelper().getReadableDatabase(),
                "SELECT count(*) FROM article_data WHERE " + where, null);
    }

    @Test
    public void pagesOfTheCategoryAreMarkedReadWithHeartAndFontSize() {
        AdvanceDescActivity reader = openNewestNote();
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        assertEquals(13, pager.getAdapter().getCount()); // twelve notes and an ad slot
        // Page 0 is the tapped note, so it shows Note 12's body.
        assertTrue(shownText(reader, 0).contains("Text 12"));
        // Showing page 0 marks just one article read, and it is 3012.
        Screens.waitUntil(() -> articles("is_read = 1") == 1);
        assertEquals(1, articles("id = 3012 AND is_read = 1"));

        pager.setCurrentItem(1);
        // Pages follow the list's newest-first order, so page 1 is Note 11 (id 3011).
        assertTrue(shownText(reader, 1).contains("Text 11"));
        Screens.waitUntil(() -> articles("id = 3011 AND is_read = 1") == 1);
        // The first fav action marks the shown article (3011), and the second one clears it again.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_fav));
        Screens.waitUntil(() -> articles("id = 3011 AND is_fav = 1") == 1);
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_fav));
        Screens.waitUntil(() -> articles("is_fav = 1") == 0);

        // The zoom is read first because the test only checks the change relative to the starting
        // value.
        int zoom = AppPrefs.getZoomSize(reader);
        reader.findViewById(R.id.fb_font).performClick();
        // The plus button raises the stored zoom by 10, and the minus button lowers it by 10
        // again; each press uses the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_plus_font).performClick();
        assertEquals(zoom + 10, AppPrefs.getZoomSize(reader));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_minus_font).performClick();
        assertEquals(zoom, AppPrefs.getZoomSize(reader));
    }

    /** A WebView that prints, as a device's does: one page written to the file it is given. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal,
                                     LayoutResultCallback callback, android.os.Bundle extras) {
                    // The second argument, true, tells the print system that the layout has
                    // changed.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).setPageCount(1).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor out, CancellationSignal signal,
                                    WriteResultCallback callback) {
                    try {
                        // Only a PDF header is written; that is enough for the file to exist at
                        // the path the share intent names.
                        new FileOutputStream(out.getFileDescriptor()).write("%PDF-1.4".getBytes());
                    } catch (IOException e) {
                        // On failure the callback reports the error and returns, so
                        // onWriteFinished is never called as well.
                        callback.onWriteFailed(e.getMessage());
                        return;
                    }
                    callback.onWriteFinished(pages);
                }
            };
        }
    }

    @Test
    @Config(shadows = PrintingWebView.class)
    public void shareSavesTheShownArticleAsPdfAndOffersItWithItsLink() {
        AdvanceDescActivity reader = openNewestNote();
        ((ViewPager) reader.findViewById(R.id.vp_detail)).setCurrentItem(1);
        reader.findViewById(R.id.fb_share).performClick();
        // Printing and sharing finish asynchronously, so the test waits for the chooser, which
        // wraps the real send intent in EXTRA_INTENT.
        Intent chooser = Screens.awaitNextIntent();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The PDF is named from the category id and the article id: 596-3011.pdf.
        assertEquals("content://latest.hindi.english.translator.provider/files/596-3011.pdf",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The link ends with the article id, the category id and a trailing 0.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?article=3011,596,0"));
        // The file offered through the content URI is also in the app storage directory.
        assertTrue(new File(FileUtils.getStorageDir(reader), "596-3011.pdf").exists());
    }

    @Test
    public void anArticleNotStoredYetIsFetchedById() {
        // AdCategoryActivity opens one article of its category at once when asked to ("Category").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdCategoryActivity.class)
                .putExtra("cat_id", 1).putExtra("Title", "Current Affairs").putExtra("Category", true)
                .putExtra("_Click_Article", 2002);
        // AdCategoryActivity starts the reader by itself, so the test only picks up the next
        // screen.
        Screens.open(intent);
        AdvanceDescActivity reader = Screens.openNext(AdvanceDescActivity.class).get();
        Screens.waitUntil(() -> ((ViewPager) reader.findViewById(R.id.vp_detail)).getAdapter() != null);
        // Article 2002 shows its fetched body "<p>A summit.</p>".
        assertTrue(shownText(reader, 0).contains("A summit."));
        // After the fetch, the article is stored with its title.
        assertEquals(1, articles("id = 2002 AND title = 'Summit ends'"));
    }
}
