/*
 * Tests the daily study word list, fed by a stub server and a local store. It covers the word-kind
 * filter strip, the heart menu that opens the same screen in favourites mode, and a practice tile
 * that lists its own category with no strip. `shown` finds the list under the frame layout and
 * waits for the expected row count before the words are read.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.LessonData.await;
import static com.pelnerex.learning.LessonData.content;
import static com.pelnerex.learning.LessonData.items;
import static com.pelnerex.learning.LessonData.list;
import static com.pelnerex.learning.LessonData.started;
import static com.pelnerex.learning.LessonData.store;
import static com.pelnerex.learning.LessonData.tile;
import static com.pelnerex.learning.LessonData.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
 * A 1600dp-tall screen gives the list room to lay out every row the tests count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OnlineDailyStudyActivityTest {

    private ContentServer server;

    @After
    public void stop() {
        // Stops the server only if the test got far enough to start it.
        if (server != null) server.stop();
    }

    private static RecyclerView shown(OnlineDailyStudyActivity study, int count) throws InterruptedException {
        RecyclerView list = list(study.findViewById(R.id.frameLayout));
        // Loading happens off the calling thread, so this waits until exactly `count` words are
        // listed; a reload is only seen as finished by its new count.
        await(() -> words(list).size() == count);
        return list;
    }

    @Test
    public void wordKindFiltersReloadTheListAndTheHeartOpensItsFavourites() throws Exception {
        // Category 10 gets w1 and w2 as antonyms and w3 as a synonym, and category 7552 gets w40
        // and w41 with no kind.
        List<String> data = new ArrayList<>(items(1, 2, 10, "Antonyms"));
        data.addAll(items(3, 3, 10, "Synonyms"));
        data.addAll(items(40, 41, 7552, ""));
        server = Server.start(RuntimeEnvironment.getApplication(), content(data));
        // Keeps w1 in the local store, the only entry the favourites screen later lists.
        store(items(1, 1, 10, "Antonyms"), 1);

        OnlineDailyStudyActivity study = Robolectric.buildActivity(OnlineDailyStudyActivity.class, tile(2005, 10, "Word Power")).setup().visible().get();
        assertEquals("Word Power", study.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, study.findViewById(R.id.hsv).getVisibility());
        // The full list comes newest id first: w3, w2, w1.
        assertEquals(Arrays.asList("w3", "w2", "w1"), words(shown(study, 3)));

        // The antonyms filter reloads the list without w3, highlights its label in the accent
        // colour and dims "All".
        study.findViewById(R.id.ll_antonyms).performClick();
        assertEquals(Arrays.asList("w2", "w1"), words(shown(study, 2)));
        assertEquals(study.getColor(R.color.colorAccent), ((TextView) study.findViewById(R.id.tv_hsv_antonyms)).getCurrentTextColor());
        assertEquals(study.getColor(R.color.themeTextColorLite), ((TextView) study.findViewById(R.id.tv_hsv_all)).getCurrentTextColor());

        // The heart opens the same activity with " Fav" added to the title and `favcheck` set.
        shadowOf(study).clickMenuItem(R.id.action_fav);
        Intent favourites = started();
        assertEquals("Word Power Fav", favourites.getStringExtra("title"));
        assertTrue(favourites.getBooleanExtra("favcheck", false));
        OnlineDailyStudyActivity fav = Robolectric.buildActivity(OnlineDailyStudyActivity.class, favourites).setup().visible().get();
        assertEquals(Arrays.asList("w1"), words(shown(fav, 1)));
        // In favourites mode the toolbar has no heart item.
        assertNull(((Toolbar) fav.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_fav));

        // a practice tile (2006) lists its own items by title, with no word-kind strip
        OnlineDailyStudyActivity other = Robolectric.buildActivity(OnlineDailyStudyActivity.class, tile(2006, 7552, "Practice Exercise")).setup().visible().get();
        assertEquals(View.GONE, other.findViewById(R.id.hsv).getVisibility());
        // Only category 7552's items are listed, again newest first.
        assertEquals(Arrays.asList("w41", "w40"), words(shown(other, 2)));
    }
}
