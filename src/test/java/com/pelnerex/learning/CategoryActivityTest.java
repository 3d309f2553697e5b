/*
 * Robolectric tests of the stories screen, CategoryActivity, fed by a local ContentServer that
 * starts with canned JSON and is stopped after each test. Its ViewPager holds three fragments,
 * Latest, Category and Fav. The tests reach their views through the FragmentPagerAdapter and read
 * them with texts. waitFor is also imported by other test classes here.
 */
package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * Category 4 is the stories parent, with children 12 and 19. Story 501 belongs to 12 and 502
     * to 19, and 502 has the later updated_at.
     */
    static final String STORIES = "{\"translater_host\":{\"categories\":["
            + "{\"id\":4,\"parent_id\":0,\"title\":\"Stories\"},{\"id\":12,\"parent_id\":4,\"title\":\"Moral Stories\"},"
            + "{\"id\":19,\"parent_id\":4,\"title\":\"Funny Story\"}],\"content\":["
            + "{\"id\":501,\"category_id\":12,\"title\":\"The Crow\",\"updated_at\":\"2024-05-01\",\"option_question\":\"A thirsty crow found a pot.\",\"option1\":\"Try hard\"},"
            + "{\"id\":502,\"category_id\":19,\"title\":\"The Joke\",\"updated_at\":\"2024-05-02\",\"option_question\":\"A funny man laughed.\",\"option1\":\"Smile\"}]}}";

    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Polls for up to 1000 rounds, each running 20 ms of main-looper time and sleeping 10 ms of
     * real time so work on other threads can progress. The final idle and assert turn a timeout
     * into a failed assertion rather than a hang.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews count, visited depth first, and each is followed by '|'; an empty
        // visible text therefore adds a lone '|'.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void storiesTileShowsLatestCategoryAndFavTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = Server.start(app, STORIES);
        Intent intent = LessonData.tile(2002, 0, null);
        CategoryActivity stories = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        ViewPager pager = stories.findViewById(R.id.viewpager);
        assertEquals("Latest", pager.getAdapter().getPageTitle(0));
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("Latest|Category|Fav", tabs.getPageTitle(0) + "|" + tabs.getPageTitle(1) + "|" + tabs.getPageTitle(2));
        // Latest: the stories of categories 12-27, fetched under the stories category 4, newest first
        View latest = tabs.getItem(0).getView();
        waitFor(() -> texts(latest).contains("The Crow"));
        // In the Latest text, story 502, updated later, must come before story 501.
        assertTrue(texts(latest).indexOf("The Joke") < texts(latest).indexOf("The Crow"));
        // Category: the 16 story categories; a tap opens that category's stories
        RecyclerView categories = tabs.getItem(1).getView().findViewById(R.id.itemsRecyclerView);
        waitFor(() -> categories.getAdapter() != null);
        // STORIES lists only two child categories of 4, yet 16 rows are expected, so the row count
        // does not follow the served categories.
        assertEquals(16, categories.getAdapter().getItemCount());
        // The leading '|' means the first row shows an empty text before the title Moral Stories.
        assertTrue(texts(categories).startsWith("|Moral Stories|"));
        categories.getChildAt(0).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), list.getComponent().getClassName());
        // The first row sends its category id, 12, in the "data" extra.
        assertEquals(12, list.getIntExtra("data", 0));
        // Fav: only the stories marked favourite
        ApiManager.getInstance().getDbHelper().setFavorite(502, 1);
        pager.setCurrentItem(2);
        waitFor(() -> tabs.getItem(2).getView() != null && texts(tabs.getItem(2).getView()).contains("The Joke"));
        assertFalse(texts(tabs.getItem(2).getView()).contains("The Crow"));
    }

    @Test
    public void latestTabLoadsOlderStoriesByTheirIdsAtTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = Server.start(app, StoryActivityTest.stories(612));
        // This screen starts without the tile's intent, unlike the test above.
        CategoryActivity stories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView latest = ((FragmentPagerAdapter) ((ViewPager) stories.findViewById(R.id.viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.itemsRecyclerView);
        // a page of the ten newest; the ids below them come next, then their stories on scrolling to the end
        waitFor(() -> texts(latest).contains("Story 612"));
        // The first page's size is kept so the wait below can tell that scrolling to its last row
        // added more rows.
        int page = latest.getAdapter().getItemCount();
        latest.scrollToPosition(page - 1);
        waitFor(() -> latest.getAdapter().getItemCount() > page);
        // A second scroll to the new end is needed before the older stories, down to Story 601,
        // show.
        latest.scrollToPosition(latest.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(latest).contains("Story 601"));
    }
}
