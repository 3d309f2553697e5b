package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnerex.learning.model.GameData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.LearningDatabaseHelper;
import core.ApiManager;
import latest.hindi.english.translator.R;

/**
 * Steps the word-game tests share: draining the main looper until a condition holds, storing a
 * level's questions through the app's helper, reading a question's score, and starting a game from
 * GameStartConfirmation with the extras LevelsActivity sends.
 */
final class GameFixture {

    private GameFixture() {
    }

    /** Test data in single quotes, turned into JSON. */
    static String json(String text) {
        return text.replace('\'', '"');
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // a frame's time, so that a paused Choreographer lets the screen's layout pass run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the clock frame by frame, so that animations and timers run as on a device. */
    static void advance(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Stores questions, given as the server's JSON list, in the games table. */
    static void store(String questions) {
        List<GameData> list = new Gson().fromJson(json(questions), new TypeToken<List<GameData>>() {
        }.getType());
        LearningDatabaseHelper db = ApiManager.getInstance().getDbHelper();
        db.runInTransaction(() -> db.saveGames(list, LearningDatabaseHelper.gamesTable));
    }

    /** is_played, is_score and is_max_score of a question. */
    static String score(int id) {
        try (Cursor c = LearningDatabaseHelper.openDb().rawQuery(
                "SELECT is_played, is_score, is_max_score FROM games WHERE id = ?", new String[]{"" + id})) {
            c.moveToFirst();
            return c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2);
        }
    }

    /** The extras LevelsActivity sends to GameStartConfirmation for a level. */
    static Intent levelIntent(int activityId, String gameName, int serverGameId, int levelId, String level) {
        return new Intent(RuntimeEnvironment.getApplication(), GameStartConfirmation.class)
                .putExtra("decribition_content", false).putExtra("cat_id", levelId)
                .putExtra("activity_id", activityId).putExtra("game_name", gameName)
                .putExtra("level_number", level).putExtra("server_game_ids", serverGameId);
    }

    /**
     * Opens the level's start screen, taps Continue, starts the game screen it opens and waits
     * until the game shows its first question. From then on the game's animations and timers run
     * only as far as a test moves the clock: Robolectric otherwise moves it a frame for each
     * animation frame while it drains the looper.
     */
    static <T extends Activity> T play(Class<T> game, Intent level, int questionView) {
        GameStartConfirmation start = Robolectric.buildActivity(GameStartConfirmation.class, level).setup().get();
        waitFor(() -> start.quizRemaining > 0);
        start.findViewById(R.id.tv_game_continue).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(game.getName(), next.getComponent().getClassName());
        ShadowChoreographer.setPaused(true);
        T activity = Robolectric.buildActivity(game, next).setup().get();
        TextView question = activity.findViewById(questionView);
        waitFor(() -> question != null && question.getText().length() > 0);
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
