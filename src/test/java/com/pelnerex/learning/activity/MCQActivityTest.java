/*
 * Robolectric tests of the multiple-choice test screen and the result row it writes. storeTest
 * saves a two-question test in the app database, and start opens MCQActivity on it and waits for
 * the pager adapter. choose answers the current question, and strip reads the colour resource of a
 * question number in the progress strip. The first test pages through the questions, checks when
 * the explanation shows and submits through the menu dialog. The second test runs a timed test
 * with a category, lets the clock run out, and follows the result row through ResultActivity. Both
 * poll asynchronous loading with waitFor from CategoryActivityTest.
 */
package com.pelnerex.learning.activity;

import static com.pelnerex.learning.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pelnerex.learning.model.MockTestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.database.LearningDatabaseHelper;
import core.ApiManager;
import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class MCQActivityTest {

    /** Test 7001 as DescActivity stores a downloaded test: two questions, answers B and C. */
    public static void storeTest() throws Exception {
        // Parsed with Gson into the bean type the app uses. The second question has an empty
        // small_description, which is why it shows no explanation.
        MockTestBean[] questions = new Gson().fromJson("[{\"id\":\"7001\",\"category_id\":\"401\",\"option_question\":\"She ___ to school.\","
                + "\"small_description\":\"Third person.\",\"option_A\":\"go\",\"option_B\":\"goes\",\"option_C\":\"going\",\"option_D\":\"gone\",\"option_ans\":\"B\"},"
                + "{\"id\":\"7002\",\"category_id\":\"401\",\"option_question\":\"Choose the noun.\",\"small_description\":\"\",\"option_A\":\"run\","
                + "\"option_B\":\"quickly\",\"option_C\":\"table\",\"option_D\":\"blue\",\"option_ans\":\"C\"}]", MockTestBean[].class);
        LearningDatabaseHelper db = ApiManager.getInstance().getDbHelper();
        // Saved in one transaction under test id 7001; start calls this each time, so every screen
        // it opens finds the test stored.
        db.runInTransaction(() -> db.saveMockQuestions(Arrays.asList(questions), 7001));
    }

    static void choose(ViewPager pager, int option) {
        // Pages are tagged with their position, so the current page is the view tagged with
        // getCurrentItem.
        View page = pager.findViewWithTag(pager.getCurrentItem());
        // The option is answered with a raw ACTION_UP touch event at (0,0) rather than a click
        // call.
        page.findViewById(option).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static int strip(MCQActivity test, int position) {
        RecyclerView strip = test.findViewById(R.id.rv_list);
        // The strip is measured and laid out by hand at 1000 by 100 so its view holders exist;
        // without a layout, findViewHolderForAdapterPosition would return null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 100);
        TextView number = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adp_mcq_count);
        // Returns the resource id the number's background drawable was created from, which is how
        // answered, right and wrong are told apart.
        return shadowOf(number.getBackground()).getCreatedFromResId();
    }

    static MCQActivity start(Intent intent) throws Exception {
        storeTest();
        MCQActivity test = Robolectric.buildActivity(MCQActivity.class, intent).setup().get();
        ViewPager pager = test.findViewById(R.id.vp_detail);
        // The adapter is set only after the questions load, so the test waits for it.
        waitFor(() -> pager.getAdapter() != null);
        return test;
    }

    @Test
    public void oneQuestionAPageColouredStripExplanationAndSubmit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the extras of DescActivity's "Take test"
        MCQActivity test = start(new Intent(app, MCQActivity.class).putExtra("data", 7001).putExtra("title", "Clean rivers"));
        ViewPager pager = test.findViewById(R.id.vp_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Clean rivers", test.getSupportActionBar().getTitle());
        // The question text is loaded into a WebView, so it is read from the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((android.webkit.WebView) pager.findViewWithTag(0).findViewById(R.id.wv_que))
                .getLastLoadDataWithBaseURL().data.contains("She ___ to school."));
        // An unanswered question's number is white.
        assertEquals(R.drawable.circle_white, strip(test, 0));
        View explanation = test.findViewById(R.id.ll_explanation);
        assertEquals(View.GONE, explanation.getVisibility());
        // The second option is B, the stored answer, so the number turns green and the explanation
        // appears.
        choose(pager, R.id.wv_ans_two);
        assertEquals(com.landelio.R.drawable.circle_green, strip(test, 0));
        assertEquals(View.VISIBLE, explanation.getVisibility());
        test.findViewById(R.id.ll_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The first option, A, is wrong for the second question, whose answer is C, so its number
        // turns red.
        choose(pager, R.id.wv_ans_one);
        assertEquals(R.drawable.circle_red, strip(test, 1));
        // no explanation for the second question
        assertEquals(View.GONE, explanation.getVisibility());
        test.findViewById(R.id.ll_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Submitting from the menu opens a confirmation dialog first.
        shadowOf(test).clickMenuItem(com.landelio.R.id.action_submit);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.mcq_submission), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ResultActivity is started asynchronously after confirmation, so the queue is peeked
        // until an intent appears.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // One right and one wrong out of two questions, and the test screen finishes itself.
        assertEquals(1, result.getIntExtra("correct_ans", 0));
        assertEquals(1, result.getIntExtra("wrong_ans", 0));
        assertEquals(2, result.getIntExtra("num_que", 0));
        assertTrue(test.isFinishing());
    }

    @Test
    public void timerSubmitsAtTheEndAnswersStayAndACategoryStoresTheResultRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the extras of a retake (MockTestListFragment): a category, and here a one-minute timer
        MCQActivity test = start(new Intent(app, MCQActivity.class).putExtra("cat_id", 401).putExtra("title", "Clean rivers")
                .putExtra("data", 7001).putExtra("_Click_Article", 1));
        ViewPager pager = test.findViewById(R.id.vp_detail);
        // On the first page, previous only shows a toast.
        test.findViewById(R.id.ll_prev).performClick();
        assertEquals("There is no previous Questions.", ShadowToast.getTextOfLatestToast());
        choose(pager, R.id.wv_ans_two);
        // A second choice on an answered question is refused, and the number stays green.
        choose(pager, R.id.wv_ans_one);
        assertEquals("You cannot change your answer.", ShadowToast.getTextOfLatestToast());
        assertEquals(com.landelio.R.drawable.circle_green, strip(test, 0));
        // After 15 seconds of the one-minute timer, the label shows zero whole minutes left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(((TextView) test.findViewById(R.id.tv_time)).getText().toString().startsWith("Time Remaining : 00:"));
        // Another 50 seconds brings the total to 65, past the minute, so the timer submits without
        // a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // With a category, the "data" extra carries the id of the result row inserted at
        // submission.
        long row = result.getLongExtra("data", 0);
        SQLiteDatabase db = ApiManager.getInstance().getDbHelper().getReadableDatabase();
        String query = "SELECT title, cat_id, mock_test_id, total_que, correct_ans, wrong_ans, skip_que, time_finish FROM result WHERE id=?";
        try (Cursor started = db.rawQuery(query, new String[]{"" + row})) {
            assertTrue(started.moveToFirst());
            // At submission the row already holds title, category and test id, with time_finish
            // still "0".
            assertEquals("Clean rivers 401 7001 0", started.getString(0) + " " + started.getInt(1) + " " + started.getInt(2) + " " + started.getString(7));
        }
        // the result screen completes the row: 2 questions, 1 correct, 0 wrong, 1 skipped
        Robolectric.buildActivity(ResultActivity.class, result).setup();
        // Polls until ResultActivity has filled in the counts and set time_finish to something
        // other than "0".
        waitFor(() -> {
            try (Cursor done = db.rawQuery(query, new String[]{"" + row})) {
                return done.moveToFirst() && (done.getInt(3) + " " + done.getInt(4) + " " + done.getInt(5) + " " + done.getInt(6)).equals("2 1 0 1")
                        && !done.getString(7).equals("0");
            }
        });
        // DescActivity's extras carry no category: no row, and the result screen saves none
        MCQActivity untimed = start(new Intent(app, MCQActivity.class).putExtra("data", 7001).putExtra("title", "Clean rivers"));
        // Without cat_id the same submit path runs, but no row is written.
        shadowOf(untimed).clickMenuItem(com.landelio.R.id.action_submit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The row id extra is 0, so the default of -1 confirms that the extra was set.
        assertEquals(0, shadowOf(app).getNextStartedActivity().getLongExtra("data", -1));
        try (Cursor rows = db.rawQuery("SELECT id FROM result", null)) {
            // Only the timed test's row exists, so the untimed submit added none.
            assertEquals(1, rows.getCount());
        }
    }
}
