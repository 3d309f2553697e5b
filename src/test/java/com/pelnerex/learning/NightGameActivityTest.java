/*
 * Plays one Night Game level of two stored questions. The question HTML goes to a WebView and the
 * two options go to text views. A pick is scored, the clock moves to the second question, and the
 * moon animation's repeat callback ends the level in the result screen with the level kept.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.levelIntent;
import static com.pelnerex.learning.GameFixture.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnerex.learning.utils.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class NightGameActivityTest {

    @Test
    public void eachMoonPassMovesOnAndTheLastEndsInTheResult() {
        GameFixture.store("[{'id':9601,'category_id':841,'updated_at':'2024-01-01','option_question':'<b>Day</b> is the opposite of',"
                + "'option1':'Night','option2':'Noon','option_answer':'A'},"
                + "{'id':9602,'category_id':841,'updated_at':'2024-01-02','option_question':'Moon shines at',"
                + "'option1':'night','option2':'day','option_answer':'A'}]");
        NightGameActivity game = GameFixture.play(NightGameActivity.class,
                levelIntent(6, "Night Game", 1716, 841, "1"), R.id.tv_night_q1);
        WebView question = game.findViewById(R.id.tv_night_game_question);
        // The question is loaded into a WebView as HTML, so the bold markup is expected unchanged
        // in the loaded data.
        assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("<b>Day</b> is the opposite of"));
        assertEquals("Night Noon", text(game, R.id.tv_night_q1) + " " + text(game, R.id.tv_night_q2));
        // A is the answer key for 9601, so it scores `1,1,1`.
        game.findViewById(R.id.rv_background_option_A).performClick();
        assertEquals("1,1,1", score(9601));

        // Eleven seconds after the pick, the second question's options are shown.
        GameFixture.advance(Duration.ofSeconds(11));
        assertEquals("night day", text(game, R.id.tv_night_q1) + " " + text(game, R.id.tv_night_q2));
        // B is wrong for answer A, so 9602 scores `1,-1,1`.
        game.findViewById(R.id.rv_background_option_B).performClick();
        assertEquals("1,-1,1", score(9602));

        // Robolectric repeats an endless animation once, so the moon's next pass is its callback
        game.onAnimationRepeat(null);
        // With the last question answered, that pass opens the result screen.
        Intent result = GameFixture.next(game);
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("841 6 Night Game 1716", result.getIntExtra("cat_id", 0) + " " + result.getIntExtra("activity_id", 0)
                + " " + result.getStringExtra("game_name") + " " + result.getIntExtra("server_game_ids", 0));
        // The first field of both records is 0 by the result, and the level "1" from the intent is
        // stored under the game name.
        assertEquals("0,1,1 0,-1,1", score(9601) + " " + score(9602));
        assertEquals("1", PrefUtils.getStringOrZero(game, "Night Game"));
    }

    private static String text(NightGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
