/*
 * Plays the sentence-ordering game, where word tiles move between a lower and an upper grid to
 * build the sentence. As Sentence Game it scores a correct and a wrong sentence through result
 * dialogs and ends in the result screen. As Word Game it shows the description as a hint and
 * refuses to check an unfinished sentence. `tap` lays out a grid and clicks the tile whose text
 * matches.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.levelIntent;
import static com.pelnerex.learning.GameFixture.score;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.utils.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class SentenceGameActivityTest {

    /**
     * `option1` holds the comma-split word tiles, some with trailing spaces that taps must match
     * exactly (`I `, `am `); `option_answer` is the sentence the built order is checked against.
     */
    private static final String QUESTIONS = "[{'id':9201,'category_id':801,'updated_at':'2024-01-01',"
            + "'option_question':'I am happy','description':'<b>Subject first</b>','option1':'happy,I ,am ',"
            + "'option_answer':'I am happy','answer_description':'I am happy'},"
            + "{'id':9202,'category_id':801,'updated_at':'2024-01-02','option_question':'We go','description':'We',"
            + "'option1':'go,We ','option_answer':'We go','answer_description':'We go'}]";

    /** Taps the tile with this word in a word grid. */
    private static void tap(SentenceGameActivity game, int grid, String word) {
        RecyclerView words = game.findViewById(grid);
        // Layout at a fixed size makes the RecyclerView create its tile views; without it there
        // are no children to search.
        words.measure(1000, 1000);
        words.layout(0, 0, 1000, 1000);
        for (int i = 0; i < words.getChildCount(); i++) {
            View tile = words.getChildAt(i);
            // Matches the first tile whose text equals the word exactly, trailing space included.
            if (((TextView) tile.findViewById(R.id.tv_game_word)).getText().toString().equals(word)) {
                tile.performClick();
                return;
            }
        }
        // No matching tile fails the test instead of passing silently.
        throw new AssertionError("no tile " + word);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersTheWordsScoresEachSentenceAndEndsInTheResult() {
        GameFixture.store(QUESTIONS);
        SentenceGameActivity game = GameFixture.play(SentenceGameActivity.class,
                levelIntent(1, "Sentence Game", 1184, 801, "1"), R.id.tv_setence_question);
        assertEquals("I am happy", ((TextView) game.findViewById(R.id.tv_setence_question)).getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.ll_sentence_hit).getVisibility());
        tap(game, R.id.rv_lowerpart, "I ");
        tap(game, R.id.rv_lowerpart, "am ");
        tap(game, R.id.rv_lowerpart, "happy");
        game.findViewById(R.id.ll_sentence_check).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.correct), text(dialog, R.id.tv_first));
        assertEquals("1,1,1", score(9201));

        // The dialog's button moves on to the next question.
        dialog.findViewById(R.id.ll_sentence_check).performClick();
        // `go` then `We` builds `go We`, which is wrong, so the dialog shows the expected
        // sentence.
        tap(game, R.id.rv_lowerpart, "go");
        tap(game, R.id.rv_lowerpart, "We ");
        game.findViewById(R.id.ll_sentence_check).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.wrong), text(dialog, R.id.tv_first));
        assertEquals("Correct Answer is:We go", text(dialog, R.id.tv_display_correct_ans));
        assertEquals("1,-1,1", score(9202));

        dialog.findViewById(R.id.ll_sentence_check).performClick();
        // Continuing after the last question opens the result screen with `oritention` false.
        Intent result = GameFixture.next(game);
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("801 1 Sentence Game 1184 false", result.getIntExtra("cat_id", 0) + " "
                + result.getIntExtra("activity_id", 0) + " " + result.getStringExtra("game_name") + " "
                + result.getIntExtra("server_game_ids", 0) + " " + result.getBooleanExtra("oritention", true));
        // By the result, both records have 0 in their first field, and level "1" is stored under
        // the game name.
        assertEquals("0,1,1 0,-1,1", score(9201) + " " + score(9202));
        assertEquals("1", PrefUtils.getStringOrZero(game, "Sentence Game"));
    }

    @Test
    public void wordGameShowsTheHintAndChecksOnlyAFullSentence() {
        GameFixture.store(QUESTIONS);
        SentenceGameActivity game = GameFixture.play(SentenceGameActivity.class,
                levelIntent(2, "Word Game", 1722, 801, "1"), R.id.tv_setence_question);
        // Word Game shows the hint row with the description's HTML rendered as plain text.
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_sentence_hit).getVisibility());
        assertEquals("Subject first", ((TextView) game.findViewById(R.id.tv_sentence_hit_question)).getText().toString());

        // After `I ` and `happy` move up, tapping `I ` in the upper grid sends it back to the end
        // of the lower list: upper is `happy`, lower is `am `, `I `.
        tap(game, R.id.rv_lowerpart, "I ");
        tap(game, R.id.rv_lowerpart, "happy");
        tap(game, R.id.rv_upperpart, "I ");
        assertEquals("happy,am ,I ", String.join(",", game.upperWords) + "," + String.join(",", game.lowerWords));
        // Two of three words placed: check shows a message dialog and leaves the score at `0,0,0`.
        game.findViewById(R.id.ll_sentence_check).performClick();
        assertEquals("Please first complete your sentence", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals("0,0,0", score(9201));
    }
}
