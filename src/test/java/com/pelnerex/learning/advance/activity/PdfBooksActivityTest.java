/*
 * Drives the PDF books flow under Robolectric. The home "Free Books" tile opens PdfBooksActivity,
 * whose ViewPager has one tab per top-level category. A child category opens AdvanceBooksActivity,
 * which lists its books. From there a book is downloaded, the list is filtered to downloaded
 * files, and the book is deleted after confirmation. A local server serves the DATA catalog and
 * the Emma PDF, and DownloadPdfActivityTest reuses DATA. Screens.rows reads the texts of a list's
 * rows, so a book row contributes its title followed by its action labels.
 */
package com.pelnerex.learning.advance.activity;

import static com.pelnerex.learning.activity.SubjectsActivityTest.homeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Screens.row;
import static testsupport.Screens.rows;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.catalog.ContentItem;
import app.content.NavigationUtil;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class PdfBooksActivityTest {

    /** English (9677) and Hindi (9678) PDF categories; Novels has two books. */
    static final String DATA = "{\"translater_host\": {\"categories\": ["
            + "{\"id\": 9677, \"parent_id\": 0, \"title\": \"English\"}, {\"id\": 9678, \"parent_id\": 0, \"title\": \"Hindi\"},"
            + "{\"id\": 9701, \"parent_id\": 9677, \"title\": \"Novels\"}, {\"id\": 9702, \"parent_id\": 9677, \"title\": \"Poetry\"},"
            + "{\"id\": 9711, \"parent_id\": 9678, \"title\": \"Kahani\"}],"
            + "\"content\": [{\"id\": 8001, \"category_id\": 9701, \"title\": \"Emma\", \"pdf\": \"emma.pdf\"},"
            + "{\"id\": 8002, \"category_id\": 9701, \"title\": \"Persuasion\", \"pdf\": \"persuasion.pdf\"}]}}";

    /**
     * Started in setUp and stopped in tearDown. Its baseUrl forms the expected download URL.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Only emma.pdf is passed to the server, so Emma is the one book whose download is
        // expected to succeed.
        server = Server.start(RuntimeEnvironment.getApplication(), DATA, "emma.pdf");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses the pager's child index as the tab index and returns that page's category list. Index 1
     * needs the Hindi page to be attached as a child.
     */
    private static RecyclerView tab(Activity screen, int index) {
        return ((ViewPager) screen.findViewById(R.id.viewpager)).getChildAt(index).findViewById(R.id.itemsRecyclerView);
    }

    /** PdfBooksActivity from the home's "PDF Books" tile, then the books of the Novels category. */
    private static ActivityController<AdvanceBooksActivity> openNovels() {
        // A bare setup activity serves as the context from which NavigationUtil starts the next
        // screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.openCategory(homeTile(CategoryGroup.CategoryDetails.class, "Free Books", 38), home);
        PdfBooksActivity screen = Screens.openNext(PdfBooksActivity.class).get();
        // Categories load asynchronously. Poetry is the last English row, so once it appears the
        // tab has finished listing.
        Screens.waitUntil(() -> rows(tab(screen, 0)).contains("Poetry"));
        row(tab(screen, 0), "Novels").performClick();
        // Returns the controller rather than the activity, so a test can pause and resume the
        // books screen.
        return Screens.openNext(AdvanceBooksActivity.class);
    }

    private static RecyclerView books(AdvanceBooksActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    @Test
    public void pdfBooksTileShowsTwoTabsOfCategoriesAndACategoryListsItsBooks() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.openCategory(homeTile(CategoryGroup.CategoryDetails.class, "Free Books", 38), home);
        PdfBooksActivity screen = Screens.openNext(PdfBooksActivity.class).get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Page titles come from the categories whose parent_id is 0, in DATA order: English
        // (9677), then Hindi (9678).
        assertEquals("English", pager.getAdapter().getPageTitle(0));
        assertEquals("Hindi", pager.getAdapter().getPageTitle(1));
        Screens.waitUntil(() -> rows(tab(screen, 0)).contains("Poetry"));
        // The English tab lists exactly the children of 9677, and Kahani (parent 9678) is absent.
        assertEquals(List.of("Novels", "Poetry"), rows(tab(screen, 0)));
        // Switching tabs makes the Hindi page load its own children.
        pager.setCurrentItem(1);
        Screens.waitUntil(() -> rows(tab(screen, 1)).contains("Kahani"));
        assertEquals(List.of("Kahani"), rows(tab(screen, 1)));

        row(tab(screen, 0), "Novels").performClick();
        AdvanceBooksActivity books = Screens.openNext(AdvanceBooksActivity.class).get();
        assertEquals("Novels", ((TextView) books.findViewById(R.id.tv_title)).getText().toString());
        Screens.waitUntil(() -> rows(books(books)).contains("Emma"));
        // Each book yields four row texts: its title, then Open, Online and Download. Persuasion
        // is listed before Emma even though it comes second in DATA.
        assertEquals(List.of("Persuasion", "Open", "Online", "Download", "Emma", "Open", "Online", "Download"), rows(books(books)));
    }

    @Test
    public void aBookIsDownloadedThenListedAsDownloadedAndDeletedAfterConfirmation() {
        ActivityController<AdvanceBooksActivity> controller = openNovels();
        RecyclerView list = books(controller.get());
        Screens.waitUntil(() -> rows(list).contains("Emma"));
        // Clicks Emma's download action rather than the row itself.
        row(list, "Emma").findViewById(R.id.ll_action_download).performClick();
        Intent download = Screens.nextIntent();
        // The cover field of the ContentItem extra carries the download URL, built as base URL +
        // "download-pdf/" + content id + "/" + file name, which for Emma gives
        // .../download-pdf/8001/emma.pdf.
        assertEquals(server.baseUrl() + "download-pdf/8001/emma.pdf", ((ContentItem) download.getParcelableExtra("extra_property")).getCover());
        // Robolectric only records the intent, so the test opens the download screen itself.
        Screens.open(download);
        Intent viewer = Screens.awaitNextIntent();
        assertEquals("content://latest.hindi.english.translator.provider/files/emma.pdf", viewer.getDataString());

        // Pausing and resuming makes the list reload and notice the stored file, which gives
        // Emma's row a Delete action.
        controller.pause().resume();
        Screens.waitUntil(() -> rows(list).contains("Delete"));
        assertEquals(List.of("Persuasion", "Open", "Online", "Download", "Emma", "Open", "Online", "Download", "Delete"), rows(list));
        // Selects the downloaded-only filter through the options menu. Persuasion has no stored
        // file, so it drops out.
        controller.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_downloaded_check));
        Screens.waitUntil(() -> !rows(list).contains("Persuasion"));
        assertEquals("Show Only Downloaded Files", ShadowToast.getTextOfLatestToast());

        row(list, "Emma").findViewById(R.id.ll_pdf_delete).performClick();
        // Deletion happens only after the dialog's positive button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        // With the filter still on and Emma's file gone, no rows remain.
        Screens.waitUntil(() -> rows(list).isEmpty());
        assertEquals("File is deleted", ShadowToast.getTextOfLatestToast());
        // The file is checked in FileUtils.getStorageDir, the directory the download wrote to.
        assertFalse(new File(FileUtils.getStorageDir(controller.get()), "emma.pdf").exists());
    }
}
