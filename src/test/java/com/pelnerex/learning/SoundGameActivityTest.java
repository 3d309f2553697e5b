/*
 * Plays one Sound Game level of two four-option questions. A right pick shows the correct mark and
 * the next button, and a wrong pick shows the wrong mark. Next shows the following question, and
 * next after the last opens the result screen with the level stored. `options` joins the four
 * option texts for comparison.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.levelIntent;
import static com.pelnerex.learning.GameFixture.score;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.learning.utils.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class SoundGameActivityTest {

    @Test
    public void picksAreScoredAndNextEndsInTheResult() {
        GameFixture.store("[{'id':9301,'category_id':811,'updated_at':'2024-01-01','option_question':'apple',"
                + "'option1':'apple','option2':'ample','option3':'maple','option4':'able','option_answer':'A'},"
                + "{'id':9302,'category_id':811,'updated_at':'2024-01-02','option_question':'river',"
                + "'option1':'liver','option2':'river','option3':'fever','option4':'rover','option_answer':'B'}]");
        SoundGameActivity game = GameFixture.play(SoundGameActivity.class,
                levelIntent(3, "Sound Game", 1709, 811, "1"), R.id.tv_sound_A);
        // One image view shows the right-or-wrong mark for each pick.
        ImageView mark = game.findViewById(R.id.iv_wrong_right);
        assertEquals("apple ample maple able", options(game));
        // A is 9301's answer, so it scores `1,1,1`, shows the correct mark and reveals the next
        // row.
        game.findViewById(R.id.rv_background_option_A).performClick();
        assertEquals("1,1,1", score(9301));
        assertEquals(R.drawable.correct, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, game.findViewById(R.id.rv_next).getVisibility());

        game.findViewById(R.id.tv_sound_next).performClick();
        assertEquals("liver river fever rover", options(game));
        // C is wrong for answer B; the wrong mark comes from a library's resources, not the app's.
        game.findViewById(R.id.rv_background_option_C).performClick();
        assertEquals("1,-1,1", score(9302));
        assertEquals(com.landelio.R.drawable.wrong, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Next after the last question opens the result screen.
        game.findViewById(R.id.tv_sound_next).performClick();
        Intent result = GameFixture.next(game);
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("811 3 Sound Game 1709", result.getIntExtra("cat_id", 0) + " " + result.getIntExtra("activity_id", 0)
                + " " + result.getStringExtra("game_name") + " " + result.getIntExtra("server_game_ids", 0));
        // Both records have 0 in their first field by the result, and level "1" is stored for the
        // game.
        assertEquals("0,1,1 0,-1,1", score(9301) + " " + score(9302));
        assertEquals("1", PrefUtils.getStringOrZero(game, "Sound Game"));
    }

    private static String options(SoundGameActivity game) {
        // Reads options A to D in that order, joined with single spaces.
        int[] ids = {R.id.tv_sound_A, R.id.tv_sound_B, R.id.tv_sound_C, R.id.tv_sound_D};
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) game.findViewById(id)).getText());
        }
        return texts.toString();
    }
}
