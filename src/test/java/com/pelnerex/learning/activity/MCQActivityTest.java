package com.pelnerex.learning.activity;

import static com.pelnerex.learning.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.Arrays;

import app.database.LearningDatabaseHelper;
import core.ApiManager;
import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class MCQActivityTest {

    /** Test 7001 as DescActivity stores a downloaded test: two questions, answers B and C. */
    public static void storeTest() throws Exception {
        MockTestBean[] questions = new Gson().fromJson("[{\"id\":\"7001\",\"category_id\":\"401\",\"option_question\":\"She ___ to school.\","
                + "\"small_description\":\"Third person.\",\"option_A\":\"go\",\"option_B\":\"goes\",\"option_C\":\"going\",\"option_D\":\"gone\",\"option_ans\":\"B\"},"
                + "{\"id\":\"7002\",\"category_id\":\"401\",\"option_question\":\"Choose the noun.\",\"small_description\":\"\",\"option_A\":\"run\","
                + "\"option_B\":\"quickly\",\"option_C\":\"table\",\"option_D\":\"blue\",\"option_ans\":\"C\"}]", MockTestBean[].class);
        LearningDatabaseHelper db = ApiManager.getInstance().getDbHelper();
        db.runInTransaction(() -> db.saveMockQuestions(Arrays.asList(questions), 7001));
    }

    static void choose(ViewPager pager, int option) {
        View page = pager.findViewWithTag(pager.getCurrentItem());
        page.findViewById(option).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static int strip(MCQActivity test, int position) {
        RecyclerView strip = test.findViewById(R.id.rv_list);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 100);
        TextView number = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adp_mcq_count);
        return shadowOf(number.getBackground()).getCreatedFromResId();
    }

    static MCQActivity start(Intent intent) throws Exception {
        storeTest();
        MCQActivity test = Robolectric.buildActivity(MCQActivity.class, intent).setup().get();
        ViewPager pager = test.findViewById(R.id.vp_detail);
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
        assertTrue(shadowOf((android.webkit.WebView) pager.findViewWithTag(0).findViewById(R.id.wv_que))
                .getLastLoadDataWithBaseURL().data.contains("She ___ to school."));
        assertEquals(R.drawable.circle_white, strip(test, 0));
        View explanation = test.findViewById(R.id.ll_explanation);
        assertEquals(View.GONE, explanation.getVisibility());
        choose(pager, R.id.wv_ans_two);
        assertEquals(com.landelio.R.drawable.circle_green, strip(test, 0));
        assertEquals(View.VISIBLE, explanation.getVisibility());
        test.findViewById(R.id.ll_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        choose(pager, R.id.wv_ans_one);
        assertEquals(R.drawable.circle_red, strip(test, 1));
        // no explanation for the second question
        assertEquals(View.GONE, explanation.getVisibility());
        test.findViewById(R.id.ll_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        shadowOf(test).clickMenuItem(com.landelio.R.id.action_submit);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.mcq_submission), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("correct_ans", 0));
        assertEquals(1, result.getIntExtra("wrong_ans", 0));
        assertEquals(2, result.getIntExtra("num_que", 0));
        assertTrue(test.isFinishing());
    }
}
