/*
 * Robolectric tests that open SubjectsActivity from a home tile against a stub content server
 * loaded with DATA. They check that the class's subjects are listed, that a subject opens
 * BooksActivity with its id and name, and that search and the downloaded-only toggle narrow the
 * list. Each test gets a fresh server from setUp, which tearDown stops. homeTile is also used by
 * other screen tests to find a tile in TranslatorCategoryCache. openFromHome returns only after
 * the subject rows have loaded, so each test can assert on the list straight away.
 */
package com.pelnerex.learning.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.row;
import static testsupport.Screens.rows;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class SubjectsActivityTest {

    /** A class (7456, the home's "PDF Course" tile) with two subjects; English has two books. */
    public static final String DATA = "{\"translater_host\": {\"categories\": ["
            + "{\"id\": 7456, \"parent_id\": 0, \"title\": \"PDF Course\"},"
            + "{\"id\": 7460, \"parent_id\": 7456, \"title\": \"English\"},"
            + "{\"id\": 7461, \"parent_id\": 7456, \"title\": \"Science\"}],"
            + "\"content\": ["
            + "{\"id\": 501, \"category_id\": 7460, \"title\": \"Honeysuckle\", \"pdf\": \"honey.pdf\", \"updated_at\": \"2024-01-10\"},"
            + "{\"id\": 502, \"category_id\": 7460, \"title\": \"First Flight\", \"pdf\": \"flight.pdf\", \"updated_at\": \"2024-01-11\"},"
            + "{\"id\": 503, \"category_id\": 7461, \"title\": \"Science Book\", \"pdf\": \"science.pdf\", \"updated_at\": \"2024-01-12\"},"
            + "{\"id\": 601, \"category_id\": -1111111, \"title\": \"Grammar Guide\", \"pdf\": \"grammar.pdf\"},"
            + "{\"id\": 602, \"category_id\": -1111111, \"title\": \"Grammar Guide\", \"pdf\": \"grammar2.pdf\"}]}}";

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test gives every test the same DATA, whatever the previous test stored.
        server = Server.start(RuntimeEnvironment.getApplication(), DATA, "honey.pdf");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home tile of the given type in a section of the home (group: CategoryGroup's tab class). */
    public static CategoryProperty homeTile(Class<?> group, String section, int type) {
        // Looks up the cached tile list for the group and section key, then returns the first tile
        // whose type matches. If no list is cached under that key, iterating the null result
        // throws a NullPointerException.
        for (CategoryProperty tile : TranslatorCategoryCache.getInstance().getCategories()
                .get(TranslatorCategoryCache.categoryKey(group, section))) {
            if (tile.getType() == type) return tile;
        }
        // The AssertionError carries the type that was asked for, so a missing tile fails the test
        // and names the tile type.
        throw new AssertionError(type);
    }

    private SubjectsActivity openFromHome() {
        // A plain set-up Activity is the screen that openCategory starts from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The tile of type 2004 in the "Must Study" section is the one the tests expect to open
        // with the title "PDF Course".
        NavigationUtil.openCategory(homeTile(CategoryGroup.CategoryConstants.class, "Must Study", 2004), home);
        SubjectsActivity subjects = Screens.openNext(SubjectsActivity.class).get();
        RecyclerView list = subjects.findViewById(R.id.recycler_view);
        // Subjects load asynchronously, so the method waits until "Science", the second subject,
        // has appeared before returning.
        Screens.waitUntil(() -> rows(list).contains("Science"));
        return subjects;
    }

    @Test
    public void pdfCourseTileListsTheClassSubjectsAndASubjectOpensItsBooks() {
        SubjectsActivity subjects = openFromHome();
        RecyclerView list = subjects.findViewById(R.id.recycler_view);
        assertEquals("PDF Course", subjects.getSupportActionBar().getTitle());
        // Each subject row contributes its number and then its title, so two subjects give four
        // texts in order.
        assertEquals(List.of("1", "English", "2", "Science"), rows(list));

        // Tapping English must start BooksActivity with English's category id, 7460, and its title
        // as extras.
        row(list, "English").performClick();
        Intent books = Screens.nextIntent();
        assertEquals(BooksActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(7460, books.getIntExtra("subjectId", 0));
        assertEquals("English", books.getStringExtra("subjectName"));
    }

    @Test
    public void searchAndTheDownloadedOnlyToggleFilterTheSubjects() throws Exception {
        SubjectsActivity subjects = openFromHome();
        RecyclerView list = subjects.findViewById(R.id.recycler_view);
        RoboMenuItem toggle = new RoboMenuItem(R.id.action_downloaded_check);
        // Nothing is stored yet, so turning the toggle on only shows the "not found" toast.
        subjects.onOptionsItemSelected(toggle);
        assertEquals("Download files not found.", ShadowToast.getTextOfLatestToast());

        // A MenuBuilder filled by onCreateOptionsMenu gives access to the SearchView that the
        // activity wires up.
        MenuBuilder menu = new MenuBuilder(subjects);
        subjects.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        search.setQuery("sci", false);
        // Filtering is asynchronous, so the test waits until English is gone before checking the
        // rows.
        Screens.waitUntil(() -> !rows(list).contains("English"));
        // Science keeps the number 2 it had in the full list, even though it is now the only row.
        assertEquals(List.of("2", "Science"), rows(list));
        // Clearing the query brings the full list back before the downloaded-only case.
        search.setQuery("", false);

        // A stored book of English: only that subject is listed while the toggle is on.
        SubjectModel book = new SubjectModel();
        book.setId(501);
        book.setTitle("Honeysuckle");
        book.setPdf("honey.pdf");
        // The save runs inside a transaction and records book 501 under subject 7460 (English).
        ApiManager.getInstance().getDbHelper().runInTransaction(() -> ApiManager.getInstance().getDbHelper().saveBooks(Collections.singletonList(book), 7460));
        // An empty honey.pdf in the storage directory makes the stored book count as downloaded.
        new File(FileUtils.getStorageDir(subjects), "honey.pdf").createNewFile();
        // The callback makes the screen reload, and waiting for Science confirms that the full
        // list is back.
        subjects.onCustomResponse(true, "");
        Screens.waitUntil(() -> rows(list).contains("Science"));
        // With a downloaded book present, the same toggle is now accepted and shows a different
        // toast.
        subjects.onOptionsItemSelected(toggle);
        assertEquals("Show Only Downloaded Files", ShadowToast.getTextOfLatestToast());
        Screens.waitUntil(() -> !rows(list).contains("Science"));
        // Only English, which owns book 501, remains, keeping its number 1.
        assertEquals(List.of("1", "English"), rows(list));
    }
}
