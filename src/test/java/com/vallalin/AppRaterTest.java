/*
 * Walks the rating prompt through one flow on the real screens. It seeds the "<package>_app_rater"
 * preferences with first and last launch times 50 hours back, shows the dialog on HomeActivity,
 * dismisses it with Later, and finds it offered inline on the Today's Word screen. It then taps
 * Rate Now and checks the Play Store intent and the stored opt-out. Each step relies on the
 * preference state the step before left, so the order of the steps matters.
 */
package com.vallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.TodayLessonActivity;
import com.pelnerex.learning.activity.HomeActivity;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.vallalin.model.RatingTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;

/** The rating prompt on the app's screens (their base, activity.BaseActivity, asks for it). */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void homeAsksForARatingInTheWindowAfterInstallTodaysWordOffersItInlineAndRateNowIsRemembered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // 50 × 3,600,000 ms = 180,000,000 ms before now; RatingTrackerTest shows a prompt as due
        // from 48 hours after install.
        String installed = String.valueOf(System.currentTimeMillis() - 50 * 3600_000L);
        // commit writes synchronously, so the times are stored before the activity below reads
        // them.
        app.getSharedPreferences(pkg + "_app_rater", Context.MODE_PRIVATE).edit()
                .putString("first_launch_time", installed).putString("last_launch_time", installed).commit();

        // The prompt shows on a screen that has the window's focus, as a shown screen does.
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        // idleFor advances the main looper clock by two seconds and runs whatever falls due, so a
        // prompt posted with a delay also gets shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Rate Now", ((Button) dialog.findViewById(R.id.buttonSecondary)).getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(R.id.buttonPrimary)).getText().toString());

        // Later closes the dialog; the list of Today's Word then offers the prompt inline.
        ((Button) dialog.findViewById(R.id.buttonPrimary)).performClick();
        assertFalse(dialog.isShowing());
        // A Today's Word entry in category 8 is stored so that the lesson list has content to show
        // next to the inline prompt.
        CommonModel word = new CommonModel();
        word.setId(1);
        word.setCategoryId(8);
        word.setTitle("Brave");
        word.setUpdatedAt("2024-01-05");
        AppApplication.getInstance().getLearningDbHelper().insertCommonModel(word);
        // The first category of the cache's "Daily Updated" group is what
        // NavigationUtil.openCategory turns into the Today's Lesson screen.
        CategoryProperty todayLesson = TranslatorCategoryCache.getInstance().getCategories()
                .get(TranslatorCategoryCache.categoryKey(CategoryGroup.CategoryConstants.class, "Daily Updated")).get(0);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationUtil.openCategory(todayLesson, home);
        // The lesson screen is built from the exact intent that openCategory started.
        Activity lesson = Robolectric.buildActivity(TodayLessonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View inline = null;
        // The lesson list loads off the main thread, so this polls up to 1000 times at about 10 ms
        // each (roughly ten seconds), running main-looper tasks each time, until the inline header
        // exists.
        for (int i = 0; i < 1000 && inline == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            inline = lesson.findViewById(R.id.textHeader);
        }
        assertEquals("Rate this app", ((TextView) inline).getText().toString());
        Button rate = lesson.findViewById(R.id.buttonSecondary);
        assertEquals("Rate Now", rate.getText().toString());

        rate.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, store.getDataString());
        // A fresh tracker reads the opt-out back from preferences, so Rate Now persisted it.
        assertTrue(new RatingTracker(app, pkg).isOptedOut());
        // After Rate Now, the inline prompt is removed from the lesson screen.
        assertNull(lesson.findViewById(R.id.textHeader));

        // Once rated, the next screens ask no more.
        app.getSharedPreferences(pkg + "_app_rater", Context.MODE_PRIVATE).edit()
                .putString("first_launch_time", installed).putString("last_launch_time", installed).commit();
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getShownDialogs counts every dialog shown during the test, so a count of one means only
        // the first prompt was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
