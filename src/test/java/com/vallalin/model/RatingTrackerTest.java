/*
 * Checks the rating timing rules at three levels: whole-hour arithmetic in TimeUtils.elapsed,
 * RatingTracker's stored launch times and rated flag, and the review answer that RequestManager's
 * review manager delivers. All of this state lives in the "<pkg>_app_rater" preferences. setTimes
 * writes them directly to place both launch times a given number of hours back. answer clears the
 * shared reference, makes the request, and idles the main looper so the callback has run before
 * the result is read.
 */
package com.vallalin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.vallalin.listener.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RatingTrackerTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void elapsedCountsWholeHoursAndZeroForUnreadableTimes() {
        // Current time comes first: 100 h minus (50 h − 1 ms) is 50 h + 1 ms, which truncates to
        // 50.
        assertEquals(50, TimeUtils.elapsed(String.valueOf(100 * HOUR), String.valueOf(50 * HOUR - 1)));
        // 48 h − 1 ms gives 47, not 48: partial hours are dropped.
        assertEquals(47, TimeUtils.elapsed(String.valueOf(48 * HOUR - 1), "0"));
        // A null time, like the non-numeric "x" below, yields 0 rather than throwing.
        assertEquals(0, TimeUtils.elapsed(TimeUtils.now(), null));
        assertEquals(0, TimeUtils.elapsed("x", "0"));
    }

    @Test
    public void installTimeIsKeptUntilTheWindowIsResetAndTheChoiceIsRemembered() {
        Context context = RuntimeEnvironment.getApplication();
        RatingTracker first = new RatingTracker(context, "pkg");
        // On clean preferences the first tracker counts as a new install and stores now as both
        // first and last launch time.
        assertTrue(first.isNewInstall());
        assertFalse(first.isOptedOut());
        String installed = first.getFirstLaunchTime();
        assertNotNull(installed);
        assertEquals(installed, first.getLastLaunchTime());

        // The install time is recorded once; a later tracker (a later launch) reads the same.
        context.getSharedPreferences("pkg_app_rater", Context.MODE_PRIVATE).edit()
                .putString("first_launch_time", String.valueOf(System.currentTimeMillis() - 50 * HOUR))
                .putString("last_launch_time", String.valueOf(System.currentTimeMillis() - 50 * HOUR)).commit();
        RatingTracker later = new RatingTracker(context, "pkg");
        assertEquals(50, TimeUtils.elapsed(later.getCurrentTime(), later.getFirstLaunchTime()));

        // A shown or expired prompt starts a new window counted from the last launch.
        later.resetTimes();
        // After resetTimes and recordExpiry the last launch time is now, so 0 hours have elapsed
        // and the install no longer counts as new.
        later.recordExpiry();
        assertEquals(0, TimeUtils.elapsed(later.getCurrentTime(), later.getLastLaunchTime()));
        assertFalse(new RatingTracker(context, "pkg").isNewInstall());

        // recordRated persists, so a newly built tracker reads the opt-out.
        later.recordRated();
        assertTrue(new RatingTracker(context, "pkg").isOptedOut());
    }

    @Test
    public void reviewAnswerCarriesTheDialogWordsOnlyWhenTheHourRulesAllowAndNotOnceRated() {
        Context context = RuntimeEnvironment.getApplication();
        RequestManager manager = RequestManager.getInstance(Robolectric.buildActivity(Activity.class).get());
        AtomicReference<ReviewResponse> response = new AtomicReference<>();
        // Only a success stores the answer. On an error the reference stays null, so answer
        // returns null and the caller's getData call fails the test.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onRequestSuccess(String message, ReviewResponse r) {
                response.set(r);
            }

            @Override
            public void onRequestError(String error) {
            }
        };
        String pkg = context.getPackageName();

        // Just installed: no prompt yet, but the answer still comes (the screen goes on).
        assertNull(answer(manager, callback, response).getData().getPromptText());

        // 50 h after the install: the prompt is due.
        setTimes(context, pkg, 50);
        // 50 hours is at least the 48-hour first minimum, so the prompt is due and counted as the
        // first.
        ReviewResponse due = answer(manager, callback, response);
        assertNotNull(due.getData().getPromptText());
        assertEquals(1, due.getData().getCurrentCount());
        assertEquals(48, due.getSettings().getFirstMinHours());

        // Once a prompt was shown, later windows: more than 24 h and less than 72 h after it.
        new RatingTracker(context, pkg).recordExpiry();
        setTimes(context, pkg, 20);
        assertNull(answer(manager, callback, response).getData().getPromptText());
        setTimes(context, pkg, 80);
        assertNull(answer(manager, callback, response).getData().getPromptText());
        setTimes(context, pkg, 30);
        assertEquals(2, answer(manager, callback, response).getData().getCurrentCount());

        setTimes(context, pkg, 30);
        // Inside the due window again, but a recorded rating suppresses the prompt.
        new RatingTracker(context, pkg).recordRated();
        assertNull(answer(manager, callback, response).getData().getPromptText());
    }

    private static ReviewResponse answer(RequestManager manager, RequestCallback callback,
                                         AtomicReference<ReviewResponse> response) {
        // Cleared first so that an answer from the previous request is never read.
        response.set(null);
        manager.getReviewManager().request(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return response.get();
    }

    private static void setTimes(Context context, String pkg, long hoursAgo) {
        // Both times get the same value, so first and last launch are equally old.
        String then = String.valueOf(System.currentTimeMillis() - hoursAgo * HOUR);
        context.getSharedPreferences(pkg + "_app_rater", Context.MODE_PRIVATE).edit()
                .putString("first_launch_time", then).putString("last_launch_time", then).commit();
    }
}
