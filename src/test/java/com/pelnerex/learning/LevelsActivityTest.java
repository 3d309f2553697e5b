/*
 * Robolectric tests for the levels screen of the Sentence Game, run against a stub content server.
 * `open` builds a category list, starts the server with it, launches the screen and waits until
 * the grid adapter holds that many levels. `grid` lays the list out and reads each row's number
 * and lock state. The `server` field is shared between `open` and the `@After` teardown, so
 * whatever a test started is stopped after it.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.json;
import static com.pelnerex.learning.GameFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.utils.prefs.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    /**
     * Set by `open`, and still null if a test fails before the server is started.
     */
    private ContentServer server;

    @After
    public void stopServer() {
        // Stops the server only when `open` got far enough to start one.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server with levels 501.. of the Sentence Game and opens its levels screen. */
    private LevelsActivity open(int levels) throws Exception {
        StringBuilder categories = new StringBuilder();
        for (int i = 1; i <= levels; i++) {
            // Level i gets id 500+i under parent 1184; for levels = 2 this builds
            // `{'id':501,...,'title':'Level 1'},{'id':502,...,'title':'Level 2'}`, so level 3
            // later shows up as 503.
            categories.append(i > 1 ? "," : "").append("{'id':").append(500 + i)
                    .append(",'parent_id':1184,'title':'Level ").append(i).append("'}");
        }
        server = Server.start(RuntimeEnvironment.getApplication(), json("{'translater_host':{'categories':[" + categories + "]}}"));
        // The `server_game_ids` extra of 1184 matches the `parent_id` given to every category
        // above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelsActivity.class)
                .putExtra("activity_id", 1).putExtra("game_name", "Sentence Game").putExtra("server_game_ids", 1184);
        LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.itemsRecyclerView);
        // Levels load off the calling thread, so this polls until the adapter holds exactly
        // `levels` items; with 0 it waits for an empty list.
        waitFor(() -> grid.getAdapter().getItemCount() == levels);
        return activity;
    }

    /** The grid's rows as "title open|locked". */
    private static String grid(LevelsActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.itemsRecyclerView);
        // A fixed measure and layout makes the RecyclerView create its row views; without it
        // `getChildCount` stays 0, and only rows that fit in 1000x2000 are read.
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // A row counts as open only when its lock view is GONE; any other visibility reads as
            // locked.
            rows.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.tv_level_number)).getText())
                    .append(row.findViewById(R.id.ll_leve_lock).getVisibility() == View.GONE ? " open" : " locked");
        }
        return rows.toString();
    }

    @Test
    public void levelsComeFromTheServerAndPlayOpensTheFirst() throws Exception {
        LevelsActivity activity = open(3);
        // With no finished level stored, only level 1 is open.
        assertEquals("1 open,2 locked,3 locked", grid(activity));

        activity.findViewById(R.id.iv_level_play).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStartConfirmation.class.getName(), start.getComponent().getClassName());
        // Expects id 501 (level 1), the level number as the string "1", and `decribition_content`
        // as false.
        assertEquals("501 1 Sentence Game 1 1184 false", start.getIntExtra("cat_id", 0) + " "
                + start.getIntExtra("activity_id", 0) + " " + start.getStringExtra("game_name") + " "
                + start.getStringExtra("level_number") + " " + start.getIntExtra("server_game_ids", 0) + " "
                + start.getBooleanExtra("decribition_content", true));
    }

    @Test
    public void levelsUpToTheOneAfterTheLastFinishedAreOpen() throws Exception {
        // Stores "2" under the game's name, and three of four levels are expected open: up to 2
        // plus the one after it.
        PrefUtils.setStringAsync(RuntimeEnvironment.getApplication(), "Sentence Game", "2");
        LevelsActivity activity = open(4);
        assertEquals("1 open,2 open,3 open,4 locked", grid(activity));

        RecyclerView grid = activity.findViewById(R.id.itemsRecyclerView);
        // Child 3 is level 4, still locked, so the click starts nothing and only shows a toast.
        grid.getChildAt(3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Play All Games for previous Levels for unlock this game", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_level_play).performClick();
        // Play opens the first open level after the finished ones: level 3, id 503.
        assertEquals(503, shadowOf(activity).getNextStartedActivity().getIntExtra("cat_id", 0));
    }

    @Test
    public void soundToggleAndNoLevels() throws Exception {
        // Zero levels sends an empty categories list, which shows the no-data view.
        LevelsActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());
        activity.findViewById(R.id.iv_level_play).performClick();
        assertEquals("Please First Download games", ShadowToast.getTextOfLatestToast());

        ImageView sound = activity.findViewById(R.id.iv_level_sound);
        // Sound starts on; each click flips the stored flag and swaps the icon between mute and
        // sound.
        assertTrue(PrefUtils.isSoundPlay(activity));
        sound.performClick();
        assertFalse(PrefUtils.isSoundPlay(activity));
        assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(PrefUtils.isSoundPlay(activity));
        assertEquals(R.drawable.sound, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }
}
