/*
 * Plays one Monkey Game level of two stored questions through `GameFixture`. It checks that a pick
 * is scored, that the clock moves to the next question and then to the result screen, and that the
 * level from the intent is kept. `score(id)` gives a comma-joined record for one question,
 * compared as text.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.levelIntent;
import static com.pelnerex.learning.GameFixture.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelnerex.learning.utils.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class MonkeyGameActivityTest {

    @Test
    public void aPickIsScoredAndTheTimerMovesOnToTheResult() {
        GameFixture.store("[{'id':9501,'category_id':831,'updated_at':'2024-01-01','option_question':'Big',"
                + "'option1':'बड़ा','option2':'छोटा','option_answer':'A'},"
                + "{'id':9502,'category_id':831,'updated_at':'2024-01-02','option_question':'Small',"
                + "'option1':'बड़ा','option2':'छोटा','option_answer':'B'}]");
        // Activity id 4, server id 1714 and category 831 come back as the result extras; the level
        // "2" is what ends up stored for the game.
        MonkeyGameActivity game = GameFixture.play(MonkeyGameActivity.class,
                levelIntent(4, "Monkey Game", 1714, 831, "2"), R.id.tv_question);
        assertEquals("Big बड़ा छोटा", text(game, R.id.tv_question) + " " + text(game, R.id.tv_first_ans)
                + " " + text(game, R.id.tv_second_ans));
        // The second answer is picked while the answer key is A, so question 9501 scores `1,-1,1`.
        game.findViewById(R.id.rl_second_ans).performClick();
        assertEquals("1,-1,1", score(9501));

        // Four seconds after a pick, the game moves on to the next question.
        GameFixture.advance(Duration.ofSeconds(4));
        assertEquals("Small", text(game, R.id.tv_question));
        // Twenty more seconds still leave no result, and the timer text reads `00:`-something.
        GameFixture.advance(Duration.ofSeconds(20));
        assertNull(GameFixture.next(game));
        assertEquals("00:", text(game, R.id.tv_timer).substring(0, 3));

        // Eleven more seconds, 35 in all, end the level in the result screen.
        GameFixture.advance(Duration.ofSeconds(11));
        Intent result = GameFixture.next(game);
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("831 4 Monkey Game 1714", result.getIntExtra("cat_id", 0) + " " + result.getIntExtra("activity_id", 0)
                + " " + result.getStringExtra("game_name") + " " + result.getIntExtra("server_game_ids", 0));
        // By the result, the first field of both records has gone from its in-play value to 0.
        assertEquals("0,-1,1 0,0,1", score(9501) + " " + score(9502));
        assertEquals("2", PrefUtils.getStringOrZero(game, "Monkey Game"));
    }

    private static String text(MonkeyGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
