/*
 * Robolectric tests for WordPowerActivity that build word data with the LessonData helpers and
 * serve it from a stub server started per test. They then open the screen from the "Word Power"
 * home tile intent. The first test checks the fixed list of kind tabs, the mixed "All" tab and a
 * single kind's tab. The second test checks that a kind tab pages on down to its oldest words.
 */
package com.pelnerex.learning.activity;

import static com.pelnerex.learning.LessonData.await;
import static com.pelnerex.learning.LessonData.content;
import static com.pelnerex.learning.LessonData.items;
import static com.pelnerex.learning.LessonData.list;
import static com.pelnerex.learning.LessonData.page;
import static com.pelnerex.learning.LessonData.pageToEnd;
import static com.pelnerex.learning.LessonData.tabs;
import static com.pelnerex.learning.LessonData.tile;
import static com.pelnerex.learning.LessonData.words;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

/**
 * The h1600dp qualifier gives a 1600dp-tall screen, so the lists lay out more rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WordPowerActivityTest {

    private ContentServer server;

    @After
    public void stop() {
        // The server is started inside open rather than in a @Before method, so it stays null if a
        // test fails before that point.
        if (server != null) server.stop();
    }

    private WordPowerActivity open(List<String> data) throws Exception {
        // Each test passes its own items, so the server is started here instead of in a shared
        // setup.
        server = Server.start(RuntimeEnvironment.getApplication(), content(data));
        Intent intent = tile(36, 0, "Word Power");
        // The tile must carry category id 10, the same id the tests pass as the third argument to
        // items.
        assertEquals(10, intent.getIntExtra("cat_id", 0));
        return Robolectric.buildActivity(WordPowerActivity.class, intent).setup().visible().get();
    }

    @Test
    public void homeTileShowsElevenWordKindTabsEachWithItsOwnWords() throws Exception {
        // items(1, 2, 10, "Antonyms") yields the words w1 and w2, and items(3, 3, 10, "Synonyms")
        // yields w3, as the later assertions show.
        List<String> data = new ArrayList<>(items(1, 2, 10, "Antonyms"));
        data.addAll(items(3, 3, 10, "Synonyms"));
        WordPowerActivity power = open(data);

        // All eleven kinds are tabs, with "All" first, even though only two kinds have words.
        assertEquals(Arrays.asList("All", "Antonyms", "Synonyms", "Root Word", "One Word Substitution", "GRE Vocab",
                "IELTS Vocab", "TOEFL Vocab", "Similar Words", "Idioms & Phrases", "Phrasal Verbs"), tabs(power));
        RecyclerView all = list(page(power, 0));
        await(() -> words(all).size() == 3);
        // The All tab lists every kind together, highest-numbered word first: w3, w2, w1.
        assertEquals(Arrays.asList("w3", "w2", "w1"), words(all));
        // The top row is w3, so its page title shows w3's kind, Synonyms.
        assertEquals("Synonyms", ((TextView) all.getChildAt(0).findViewById(R.id.tv_page_tittle)).getText().toString());
        RecyclerView antonyms = list(page(power, 1));
        await(() -> words(antonyms).size() == 2);
        // The Antonyms tab holds only its own two words, again newest first.
        assertEquals(Arrays.asList("w2", "w1"), words(antonyms));
    }

    @Test
    public void aKindTabLoadsMoreBelowItsOldestWord() throws Exception {
        // There are twelve antonyms (w1 to w12) and eight synonyms (w13 to w20), which gives the
        // Antonyms tab more rows than it loads at first.
        List<String> data = new ArrayList<>(items(1, 12, 10, "Antonyms"));
        data.addAll(items(13, 20, 10, "Synonyms"));
        WordPowerActivity power = open(data);
        RecyclerView antonyms = list(page(power, 1));
        // The first load starts at the newest antonym, w12.
        await(() -> words(antonyms).contains("w12"));

        // pageToEnd is passed 11 and "w1" as they stand; getting w2 and w1, the two oldest
        // antonyms, at the end means the tab fetched older words below its first rows.
        assertEquals(Arrays.asList("w2", "w1"), pageToEnd(antonyms, 11, "w1"));
    }
}
