/*
 * Robolectric tests of the book list screen. setUp starts a local content server on the subject
 * data from SubjectsActivityTest and creates an empty file in app storage, so that one book counts
 * as already stored. Each test opens BooksActivity through open, which sets the extras
 * SubjectsActivity sends. The list fills asynchronously, so each test polls the RecyclerView rows
 * with Screens.waitUntil before asserting. tearDown stops the server after every test.
 */
package com.pelnerex.learning.activity;

import static testsupport.Screens.row;
import static testsupport.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {

    /**
     * Started fresh in each setUp and kept only so tearDown can stop it.
     */
    private ContentServer server;
    /**
     * The empty file whose presence marks Honeysuckle as stored; the delete test checks that it is
     * gone afterwards.
     */
    private File stored;

    @Before
    public void setUp() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(), SubjectsActivityTest.DATA);
        // Set before the storage file is resolved, so the lookup below runs with external storage
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stored = FileUtils.getFileInStorage(RuntimeEnvironment.getApplication(), "honey.pdf");
        // The parent folders are made first because File.createNewFile throws when its folder does
        // not exist.
        stored.getParentFile().mkdirs();
        stored.createNewFile();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** BooksActivity with the extras SubjectsActivity sends for a subject. */
    public static BooksActivity open(int subjectId, String name, boolean miscellaneous) {
        // Every extra the activity reads is set here; the two false flags are the same for every
        // test in this class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksActivity.class)
                .putExtra("subjectId", subjectId).putExtra("subjectName", name).putExtra("miscellaneous", miscellaneous)
                .putExtra("isShowRecentDownloaded", false).putExtra("IS_CONTENT_ARTICLE", false);
        return Screens.<BooksActivity>open(intent).get();
    }

    /**
     * Finds the row by its visible title and returns that row's delete icon, so checks name a book
     * instead of an adapter position.
     */
    private static View deleteIcon(RecyclerView list, String title) {
        return row(list, title).findViewById(R.id.iv_delete_pdf);
    }

    @Test
    public void subjectBooksAreListedAndAStoredOneIsDeletedAfterConfirmation() {
        BooksActivity books = open(7460, "English", false);
        RecyclerView list = books.findViewById(R.id.recycler_view);
        // Waits on the last expected title because the rows arrive only after the server answers;
        // asserting earlier would see an empty list.
        Screens.waitUntil(() -> rows(list).contains("Honeysuckle"));
        assertEquals("English", books.getSupportActionBar().getTitle());
        // rows yields each row's texts in order, so a number comes before each title.
        assertEquals(List.of("1", "First Flight", "2", "Honeysuckle"), rows(list));
        // only the stored book offers delete
        assertEquals(View.GONE, deleteIcon(list, "First Flight").getVisibility());
        assertEquals(View.VISIBLE, deleteIcon(list, "Honeysuckle").getVisibility());

        // Tapping delete only opens a confirmation dialog; the file is removed after its positive
        // button is pressed.
        deleteIcon(list, "Honeysuckle").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive_btn).performClick();
        // The toast is awaited before the file is checked, because the deletion is reported
        // asynchronously.
        Screens.waitUntil(() -> "File is deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stored.exists());
        // The book stays listed after deletion, but once the list refreshes its row no longer
        // offers delete.
        Screens.waitUntil(() -> rows(list).contains("Honeysuckle") && deleteIcon(list, "Honeysuckle").getVisibility() == View.GONE);
    }

    @Test
    public void searchTheDownloadedOnlyToggleAndTheMiscellaneousTitles() {
        BooksActivity books = open(7460, "English", false);
        RecyclerView list = books.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> rows(list).contains("Honeysuckle"));
        // A bare MenuBuilder is passed to onCreateOptionsMenu so the search item's SearchView can
        // be reached without an action bar.
        MenuBuilder menu = new MenuBuilder(books);
        books.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.app_bar_search).getActionView()).setQuery("first", false);
        // The query filters by title: "first" keeps First Flight and drops Honeysuckle.
        Screens.waitUntil(() -> !rows(list).contains("Honeysuckle"));
        assertEquals(List.of("1", "First Flight"), rows(list));

        // With downloaded-only on, the earlier "first" query no longer limits the rows, and
        // Honeysuckle keeps its number 2 from the full list.
        books.onOptionsItemSelected(new RoboMenuItem(R.id.action_downloaded_check));
        assertEquals("Show Only Downloaded Files", ShadowToast.getTextOfLatestToast());
        Screens.waitUntil(() -> !rows(list).contains("First Flight"));
        assertEquals(List.of("2", "Honeysuckle"), rows(list));

        // Miscellaneous books come from their own list, each title once.
        RecyclerView misc = open(-1111111, "Miscellaneous", true).findViewById(R.id.recycler_view);
        // The miscellaneous screen is opened with a negative subject id and the miscellaneous flag
        // set, and it shows a single row.
        Screens.waitUntil(() -> rows(misc).contains("Grammar Guide"));
        assertEquals(List.of("1", "Grammar Guide"), rows(misc));
    }
}
