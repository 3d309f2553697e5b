/*
 * Robolectric test of editorial search, reached from the reader's search menu item. It types
 * queries into the toolbar's SearchView and checks the result rows. It then toggles a result's
 * saved state and reads editorial_list to check it. The stub server is stopped in finally, so a
 * failed check doesn't leave it running.
 */
package com.jalvera.activity;

import static com.jalvera.Screens.DATA;
import static com.jalvera.Screens.follow;
import static com.jalvera.Screens.openFromList;
import static com.jalvera.Screens.rows;
import static com.jalvera.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.AppResources;
import com.jalvera.util.db.EditorialDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import editorial.ViewIds;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class ETSearchActivityTest {

    @Test
    public void searchFromTheReaderFindsTitlesAndSavesThem() throws Exception {
        ContentServer server = Server.start(RuntimeEnvironment.getApplication(), DATA);
        try {
            // Opens the reader at editorial 12 and taps its search item, which starts the search
            // screen.
            shadowOf(openFromList(12)).clickMenuItem(ViewIds.actionSearch);
            ETSearchActivity search = follow(ETSearchActivity.class);
            Toolbar toolbar = search.findViewById(ViewIds.toolbar);
            // The toolbar menu is inflated only after the screen starts, so the test waits for the
            // item before reading its SearchView.
            until(() -> toolbar.getMenu().findItem(ViewIds.actionSearch) != null);
            SearchView field = (SearchView) toolbar.getMenu().findItem(ViewIds.actionSearch).getActionView();
            RecyclerView list = search.findViewById(ViewIds.recyclerView);

            // "RIVER" matches "Clean rivers" despite the case, and the single letter "e" then
            // matches both titles.
            field.setQuery("RIVER", false);
            until(() -> rows(list).equals(Arrays.asList("Clean rivers")));
            field.setQuery("e", false);
            until(() -> rows(list).equals(Arrays.asList("Clean rivers", "Tax reform")));
            field.setQuery("zebra", false);
            // A query with no match shows this toast and leaves the list empty.
            until(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Collections.emptyList(), rows(list));

            field.setQuery("tax", false);
            until(() -> list.getChildCount() == 1);
            EditorialDatabase db = EditorialDatabase.getInstance(search);
            list.getChildAt(0).findViewById(AppResources.IdRes.ll_action).performClick();
            assertEquals(" Saved ", ShadowToast.getTextOfLatestToast());
            // The "tax" result is editorial 11, and saving it sets is_fav=1 on that row.
            assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "editorial_list", "is_fav=1 AND id=11"));
            list.getChildAt(0).findViewById(AppResources.IdRes.ll_action).performClick();
            assertEquals(" Removed ", ShadowToast.getTextOfLatestToast());
            // The second click clears the favourite, so no row is marked any more.
            assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "editorial_list", "is_fav=1"));
        } finally {
            server.stop();
        }
    }
}
