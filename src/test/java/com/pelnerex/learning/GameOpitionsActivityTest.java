/*
 * Opens the game menu from home tile type 2007 and clicks each of its six rows. Every click should
 * start LevelsActivity with that game's activity id, name and server game id. The play button
 * should start a chooser that wraps a send intent.
 */
package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class GameOpitionsActivityTest {

    @Test
    public void gameTileOpensTheSixGamesEachWithItsLevels() {
        Intent menu = LessonData.tile(2007, 0, "Game");
        GameOpitionsActivity games = Robolectric.buildActivity(GameOpitionsActivity.class, menu).setup().get();

        int[] rows = {R.id.ll_game_unscremble, R.id.ll_build_game, R.id.ll_game_sound_game,
                R.id.ll_game_monkey, R.id.ll_cloud_game, R.id.ll_night_game};
        // Each string joins activity_id, game_name and server_game_ids the way the loop builds
        // them; for example, the second row opens levels for activity 2, Word Game, server id
        // 1722.
        String[] expected = {"1 Sentence Game 1184", "2 Word Game 1722", "3 Sound Game 1709",
                "4 Monkey Game 1714", "5 Cloud Game 1773", "6 Night Game 1716"};
        for (int i = 0; i < rows.length; i++) {
            games.findViewById(rows[i]).performClick();
            // Reading the next started intent consumes it, so each pass sees only the intent from
            // its own row's click.
            Intent levels = shadowOf(games).getNextStartedActivity();
            assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
            assertEquals(expected[i], levels.getIntExtra("activity_id", 0) + " "
                    + levels.getStringExtra("game_name") + " " + levels.getIntExtra("server_game_ids", 0));
        }

        games.findViewById(R.id.iv_level_play).performClick();
        Intent share = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }
}
