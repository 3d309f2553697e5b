/*
 * Robolectric tests for AdCategoryActivity using DATA: the twelve-note "Notes Hindi" category and
 * "Current Affairs" with two sub-categories. They check the Latest and Fav tabs, that the latest
 * list pages on to the oldest note, that a row opens AdvanceDescActivity with its ids, that saving
 * moves a note to Fav, and that the Category tab lists sub-categories whose rows open
 * SubCatActivity. openNotes, tab and titles are shared with the reader tests, which reuse DATA.
 */
package com.pelnerex.learning.advance.activity;

import static com.pelnerex.learning.activity.SubjectsActivityTest.homeTile;
import static testsupport.Screens.row;
import static testsupport.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.learning.content.CategoryGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.content.NavigationUtil;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class AdCategoryActivityTest {

    /** "Notes Hindi" (596) with twelve notes; "Current Affairs" (1) with two sub-categories of one article each. */
    public static final String DATA;

    static {
        // Note i gets id 3000 + i, the title "Note i" and the body "<p>Text i</p>"; Note 12 is id
        // 3012. Each entry starts with a comma because it follows the two articles in the content
        // array.
        StringBuilder notes = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            notes.append(",{\"id\": ").append(3000 + i).append(", \"category_id\": 596, \"title\": \"Note ").append(i)
                    .append("\", \"description\": \"<p>Text ").append(i).append("</p>\", \"updated_at\": \"2024-02-01\"}");
        }
        // The notes text is appended after the "Summit ends" article, so the content array stays
        // valid JSON.
        DATA = "{\"gk_main_host\": {\"categories\": [{\"id\": 596, \"parent_id\": 0, \"title\": \"Notes Hindi\"},"
                + "{\"id\": 1, \"parent_id\": 0, \"title\": \"Current Affairs\"}, {\"id\": 11, \"parent_id\": 1, \"title\": \"National\"},"
                + "{\"id\": 12, \"parent_id\": 1, \"title\": \"World\"}], \"content\": ["
                + "{\"id\": 2001, \"category_id\": 11, \"title\": \"New bridge opens\", \"description\": \"<p>A bridge.</p>\"},"
                + "{\"id\": 2002, \"category_id\": 12, \"title\": \"Summit ends\", \"description\": \"<p>A summit.</p>\"}"
                + notes + "]}}";
    }

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(), DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** AdCategoryActivity from the home's "Notes Hindi" tile, once its Latest tab lists the newest notes. */
    public static AdCategoryActivity openNotes() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The tile of type 8 in "Must Study" opens "Notes Hindi"; the method returns only once
        // Note 12, the newest note, is listed.
        NavigationUtil.openCategory(homeTile(CategoryGroup.CategoryDetails.class, "Must Study", 8), home);
        AdCategoryActivity screen = Screens.openNext(AdCategoryActivity.class).get();
        Screens.waitUntil(() -> rows(tab(screen, 0)).contains("Note 12"));
        return screen;
    }

    static RecyclerView tab(Activity screen, int index) {
        // Finds the list inside the pager child at the given index.
        ViewPager pager = screen.findViewById(R.id.viewpager);
        return pager.getChildAt(index).findViewById(R.id.itemsRecyclerView);
    }

    static List<String> titles(RecyclerView list) {
        // Works on a copy, so the row texts are filtered without changing what rows returned.
        List<String> titles = new ArrayList<>(rows(list));
        // Drops any row text not starting with "Note", keeping only note titles.
        titles.removeIf(text -> !text.startsWith("Note"));
        return titles;
    }

    @Test
    public void notesTileListsTheNewestNotesPagesOnBelowTheLastAndAnArticleOpensTheReader() {
        AdCategoryActivity screen = openNotes();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals("Notes Hindi", screen.getSupportActionBar().getTitle());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Latest", pager.getAdapter().getPageTitle(0));
        assertEquals("Fav", pager.getAdapter().getPageTitle(1));
        RecyclerView latest = tab(screen, 0);
        // The newest note, Note 12, comes first before any paging.
        assertEquals("Note 12", titles(latest).get(0));
        // Only some notes come in the first load; waiting for all twelve shows the list loads more
        // below the last row.
        Screens.waitUntil(() -> titles(latest).size() == 12);
        // The oldest note, Note 1, ends up at index 11.
        assertEquals("Note 1", titles(latest).get(11));

        row(latest, "Note 12").performClick();
        Intent reader = Screens.nextIntent();
        assertEquals(AdvanceDescActivity.class.getName(), reader.getComponent().getClassName());
        // The reader intent carries the article id, 3012, in "data" and the category id, 596, in
        // "cat_id".
        assertEquals(3012, reader.getIntExtra("data", 0));
        assertEquals(596, reader.getIntExtra("cat_id", 0));
    }

    @Test
    public void aSavedArticleIsListedUnderFav() {
        AdCategoryActivity screen = openNotes();
        // The save control inside the row, not the row itself, is tapped.
        row(tab(screen, 0), "Note 12").findViewById(R.id.ll_item_save).performClick();
        assertEquals(" Saved ", ShadowToast.getTextOfLatestToast());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The Fav tab's list is loaded after the switch, so the test waits for the saved note to
        // appear.
        Screens.waitUntil(() -> titles(tab(screen, 1)).contains("Note 12"));
        assertEquals(List.of("Note 12"), titles(tab(screen, 1)));
        // Exactly one article row in the database is marked as a favourite.
        assertEquals(1, DatabaseUtils.longForQuery(ApiManager.getInstance().getDbHelper().getReadableDatabase(),
                "SELECT count(*) FROM article_data WHERE is_fav = 1", null));
    }

    @Test
    public void categoryTabListsTheSubCategoriesAndOneListsItsArticles() {
        // The extras AdCategoryActivity reads when it has no cat_property; "data": it has sub-categories.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdCategoryActivity.class)
                .putExtra("cat_id", 1).putExtra("Title", "Current Affairs").putExtra("data", true);
        // Screens.open starts the activity straight from the intent, without a home tile.
        AdCategoryActivity screen = Screens.<AdCategoryActivity>open(intent).get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // With "data" set, the second tab is titled "Category" rather than "Fav".
        assertEquals("Category", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        RecyclerView categories = tab(screen, 1);
        Screens.waitUntil(() -> rows(categories).contains("World"));
        // The sub-categories of Current Affairs are listed: National (11) and World (12).
        assertEquals(List.of("National", "World"), rows(categories));

        row(categories, "World").performClick();
        SubCatActivity world = Screens.openNext(SubCatActivity.class).get();
        assertEquals("World", world.getSupportActionBar().getTitle());
        RecyclerView articles = world.findViewById(R.id.itemsRecyclerView);
        Screens.waitUntil(() -> rows(articles).contains("Summit ends"));
        // World's list shows its one article, followed by a row holding the category title.
        assertEquals(List.of("Summit ends", "World"), rows(articles));
    }
}
