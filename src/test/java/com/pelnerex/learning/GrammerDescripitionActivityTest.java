/*
 * Tests a grammar card on the lesson screen from home tile 2001. The card opens the grammar reader
 * at its own page, and the test then checks the font control, sharing and the favourite heart. A
 * local content server supplies the two grammar items.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.LessonData.await;
import static com.pelnerex.learning.LessonData.content;
import static com.pelnerex.learning.LessonData.item;
import static com.pelnerex.learning.LessonData.started;
import static com.pelnerex.learning.LessonData.tile;
import static com.pelnerex.learning.LessonData.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.prefs.AppPrefs;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GrammerDescripitionActivityTest {

    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aGrammarCardOpensItsLessonPageWithFontShareAndHeart() throws Exception {
        // Two items of category 11 with HTML titles; their cards appear on tab 2 of the lesson
        // screen.
        server = Server.start(RuntimeEnvironment.getApplication(), content(Arrays.asList(
                item(31, 11, "<b>Nouns</b>", "", ""), item(32, 11, "<b>Tenses</b>", "", ""))));
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        RecyclerView list = LessonData.list(LessonData.page(lesson, 2));
        await(() -> words(list).size() == 2);
        LessonData.card(list, "Nouns").performClick();
        // The card's intent carries the item id and its category, which the reader needs.
        Intent open = started();
        assertEquals(31, open.getIntExtra("id", 0));
        assertEquals(11, open.getIntExtra("cat_id", 0));

        GrammerDescripitionActivity reader = Robolectric.buildActivity(GrammerDescripitionActivity.class, open).setup().visible().get();
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        // The pager reaches page 1, the page holding the tapped item; its tag "pager_item1" is
        // used below.
        await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        WebView page = pager.findViewWithTag("pager_item1").findViewById(R.id.tv_desc);
        // The item's HTML is loaded wrapped in body tags.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body><b>Nouns</b></body>"));
        assertTrue(page.isShown());

        // The main button must be pressed first, because it reveals the font button.
        reader.findViewById(R.id.fb_main).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.fb_font).getVisibility());
        reader.findViewById(R.id.fb_font).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        fonts.findViewById(R.id.dlg_plus_font).performClick();
        // One press of plus stores a web font size of 120.
        assertEquals(120, AppPrefs.getWebFontSize(reader));
        // Idling lets the pager rebuild its pages, so the new WebView picks up the stored size as
        // its text zoom.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView rebuilt = pager.findViewWithTag("pager_item1").findViewById(R.id.tv_desc);
        assertEquals(120, rebuilt.getSettings().getTextZoom());

        reader.findViewById(R.id.fb_share).performClick();
        // The first line of the shared text is the word without its markup.
        assertEquals("Nouns", started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).split("\n")[0]);

        // The heart menu item marks item 31 as favourite in the database, and the test waits until
        // that write is seen.
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        await(() -> ApiManager.getInstance().getDbHelper().getFavFlag(31) == 1);
        assertEquals(1, ApiManager.getInstance().getDbHelper().getFavFlag(31));
    }
}
