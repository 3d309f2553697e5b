/*
 * Checks how received pushes are stored and counted on the Home notification badge. A push
 * received twice is stored once, with its title, type and item id. A destroyed Home stops reacting
 * when AppApplication notifies its listeners. The badge counts unread notifications from the last
 * seven days, shows at most "9", and is hidden when the count is zero. The helpers receive, push
 * and await are shared with NotificationOpenedHandlerTest. await polls with the main looper idled,
 * because the badge updates asynchronously.
 */
package com.pelnerex.learning.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.activity.HomeActivity;
import com.pelnerex.learning.model.NotificationItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.database.LearningDbHelper;
import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceivedHandlerTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The L suffix keeps the multiples
     * below, such as 8 * DAY, in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void aReceivedPushIsStoredOnceAndTheHomeBadgeCountsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.tv_menu_notification);
        OSNotification push = push(7, "uuid-7", "New lesson", "{\"type\":\"3\",\"id\":\"12\",\"cat_id\":\"4\"}");
        receive(app, push);
        // The badge appears only once the stored push has been counted asynchronously.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // The same push (uuid-7) received again adds no second row.
        receive(app, push);
        ArrayList<NotificationItem> stored = new ArrayList<>();
        db().loadNotifications(stored);
        assertEquals(1, stored.size());
        assertEquals("New lesson", stored.get(0).getTitle());
        // The type "3" and id "12" strings from the push data are stored as ints.
        assertEquals(3, stored.get(0).getNotificationType());
        assertEquals(12, stored.get(0).getItemId());
    }

    @Test
    public void aClosedHomeScreenNoLongerCountsNotifications() {
        ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
        // The badge lives in the toolbar menu, which exists only some time after setup, so the
        // test waits for it.
        await(() -> closed.get().findViewById(R.id.tv_menu_notification) != null);
        TextView closedBadge = closed.get().findViewById(R.id.tv_menu_notification);
        closed.pause().stop().destroy();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> home.findViewById(R.id.tv_menu_notification) != null);
        TextView badge = home.findViewById(R.id.tv_menu_notification);

        // Stored straight into the database, bypassing the push path, so the listeners must be
        // told of the change.
        store("new", System.currentTimeMillis());
        // As the notification list does when it changes the stored notifications.
        AppApplication.getInstance().notifyListeners();
        await(() -> badge.getVisibility() == View.VISIBLE);
        // Keeps the looper running for 300 ms more, so any late update to the destroyed screen's
        // badge would have happened before the check.
        long settle = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settle);
        assertNotEquals(View.VISIBLE, closedBadge.getVisibility());
    }

    @Test
    public void theBadgeCountsUnreadNotificationsOfTheLastSevenDaysAndShowsAtMostNine() {
        long now = System.currentTimeMillis();
        // Trace: fresh-1 (1 day old) and fresh-2 (6 days old) are in the window, old (8 days) is
        // outside it, and "read" is marked read. That leaves 2.
        store("fresh-1", now - DAY);
        store("fresh-2", now - 6 * DAY);
        store("old", now - 8 * DAY);
        store("read", now);
        db().markNotificationRead("read", 0, new JSONObject());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> controller.get().findViewById(R.id.tv_menu_notification) != null);
        // The count loads on resume once the toolbar's menu is there (back from another screen).
        HomeActivity home = controller.pause().resume().get();
        TextView badge = home.findViewById(R.id.tv_menu_notification);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Adds 10 unread notifications to the 2, giving 12, which the badge caps at "9".
        for (int i = 0; i < 10; i++) {
            store("more-" + i, now);
        }
        // onUpdate reloads the count, which is what the listeners trigger.
        home.onUpdate();
        await(() -> "9".equals(badge.getText().toString()));

        // Marks every row read with raw SQL, so the count drops to 0 and the badge is hidden.
        app.database.LearningDatabaseHelper.openDb().execSQL("UPDATE notification_data SET is_read = 1");
        home.onUpdate();
        await(() -> badge.getVisibility() == View.GONE);
    }

    /** Hands OneSignal the push; the app's extender then shows it, as OneSignal starts it. */
    public static void receive(Application app, OSNotification push) {
        OneSignal.receiveNotification(app, push);
        Intent extender = shadowOf(app).getNextStartedService();
        // The extender runs only if OneSignal recorded a service start; otherwise receive stops
        // after handing over the push.
        if (extender != null) {
            Robolectric.buildService(MyNotificationExtenderService.class, extender).create().startCommand(0, 1);
        }
    }

    /**
     * androidId becomes the Android notification id and uuid the OneSignal notification id. data
     * must be valid JSON, or the constructor throws.
     */
    public static OSNotification push(int androidId, String uuid, String title, String data) throws Exception {
        OSNotification push = new OSNotification();
        push.androidNotificationId = androidId;
        push.payload.notificationID = uuid;
        push.payload.title = title;
        push.payload.additionalData = new JSONObject(data);
        return push;
    }

    private static void store(String uuid, long receivedAt) {
        NotificationItem item = new NotificationItem();
        item.setUuid(uuid);
        item.setTitle(uuid);
        // Stores the received time as milliseconds since the epoch in string form. The seven-day
        // window test depends on this form.
        item.setUpdatedAt(String.valueOf(receivedAt));
        db().insertNotification(item);
    }

    private static LearningDbHelper db() {
        return AppApplication.getInstance().getLearningDbHelper();
    }

    /**
     * Polls for up to 10 s. Each round idles the main looper so posted callbacks run, then sleeps
     * 10 ms so background threads can progress. The test fails with "timed out" once the deadline
     * passes.
     */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
