/*
 * Robolectric tests of the points screen opened from the drawer. Points are seeded through
 * EditorialDatabase.savePoint, the same call the reader makes. The tests check the list order and
 * deleting a point from its row. They then open a point in the reader and delete it from the
 * reader's menu. Each test has its own stub server, started in @Before and stopped in @After.
 */
package com.jalvera.activity;

import static com.jalvera.Screens.DATA;
import static com.jalvera.Screens.follow;
import static com.jalvera.Screens.fromDrawer;
import static com.jalvera.Screens.rows;
import static com.jalvera.Screens.texts;
import static com.jalvera.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.AppResources;
import com.jalvera.model.ContentItem;
import com.jalvera.util.db.EditorialDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.core.ViewIds;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class PointsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private EditorialDatabase db;

    @Before
    public void start() throws Exception {
        server = Server.start(app, DATA);
        db = EditorialDatabase.getInstance(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A point as the reader saves it: the selected text of an editorial's page. */
    private void save(int id, String title, String text) {
        // The editorial id goes in as the page's position, and the title is stored with the point.
        ContentItem page = new ContentItem().setPosition(id);
        page.setTitle(title);
        // The save runs through the database's runInTransaction, and the lambda returns null
        // because it has no result.
        db.runInTransaction(() -> {
            // The first item is left empty, and 819 is the category.
            db.savePoint(new ContentItem(), page, text, 819);
            return null;
        });
    }

    private long points() {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "point_list");
    }

    @Test
    public void drawerAddPointsListsPointsThatDeleteAndOpen() throws Exception {
        save(11, "Tax reform", "Water is good");
        save(12, "Clean rivers", "Rivers need care");
        PointsActivity screen = fromDrawer(R.id.nav_add_points, PointsActivity.class);
        assertTrue(texts(screen.findViewById(ViewIds.toolbar)).contains("Add Point"));
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        // The newest point comes first, so "Clean rivers", saved second, heads the list.
        until(() -> rows(list).equals(Arrays.asList("Clean rivers", "Tax reform")));
        assertTrue(texts(list.getChildAt(0)).contains("Rivers need care"));

        // ll_container deletes that point from the list and the table, so one row is left.
        list.getChildAt(0).findViewById(AppResources.IdRes.ll_container).performClick();
        until(() -> rows(list).equals(Arrays.asList("Tax reform")));
        assertEquals(1, points());

        // Tapping a point's row opens the reader at its editorial, showing both the text and the
        // title.
        list.getChildAt(0).performClick();
        EditorialMultipleActivity reader = follow(EditorialMultipleActivity.class);
        until(() -> texts(reader.findViewById(ViewIds.view_pager)).contains("Water is good"));
        assertTrue(texts(reader.findViewById(ViewIds.view_pager)).contains("Tax reform"));
    }

    @Test
    public void aPointIsStoredOnceAndTheReaderDeletesIt() throws Exception {
        save(11, "Tax reform", "Water is good");
        save(11, "Tax reform", "Water is good");
        save(11, "Tax reform", "Water");
        // The duplicate save of the same id, title and text adds nothing, but the different text
        // "Water" is a second point, so there are 2.
        assertEquals(2, points());

        PointsActivity screen = fromDrawer(R.id.nav_add_points, PointsActivity.class);
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        until(() -> list.getChildCount() == 2);
        // Newest first, index 0 is "Water" and index 1 is "Water is good".
        list.getChildAt(1).performClick();
        EditorialMultipleActivity reader = follow(EditorialMultipleActivity.class);
        until(() -> texts(reader.findViewById(ViewIds.view_pager)).contains("Water is good"));
        // action_point_info deletes the shown point and closes the reader, so only the "Water"
        // point is left.
        shadowOf(reader).clickMenuItem(ViewIds.action_point_info);
        until(reader::isFinishing);
        assertEquals("Point deleted successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, points());
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "point_list", "description='Water'"));
    }
}
