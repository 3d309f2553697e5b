/*
 * Follows a word card from the Today's Lesson list into the word detail pager. It checks the
 * extras the card sends, the page the pager opens on, and that page's favourite, speak, copy and
 * share actions. Favourite toggling is checked through the database flag for word id 2, polled
 * with await before each assertion.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.LessonData.await;
import static com.pelnerex.learning.LessonData.content;
import static com.pelnerex.learning.LessonData.items;
import static com.pelnerex.learning.LessonData.started;
import static com.pelnerex.learning.LessonData.tile;
import static com.pelnerex.learning.LessonData.words;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TodayWordDescriptionTest {

    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aWordCardOpensThePagerAtThatWordWithHeartSpeakCopyAndShare() throws Exception {
        // Three words, w1 to w3, are served in one category.
        server = Server.start(RuntimeEnvironment.getApplication(), content(items(1, 3, 8, "")));
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        // The first tab's list is reached through the fragment that the pager adapter returns for
        // position 0.
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) lesson.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView().findViewById(R.id.itemsRecyclerView);
        await(() -> words(list).size() == 3);
        LessonData.card(list, "w2").performClick();
        Intent open = started();
        // Card w2 sends its own id, 2, and its category, 8, the same value passed to items.
        assertEquals(2, open.getIntExtra("id", 0));
        assertEquals(8, open.getIntExtra("cat_id", 0));

        TodayWordDescription detail = Robolectric.buildActivity(TodayWordDescription.class, open).setup().visible().get();
        ViewPager pager = detail.findViewById(R.id.vp_detail);
        // The detail pager has no adapter until the screen has its data, so pages are read only
        // after one is set.
        await(() -> pager.getAdapter() != null);
        // Each page view is tagged "pager_item" followed by its position, so the current page is
        // found by that tag.
        View page = pager.findViewWithTag("pager_item" + pager.getCurrentItem());
        assertEquals("w2", ((TextView) page.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("m2", ((TextView) page.findViewById(R.id.tv_meaning)).getText().toString());
        assertEquals("about w2", ((TextView) page.findViewById(R.id.tv_descrition)).getText().toString());

        // The first tap sets the flag to 1 and the second clears it to 0, so the menu item toggles
        // the favourite.
        shadowOf(detail).clickMenuItem(R.id.action_fav);
        await(() -> ApiManager.getInstance().getDbHelper().getFavFlag(2) == 1);
        assertEquals(1, ApiManager.getInstance().getDbHelper().getFavFlag(2));
        shadowOf(detail).clickMenuItem(R.id.action_fav);
        await(() -> ApiManager.getInstance().getDbHelper().getFavFlag(2) == 0);
        assertEquals(0, ApiManager.getInstance().getDbHelper().getFavFlag(2));

        page.findViewById(R.id.word_speak).performClick();
        assertEquals("w2", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Copy on the detail page copies only the word.
        page.findViewById(R.id.tv_copytext).performClick();
        assertEquals("w2", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        page.findViewById(R.id.tv_share).performClick();
        // Here the shared first line has no space after the "=", unlike the list card's "w1 = m1".
        assertEquals("w2 =m2", started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).split("\n")[0]);
    }
}
