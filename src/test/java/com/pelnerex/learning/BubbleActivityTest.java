/*
 * Robolectric tests of the cloud word game. GameFixture stores the questions, starts
 * BubbleActivity for a level and moves the clock forward. The tests tap clouds by their words and
 * read each question's score back with GameFixture.score. After a question the screen starts a new
 * BubbleActivity for the next one, which the tests build from the started intent, and leaving the
 * game ends at GameResultActivity.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.levelIntent;
import static com.pelnerex.learning.GameFixture.score;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class BubbleActivityTest {

    /**
     * These are the three word slots a cloud may hold; a slot the cloud lacks gives null and is
     * skipped.
     */
    private static final int[] LABELS = {R.id.tv_cloud_top, R.id.tv_cloud_centre, R.id.tv_cloud_bottom};

    /** The clouds' words, left to right and top to bottom; "*" taps the one with that word. */
    private static String clouds(BubbleActivity game, String tap) {
        ViewGroup footer = game.findViewById(R.id.rl_footer);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < footer.getChildCount(); i++) {
            View cloud = footer.getChildAt(i);
            for (int label : LABELS) {
                TextView word = cloud.findViewById(label);
                if (word != null) {
                    words.append(words.length() > 0 ? " " : "").append(word.getText());
                    // The click goes to the cloud's ll_cloud_top whichever slot matched, and it
                    // happens during the scan; an empty tap matches no shown word, so clouds(game,
                    // "") only reads.
                    if (word.getText().toString().equals(tap)) {
                        cloud.findViewById(R.id.ll_cloud_top).performClick();
                    }
                }
            }
        }
        return words.toString();
    }

    private static String question(BubbleActivity game) {
        return ((TextView) game.findViewById(R.id.tv_cloud_question)).getText().toString();
    }

    private static void assertResult(Intent result) {
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        // All four extras are joined so one assert compares them; an absent int extra reads 0.
        assertEquals("851 5 Cloud Game 1773", result.getIntExtra("cat_id", 0) + " " + result.getIntExtra("activity_id", 0)
                + " " + result.getStringExtra("game_name") + " " + result.getIntExtra("server_game_ids", 0));
    }

    @Test
    public void tappedCloudsAreScoredAndEachQuestionRestartsTheScreen() {
        // Each option1 entry carries a leading 1 or 0 that the clouds do not show:
        // "1dog,0car,1cow" is displayed as dog car cow.
        GameFixture.store("[{'id':9701,'category_id':851,'updated_at':'2024-01-01','option_question':'Animals',"
                + "'option1':'1dog,0car,1cow'},{'id':9702,'category_id':851,'updated_at':'2024-01-02',"
                + "'option_question':'Colours','option1':'1red,0cat'}]");
        BubbleActivity game = GameFixture.play(BubbleActivity.class,
                levelIntent(5, "Cloud Game", 1773, 851, "1"), R.id.tv_cloud_question);
        assertEquals("Animals", question(game));
        clouds(game, "car");
        // Tapping car, marked 0, takes the middle field to -1; dog then brings it to 1 and cow to
        // 2. The last field stays 3, as many as option1 has words.
        assertEquals("1,-1,3", score(9701));
        clouds(game, "dog");
        assertEquals("1,1,3", score(9701));
        assertEquals("dog car cow", clouds(game, "cow"));
        assertEquals("1,2,3", score(9701));

        Intent next = GameFixture.next(game);
        assertEquals(BubbleActivity.class.getName(), next.getComponent().getClassName());
        BubbleActivity second = Robolectric.buildActivity(BubbleActivity.class, next).setup().get();
        // waitFor retries until the text is Colours, so the check holds even if the question is
        // set after setup returns.
        GameFixture.waitFor(() -> question(second).equals("Colours"));
        assertEquals("red cat", clouds(second, ""));

        second.findViewById(R.id.iv_cloud_cross).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit is confirmed with the dialog's positive button, and 16 ms of clock pass before
        // the result screen is expected to have started.
        GameFixture.advance(Duration.ofMillis(16));
        assertResult(GameFixture.next(second));
    }

    @Test
    public void anUnansweredQuestionEndsAfterThreePassesAndIsNotAskedAgain() {
        GameFixture.store("[{'id':9711,'category_id':851,'updated_at':'2024-01-01','option_question':'Fruits',"
                + "'option1':'1apple,0stone'},{'id':9712,'category_id':851,'updated_at':'2024-01-02',"
                + "'option_question':'Birds','option1':'1crow,0cow'}]");
        BubbleActivity game = GameFixture.play(BubbleActivity.class,
                levelIntent(5, "Cloud Game", 1773, 851, "1"), R.id.tv_cloud_question);
        // With no tap, 100 seconds do not end the question but 21 more do; the score then reads
        // 1,0,2 for the two-word Fruits question.
        GameFixture.advance(Duration.ofSeconds(100));
        assertEquals(null, GameFixture.next(game));
        GameFixture.advance(Duration.ofSeconds(21));
        assertEquals("1,0,2", score(9711));

        // The next screen asks Birds, so Fruits, left unanswered, is not picked again.
        BubbleActivity second = Robolectric.buildActivity(BubbleActivity.class, GameFixture.next(game)).setup().get();
        GameFixture.waitFor(() -> question(second).length() > 0);
        assertEquals("Birds", question(second));
    }
}
