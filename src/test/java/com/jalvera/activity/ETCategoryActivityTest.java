/*
 * Robolectric tests of the editorial category screen, run against a stub content server loaded
 * with JSON. Each test calls open, which starts the server, builds a home tile, opens it from a
 * bare activity and follows the screen that starts. The @After hook stops that server, so every
 * test has to go through open first. The page and list helpers reach a pager fragment's view and
 * its RecyclerView by index. Lists fill in after the screen opens, so the checks wait on them
 * through until.
 */
package com.jalvera.activity;

import static com.jalvera.Screens.DATA;
import static com.jalvera.Screens.follow;
import static com.jalvera.Screens.row;
import static com.jalvera.Screens.rows;
import static com.jalvera.Screens.texts;
import static com.jalvera.Screens.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvera.AppResources;
import com.pelnerex.learning.model.CategoryProperty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.NavigationUtil;
import editorial.ViewIds;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class ETCategoryActivityTest {
    /**
     * Set only by open and stopped after each test.
     */
    private ContentServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The home tile of type 192 for category 819, opened as the home screen opens it. */
    private ETCategoryActivity open(String data, boolean subCat) throws Exception {
        // Starting the server before the tile opens means the screen's first requests already see
        // this data.
        server = Server.start(RuntimeEnvironment.getApplication(), data);
        CategoryProperty tile = new CategoryProperty();
        tile.setType(192);
        tile.setCatId(819);
        tile.setTitle("Editorial");
        tile.setImageResId(R.drawable.ic_editorial);
        // The host must match the top-level key of the JSON data, as in the inline data that the
        // paging and empty-category tests use.
        tile.setHost("translater_host");
        // subCat decides the tabs: true gives Latest, Category and Fav, and false gives only
        // Latest and Fav.
        tile.setSubCat(subCat);
        // The tile is opened from a throwaway started activity, and follow then picks up the
        // ETCategoryActivity it starts.
        NavigationUtil.openCategory(tile, Robolectric.buildActivity(Activity.class).setup().get());
        return follow(ETCategoryActivity.class);
    }

    private static View page(ETCategoryActivity screen, int index) {
        ViewPager pager = screen.findViewById(ViewIds.viewPager);
        // Index 0 is always Latest, and index 1 is Category or Fav depending on subCat.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView list(ETCategoryActivity screen, int index) {
        return page(screen, index).findViewById(AppResources.IdRes.recyclerView);
    }

    @Test
    public void editorialTileShowsLatestEditorialsAndSubCategoryTiles() throws Exception {
        ETCategoryActivity screen = open(DATA, true);
        TabLayout tabs = screen.findViewById(ViewIds.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Latest", "Category", "Fav"), titles);
        assertEquals("Editorial", screen.getSupportActionBar().getTitle());

        RecyclerView latest = list(screen, 0);
        // Latest lists both editorials of the category and its sub-category, in this order.
        until(() -> rows(latest).equals(Arrays.asList("Clean rivers", "Tax reform")));
        // The row of the sub-category's editorial names its sub-category.
        until(() -> texts(row(latest, "Tax reform")).contains("Economy"));

        ((ViewPager) screen.findViewById(ViewIds.viewPager)).setCurrentItem(1);
        // After the pager moves to index 1, the Category tab lists the one sub-category tile.
        until(() -> rows(list(screen, 1)).equals(Arrays.asList("Economy")));
    }

    @Test
    public void subCategoryTileListsOnlyItsEditorials() throws Exception {
        ETCategoryActivity screen = open(DATA, true);
        ((ViewPager) screen.findViewById(ViewIds.viewPager)).setCurrentItem(1);
        RecyclerView tiles = list(screen, 1);
        // Waits for the single tile to be bound before clicking it.
        until(() -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).performClick();

        // The tile starts the sub-category screen, titled with the sub-category's name and listing
        // only its editorial.
        ETSubCatActivity sub = follow(ETSubCatActivity.class);
        assertEquals("Economy", sub.getSupportActionBar().getTitle());
        until(() -> rows(sub.findViewById(AppResources.IdRes.recyclerView)).equals(Arrays.asList("Tax reform")));
    }

    @Test
    public void latestPagesOlderEditorialsAtTheEndOfTheList() throws Exception {
        // Builds 15 editorials, ids 1 to 15 and titles E1 to E15, all in category 819, with a
        // comma only between entries.
        StringBuilder content = new StringBuilder();
        for (int id = 1; id <= 15; id++) {
            content.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"category_id\":819,\"title\":\"E")
                    .append(id).append("\",\"updated_at\":\"2024-01-01\",\"description\":\"d\"}");
        }
        ETCategoryActivity screen = open("{\"translater_host\":{\"categories\":[{\"id\":819,\"parent_id\":0,"
                + "\"title\":\"Editorial\"}],\"content\":[" + content + "]}}", false);
        RecyclerView list = list(screen, 0);
        until(() -> list.getChildCount() > 0);
        // The newest entry comes first, so id 15 heads the first page.
        assertEquals("E15", rows(list).get(0));
        // The server gives 10 at a time; scrolling to the end brings the older ones.
        until(() -> {
            // Scrolling sits inside the polled block, so each round reaches the current end and
            // the next page can load. Once all 15 are in, the last row is E1.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            List<String> rows = rows(list);
            return !rows.isEmpty() && rows.get(rows.size() - 1).equals("E1");
        });
    }

    @Test
    public void savedEditorialStandsUnderFavUntilRemoved() throws Exception {
        // As the home screen's tile is: no sub-category tab.
        ETCategoryActivity screen = open(DATA, false);
        // With subCat false there is no Category tab, so index 1 is Fav.
        assertEquals(2, ((TabLayout) screen.findViewById(ViewIds.tabLayout)).getTabCount());
        RecyclerView latest = list(screen, 0);
        RecyclerView fav = list(screen, 1);
        until(() -> latest.getChildCount() == 2);

        // ll_action toggles the saved state, and its toast text carries the spaces around it.
        row(latest, "Tax reform").findViewById(AppResources.IdRes.ll_action).performClick();
        assertEquals(" Saved ", ShadowToast.getTextOfLatestToast());
        until(() -> rows(fav).equals(Arrays.asList("Tax reform")));

        row(fav, "Tax reform").findViewById(AppResources.IdRes.ll_action).performClick();
        assertEquals(" Removed ", ShadowToast.getTextOfLatestToast());
        // Removing the last favourite leaves Fav showing "No Data", while Latest keeps both rows.
        until(() -> texts(page(screen, 1)).contains("No Data"));
        assertEquals(2, latest.getChildCount());
    }

    @Test
    public void categoryWithoutEditorialsShowsNoData() throws Exception {
        // The category exists but the data has no content array, so Latest has nothing to show.
        ETCategoryActivity screen = open("{\"translater_host\":{\"categories\":[{\"id\":819,\"parent_id\":0,"
                + "\"title\":\"Editorial\"}]}}", false);
        until(() -> texts(page(screen, 0)).contains("No Data"));
    }
}
