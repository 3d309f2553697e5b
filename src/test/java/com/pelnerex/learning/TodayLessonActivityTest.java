/*
 * Covers the Today's Lesson screen, a tabbed pager of lists, against a local server whose payload
 * LessonData.content builds from item strings. Each test serves a payload, sometimes also storing
 * rows with store to stand for an earlier visit. It then opens the screen from the home tile made
 * by tile(2001, ...) and waits for the lists to fill before asserting. The class-wide h1600dp
 * qualifier gives a tall window; one test overrides it with h480dp, which its own comment calls a
 * phone screen. The favourites test also follows the heart menu item into the favourites screen.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.LessonData.await;
import static com.pelnerex.learning.LessonData.card;
import static com.pelnerex.learning.LessonData.content;
import static com.pelnerex.learning.LessonData.item;
import static com.pelnerex.learning.LessonData.items;
import static com.pelnerex.learning.LessonData.list;
import static com.pelnerex.learning.LessonData.page;
import static com.pelnerex.learning.LessonData.pageToEnd;
import static com.pelnerex.learning.LessonData.started;
import static com.pelnerex.learning.LessonData.store;
import static com.pelnerex.learning.LessonData.tabs;
import static com.pelnerex.learning.LessonData.tile;
import static com.pelnerex.learning.LessonData.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TodayLessonActivityTest {

    /**
     * serve() reassigns this field, and stop() shuts down only the server it holds last.
     */
    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private void serve(List<String> items) throws Exception {
        // A new server replaces the field without stopping the old one; the failure test stops its
        // first server itself before serving again.
        server = Server.start(RuntimeEnvironment.getApplication(), content(items));
    }

    @Test
    public void homeTileShowsTodaysWordQuoteAndGrammarFromTheServer() throws Exception {
        // The words w1 to w3, with meanings m1 to m3, fill the first tab; the two items added next
        // fill the quote and grammar tabs.
        List<String> data = new ArrayList<>(items(1, 3, 8, ""));
        data.add(item(20, 9, "Be kind", "Dayalu bano", ""));
        data.add(item(30, 11, "Tenses", "", ""));
        serve(data);

        // visible() attaches the window, so the pager and its lists lay out rows that the helpers
        // can read.
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "Today's Lesson")).setup().visible().get();

        assertEquals(Arrays.asList("Today's Word", "Today's Quote", "Grammar Lesson"), tabs(lesson));
        View words = page(lesson, 0);
        await(() -> words(list(words)).size() == 3);
        // Word rows run newest first, so the highest id comes first.
        assertEquals(Arrays.asList("w3", "w2", "w1"), words(list(words)));
        assertEquals("m3", ((TextView) list(words).getChildAt(1).findViewById(R.id.tv_meaning)).getText().toString());
        assertEquals(Arrays.asList("Be kind"), words(list(page(lesson, 1))));
        assertEquals(Arrays.asList("Tenses"), words(list(page(lesson, 2))));
    }

    @Test
    public void cardButtonsShareSpeakAndCopyTheirOwnItem() throws Exception {
        List<String> data = new ArrayList<>(items(1, 2, 8, ""));
        data.add(item(20, 9, "Be kind", "Dayalu bano", ""));
        serve(data);
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        RecyclerView words = list(page(lesson, 0));
        await(() -> words(words).size() == 2);

        card(words, "w1").findViewById(R.id.tv_share).performClick();
        // Share starts a chooser, and the intent it wraps carries the text; its first line is
        // "word = meaning".
        assertEquals("w1 = m1", started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).split("\n")[0]);
        card(words, "w2").findViewById(R.id.iv_speak).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speaker button speaks the word itself, not its meaning.
        assertEquals("w2", shadowOf(tts).getLastSpokenText());

        RecyclerView quotes = list(page(lesson, 1));
        TextView copy = card(quotes, "Be kind").findViewById(R.id.tv_readmore);
        // On the quote tab the read-more view reads Copy, and it copies the quote's title.
        assertEquals("Copy", copy.getText().toString());
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) lesson.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Be kind", clipboard.getText().toString());
    }

    @Test
    public void loadMoreBringsTheWordsBelowTheOldestOneHeld() throws Exception {
        // The server has w6 to w25, while the stored rows w16 to w25 stand for the ten words from
        // an earlier visit.
        serve(items(6, 25, 8, ""));
        store(items(16, 25, 8, ""));
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        RecyclerView words = list(page(lesson, 0));
        // the screen has fetched the ids below the oldest word held (no titles yet)
        await(() -> !core.ApiManager.getInstance().getDbHelper().getCommonIdsIn("15").isEmpty());

        // the earlier visit's ten words; scrolling to the end brings the next ten, newest first
        assertEquals(Arrays.asList("w7", "w6"), pageToEnd(words, 12, "w6"));
        assertEquals(22, words.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void aFirstVisitPagesToTheOlderWordsAtTheEnd() throws Exception {
        // Twelve words are served; the first ten held are w12 down to w3.
        serve(items(1, 12, 8, ""));
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        RecyclerView words = list(page(lesson, 0));
        // a phone screen: the newest ten are held, and the ids below them too (no titles yet)
        await(() -> words.getAdapter().getItemCount() >= 10 && !core.ApiManager.getInstance().getDbHelper().getCommonIdsIn("2").isEmpty());
        // The short window does not list w3 before any scrolling.
        assertFalse(words(words).contains("w3"));

        // Paging to the end brings the two remaining words, w2 then w1.
        assertEquals(Arrays.asList("w2", "w1"), pageToEnd(words, 12, "w1"));
    }

    @Test
    public void aFailedRequestShowsNoDataUntilPullToRefreshSucceeds() throws Exception {
        serve(items(1, 2, 8, ""));
        // The server is stopped before the screen opens, so its first request fails.
        server.stop();
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        ViewPager pager = lesson.findViewById(R.id.viewpager);
        app.home.TodayWordFragment fragment = (app.home.TodayWordFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TextView noData = fragment.getView().findViewById(com.landelio.R.id.tv_no_data);
        await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No Data", noData.getText().toString());
        // Once the failure is handled, the progress bar is hidden and the no-data view shows.
        assertEquals(View.GONE, fragment.getView().findViewById(com.video.R.id.player_progressbar).getVisibility());

        // The same two words are served again, and onRefresh is the pull-to-refresh callback that
        // reloads them.
        serve(items(1, 2, 8, ""));
        fragment.onRefresh();
        await(() -> words(list(fragment.getView())).size() == 2);
        assertEquals(Arrays.asList("w2", "w1"), words(list(fragment.getView())));
        // A successful refresh hides the no-data layout again.
        assertEquals(View.GONE, fragment.getView().findViewById(com.video.R.id.ll_no_data).getVisibility());
    }

    @Test
    public void heartOpensTheFavouritesOfEachTab() throws Exception {
        // An empty payload means only the stored rows can appear.
        serve(new ArrayList<>());
        List<String> held = new ArrayList<>(items(1, 2, 8, ""));
        held.add(item(30, 11, "Tenses", "", ""));
        // Going by the favourites screen below, the trailing ids mark which stored rows are
        // favourites: w1 (id 1) and Tenses (id 30), but not w2.
        store(held, 1, 30);
        TodayLessonActivity lesson = Robolectric.buildActivity(TodayLessonActivity.class, tile(2001, 0, "")).setup().visible().get();
        shadowOf(lesson).clickMenuItem(R.id.action_fav);
        Intent favourites = started();
        assertEquals(TodayLessonActivityFav.class.getName(), favourites.getComponent().getClassName());

        TodayLessonActivityFav fav = Robolectric.buildActivity(TodayLessonActivityFav.class, favourites).setup().visible().get();
        // The favourites screen names its middle tab Word Power, where the lesson screen has
        // Today's Quote.
        assertEquals(Arrays.asList("Today's Word", "Word Power", "Grammar Lesson"), tabs(fav));
        assertEquals(Arrays.asList("w1"), words(list(page(fav, 0))));
        assertEquals(Arrays.asList("Tenses"), words(list(page(fav, 2))));
        ViewPager pager = fav.findViewById(R.id.viewpager);
        View power = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // Nothing stored belongs to the Word Power tab, so it shows no-data and an empty list.
        await(() -> power.findViewById(com.landelio.R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list(power).getAdapter().getItemCount());
    }
}
