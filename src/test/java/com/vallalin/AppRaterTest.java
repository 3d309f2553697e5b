package com.vallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.pelnerex.learning.activity.HomeActivity;
import com.vallalin.model.RatingTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rating prompt on the app's screens (their base, activity.BaseActivity, asks for it). */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void homeAsksForARatingInTheWindowAfterInstallAndRateNowOpensTheStoreForGood() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        String installed = String.valueOf(System.currentTimeMillis() - 50 * 3600_000L);
        app.getSharedPreferences(pkg + "_app_rater", Context.MODE_PRIVATE).edit()
                .putString("first_launch_time", installed).putString("last_launch_time", installed).commit();

        // The prompt shows on a screen that has the window's focus, as a shown screen does.
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        Button rate = dialog.findViewById(R.id.buttonSecondary);
        assertEquals("Rate Now", rate.getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(R.id.buttonPrimary)).getText().toString());

        rate.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(new RatingTracker(app, pkg).isOptedOut());

        // Once rated, the next screens ask no more.
        app.getSharedPreferences(pkg + "_app_rater", Context.MODE_PRIVATE).edit()
                .putString("first_launch_time", installed).putString("last_launch_time", installed).commit();
        Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
