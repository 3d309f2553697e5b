/*
 * Tests the start screen that comes before a game level. The screen counts the level's questions
 * in quizRemaining, whether they were downloaded from the local content server or stored
 * beforehand. It shows how many quizzes are left, and continue or play starts the game screen
 * chosen by activity id, with the level's extras. If nothing is downloaded, continue only shows a
 * wait toast and the screen closes.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.json;
import static com.pelnerex.learning.GameFixture.levelIntent;
import static com.pelnerex.learning.GameFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
public class GameStartConfirmationTest {

    private ContentServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void downloadsTheLevelsQuestionsAndPlayOpensItsGame() throws Exception {
        // Only questions 9001 and 9002 belong to category 501; 9003 is in 502 and is left out, so
        // quizRemaining becomes 2.
        server = Server.start(RuntimeEnvironment.getApplication(), json("{'translater_host':{"
                + "'categories':[{'id':1184,'parent_id':0,'title':'Sentence'},{'id':501,'parent_id':1184,'title':'Level 1'}],"
                + "'content':[{'id':9001,'category_id':501,'updated_at':'2024-01-01','option_question':'I go','option1':'go,I ','option_answer':'I go'},"
                + "{'id':9002,'category_id':501,'updated_at':'2024-01-02','option_question':'We run','option1':'run,We ','option_answer':'We run'},"
                + "{'id':9003,'category_id':502,'updated_at':'2024-01-02','option_question':'Other level','option1':'x','option_answer':'x'}]}}"));
        GameStartConfirmation start = Robolectric.buildActivity(GameStartConfirmation.class,
                levelIntent(1, "Sentence Game", 1184, 501, "1")).setup().get();
        TextView info = start.findViewById(R.id.tv_game_infromation);
        waitFor(() -> start.quizRemaining == 2);
        assertEquals("You have to play 2 quiz to move to Next Level.", info.getText().toString());
        // Downloaded questions start with is_played, is_score and is_max_score all at 0.
        assertEquals("0,0,0", GameFixture.score(9002));

        start.findViewById(R.id.iv_level_play).performClick();
        Intent game = shadowOf(start).getNextStartedActivity();
        assertEquals(SentenceGameActivity.class.getName(), game.getComponent().getClassName());
        // The extras pass through unchanged. decribition_content is read with a default of true,
        // so it must really be present and false.
        assertEquals("501 1 Sentence Game 1 1184 false", game.getIntExtra("cat_id", 0) + " "
                + game.getIntExtra("activity_id", 0) + " " + game.getStringExtra("game_name") + " "
                + game.getStringExtra("level_number") + " " + game.getIntExtra("server_game_ids", 0) + " "
                + game.getBooleanExtra("decribition_content", true));
        assertTrue(start.isFinishing());
    }

    @Test
    public void eachGameIdOpensItsScreen() {
        GameFixture.store("[{'id':9101,'category_id':601,'updated_at':'2024-01-01','option_question':'q','option1':'a'}]");
        // screens[id - 1] is the screen for each activity id: ids 1 and 2 both open
        // SentenceGameActivity, and 5 opens BubbleActivity.
        Class<?>[] screens = {SentenceGameActivity.class, SentenceGameActivity.class, SoundGameActivity.class,
                MonkeyGameActivity.class, BubbleActivity.class, NightGameActivity.class};
        for (int id = 1; id <= 6; id++) {
            GameStartConfirmation start = Robolectric.buildActivity(GameStartConfirmation.class,
                    levelIntent(id, "Game", 1, 601, "1")).setup().get();
            // No server runs in this test, so the single stored question of category 601 is what
            // makes the count 1.
            waitFor(() -> start.quizRemaining == 1);
            assertEquals("You have to play 1 quiz to move to Next Levels", ((TextView) start.findViewById(R.id.tv_game_infromation)).getText().toString());
            start.findViewById(R.id.tv_game_continue).performClick();
            Intent game = shadowOf(start).getNextStartedActivity();
            assertEquals(screens[id - 1].getName(), game.getComponent().getClassName());
            // Only activity id 2 sets decribition_content to true, although every level intent
            // sends false.
            assertEquals(id == 2, game.getBooleanExtra("decribition_content", false));
            assertEquals(601, game.getIntExtra("cat_id", 0));
        }
    }

    @Test
    public void playWaitsForTheDownloadAndAFailedDownloadCloses() throws Exception {
        // An empty JSON reply holds no content for level 701.
        server = Server.start(RuntimeEnvironment.getApplication(), "{}");
        GameStartConfirmation start = Robolectric.buildActivity(GameStartConfirmation.class,
                levelIntent(3, "Sound Game", 1709, 701, "1")).setup().get();
        // Pressing continue before any question is counted shows a wait toast instead of starting
        // a game.
        start.findViewById(R.id.tv_game_continue).performClick();
        assertEquals("Please wait for download content", ShadowToast.getTextOfLatestToast());
        waitFor(start::isFinishing);
        assertTrue(start.isFinishing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
