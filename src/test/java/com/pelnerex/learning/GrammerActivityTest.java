/*
 * Tests the grammar topic screens opened from home tile 2008. Topics are linked by ParentID, and
 * lessons are linked to topics by grammer_id. A top-level topic with children opens
 * SubGrammerActivity with only those children. A leaf topic opens GrammerDescripitionActivity,
 * which shows its lesson HTML in a WebView on a ViewPager page.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.StudyScreens.await;
import static com.pelnerex.learning.StudyScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class GrammerActivityTest {

    @Before
    public void topics() {
        SQLiteDatabase db = StudyScreens.db();
        db.execSQL("delete from grammer");
        db.execSQL("delete from grammer_data");
        // Tenses (10) is the parent of 11 and 12, while Articles (13) has no children, so it opens
        // a lesson directly.
        db.execSQL("insert into grammer (id, name, ParentID) values (10, 'Tenses', 0), (11, 'Present Simple', 10), "
                + "(12, 'Past Simple', 10), (13, 'Articles', 0)");
        db.execSQL("insert into grammer_data (id, grammer_id, hindi) values (1, 11, '<p>I play every day.</p>'), "
                + "(2, 12, '<p>I played yesterday.</p>'), (3, 13, '<p>a, an, the</p>')");
    }

    /** The HTML of the page the reader shows. */
    private static String page(Activity reader) {
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        // Pages carry the tag "pager_item" plus their index, so this waits until the current page
        // exists before reading the HTML it last loaded.
        await(() -> pager.findViewWithTag("pager_item" + pager.getCurrentItem()) != null);
        WebView web = pager.findViewWithTag("pager_item" + pager.getCurrentItem()).findViewById(R.id.tv_desc);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void topTopicsListAndALeafOpensItsLesson() {
        Activity topics = StudyScreens.tile(2008);
        await(() -> find(topics, "Tenses") != null);
        // Topics with a nonzero ParentID stay off the top-level list.
        assertNull(find(topics, "Present Simple"));
        StudyScreens.tap(topics, "Articles");
        Activity reader = StudyScreens.next();
        assertEquals(GrammerDescripitionActivity.class, reader.getClass());
        assertTrue(page(reader).contains("a, an, the"));
    }

    @Test
    public void aTopicWithSubTopicsListsThemAndASubTopicOpensTheReaderAtItsPage() {
        Activity topics = StudyScreens.tile(2008);
        StudyScreens.tap(topics, "Tenses");
        Activity sub = StudyScreens.next();
        assertEquals(SubGrammerActivity.class, sub.getClass());
        await(() -> find(sub, "Past Simple") != null);
        assertNotNull(find(sub, "Present Simple"));
        // The sub list holds only children of Tenses.
        assertNull(find(sub, "Articles"));

        StudyScreens.tap(sub, "Past Simple");
        Activity reader = StudyScreens.next();
        // The reader opens at the tapped subtopic's page, not at its first sibling.
        assertTrue(page(reader).contains("I played yesterday."));
    }
}
