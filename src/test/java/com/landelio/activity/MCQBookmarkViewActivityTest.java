/*
 * Robolectric test of the bookmark viewer opened from the home screen's drawer. With no bookmarks,
 * the drawer item only shows a toast. After two questions are bookmarked in MCQDbHelper, the item
 * starts MCQBookmarkViewActivity, which the test builds from the captured intent. The test then
 * pages through both questions, checking WebView HTML, option backgrounds, the solution panel and
 * the bookmark toggle against the store. waitForStart and waitFor poll the main looper, and html,
 * background and image read what the Robolectric shadows recorded.
 */
package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.database.MCQDbHelper;
import com.pelnerex.learning.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The drawer's Bookmarks: the bookmarked questions, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class MCQBookmarkViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Always uses mockTestId 12, catId 5 and subCatId 3. The json text is appended after a comma,
     * so it has to start with a field.
     */
    private static MCQBaseMockTestBean question(int id, String json) {
        return new Gson().fromJson("{\"id\":" + id + ",\"mockTestId\":12,\"catId\":5,\"subCatId\":3," + json + "}",
                MCQBaseMockTestBean.class);
    }

    /** The drawer's Bookmarks item, as the user taps it on the home screen. */
    private Intent openBookmarks() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advances the main looper 100 ms so pending home-screen work runs before the drawer item
        // is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((NavigationView) home.findViewById(latest.hindi.english.translator.R.id.nav_view)).getMenu()
                .performIdentifierAction(latest.hindi.english.translator.R.id.nav_bookmark, 0);
        return waitForStart();
    }

    private Intent waitForStart() throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about 10 seconds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A toast ends the wait as well, so the empty case returns null without running out
            // the loop.
            if (next != null || ShadowToast.getLatestToast() != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    private static String html(View view) {
        // The HTML last passed to loadDataWithBaseURL.
        return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
    }

    private static int background(View view) {
        // The resource id the background drawable was created from, which lets the test compare it
        // with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bookmarkedQuestionsShowWithTheirAnswerAndCanBeUnbookmarked() throws Exception {
        // With nothing bookmarked, no screen starts and only the toast appears.
        assertNull(openBookmarks());
        assertEquals("No bookmarked questions", ShadowToast.getTextOfLatestToast());
        // Without this reset, the next waitForStart would stop at the old toast before the
        // activity starts.
        ShadowToast.reset();

        MCQDbHelper db = MCQSdk.getInstance().getDBObject(app);
        // The ids 12, 5 and 3 passed here match the bean's mockTestId, catId and subCatId.
        db.toggleBookmark(question(7, "\"optionQuestion\":\"Opposite of big?\",\"optionA\":\"huge\",\"optionB\":\"small\","
                + "\"optionC\":\"tall\",\"optionD\":\"wide\",\"optionAns\":\"B\",\"description\":\"Big and small are opposites.\","
                + "\"catName\":\"Antonyms\""), 12, 5, 3);
        db.toggleBookmark(question(8, "\"optionQuestion\":\"Plural of mouse?\",\"optionA\":\"mouses\",\"optionB\":\"mice\","
                + "\"optionC\":\"meese\",\"optionD\":\"mousen\",\"optionE\":\"mices\",\"optionAns\":\"e\""), 12, 5, 3);

        Intent intent = openBookmarks();
        assertEquals(MCQBookmarkViewActivity.class.getName(), intent.getComponent().getClassName());
        // The test builds the activity from the captured intent, since the start was only
        // recorded.
        MCQBookmarkViewActivity view = Robolectric.buildActivity(MCQBookmarkViewActivity.class, intent).setup().get();
        // The filled bookmark icon shows that the question has been bound.
        waitForIcon(view);

        // Newest first: question 8, with a fifth option, which is the right one, and no solution.
        TextView count = view.findViewById(R.id.tv_total_que);
        // The counter shows position out of total, so "(1/2)" is the first of two.
        assertEquals("(1/2)", count.getText().toString());
        assertTrue(html(view.findViewById(R.id.wv_que)).contains("Plural of mouse?"));
        assertTrue(html(view.findViewById(R.id.wv_ans_five)).contains("mices"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_option_e).getVisibility());
        // Only the correct option gets the correct background, and the others stay grey.
        assertEquals(R.drawable.bg_mcq_correct, background(view.findViewById(R.id.ll_option_e)));
        assertEquals(R.drawable.bg_mcq_rounded_corner_grey, background(view.findViewById(R.id.ll_option_b)));
        // Question 8 has no description, so the explanation panel is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.ll_explanation).getVisibility());
        view.findViewById(R.id.ll_pre).performClick();
        assertEquals("No previous question", ShadowToast.getTextOfLatestToast());

        // Question 7: four options, B marked right, its solution shown.
        view.findViewById(R.id.ll_next).performClick();
        // Waits again, since the next question binds afresh.
        waitForIcon(view);
        assertEquals("(2/2)", count.getText().toString());
        assertEquals("Antonyms", ((TextView) view.findViewById(R.id.tv_question_title)).getText().toString());
        assertTrue(html(view.findViewById(R.id.wv_que)).contains("Opposite of big?"));
        assertTrue(html(view.findViewById(R.id.wv_ans_two)).contains("small"));
        assertTrue(html(view.findViewById(R.id.wv_ans_four)).contains("wide"));
        assertEquals(R.drawable.bg_mcq_correct, background(view.findViewById(R.id.ll_option_b)));
        assertEquals(View.GONE, view.findViewById(R.id.ll_option_e).getVisibility());
        assertTrue(html(view.findViewById(R.id.wv_solution)).contains("Big and small are opposites."));
        view.findViewById(R.id.ll_next).performClick();
        // Next on the last question only shows a toast.
        assertEquals("Last question", ShadowToast.getTextOfLatestToast());

        // The bookmark toggle removes question 7's bookmark from the store, and adds it again.
        ImageView icon = view.findViewById(R.id.iv_bookmark);
        // The first click removes question 7's bookmark, and the icon turns unfilled.
        icon.performClick();
        waitFor(() -> image(icon) == R.drawable.ic_bookmark_not_fill_dark);
        // isBookmarked checks id, mockTestId and catId, so question 8 under catId 6 is false.
        assertFalse(db.isBookmarked(7, 12, 5));
        assertTrue(db.isBookmarked(8, 12, 5));
        assertFalse(db.isBookmarked(8, 12, 6));
        icon.performClick();
        waitFor(() -> image(icon) == R.drawable.ic_bookmark_fill_dark);
        assertTrue(db.isBookmarked(7, 12, 5));
    }

    private static void waitForIcon(MCQBookmarkViewActivity view) throws InterruptedException {
        ImageView icon = view.findViewById(R.id.iv_bookmark);
        waitFor(() -> icon.getDrawable() != null && image(icon) == R.drawable.ic_bookmark_fill_dark);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so the loop stops as soon as it holds.
        // Idling after each sleep runs the work posted meanwhile, and the final assert fails if
        // 1000 rounds pass without it.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
