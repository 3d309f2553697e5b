/*
 * Follows an opened OneSignal push through the app. Opening starts SplashActivity, the splash
 * starts HomeActivity, Home starts the lesson the push names, and the stored notification is
 * marked read. A second test delivers pushes to a Home built from the splash intent, and again
 * through newIntent. A third test calls LearningUtils.handleNotification directly with extras for
 * each type. It checks which screen each type starts, and that a repeated notification id or an
 * unknown type starts nothing. push, receive and await are shared with
 * NotificationReceivedHandlerTest.
 */
package com.pelnerex.learning.onesignal;

import static com.pelnerex.learning.onesignal.NotificationReceivedHandlerTest.await;
import static com.pelnerex.learning.onesignal.NotificationReceivedHandlerTest.push;
import static com.pelnerex.learning.onesignal.NotificationReceivedHandlerTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OneSignal;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.BrowserActivity;
import com.pelnerex.learning.DictioneryActivity;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.SplashActivity;
import com.pelnerex.learning.activity.HomeActivity;
import com.pelnerex.learning.model.NotificationItem;
import com.pelnerex.learning.utils.LearningUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedHandlerTest {

    @Test
    public void anOpenedPushStartsTheAppWhichOpensTheLessonItNamesAndMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Type 3 names a lesson by id and cat_id, which the JSON gives as strings.
        OSNotification push = push(7, "uuid-7", "New lesson", "{\"type\":\"3\",\"id\":\"12\",\"cat_id\":\"4\"}");
        receive(app, push);
        OneSignal.openNotification(push, new OSNotificationAction());

        // Activities started along the way are read from Robolectric's queue in order: splash,
        // then home, then lesson.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // Home routes to the lesson asynchronously, so the test polls until a start is recorded.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent lesson = shadowOf(app).getNextStartedActivity();
        assertEquals(GrammerDescripitionActivity.class.getName(), lesson.getComponent().getClassName());
        // The string values "12" and "4" arrive as int extras.
        assertEquals(12, lesson.getIntExtra("id", 0));
        assertEquals(4, lesson.getIntExtra("cat_id", 0));

        ArrayList<NotificationItem> stored = new ArrayList<>();
        AppApplication.getInstance().getLearningDbHelper().loadNotifications(stored);
        // The received push is the only stored one, so index 0 is the notification that opening
        // marked read.
        assertTrue(stored.get(0).isRead());
    }

    @Test
    public void aPushOpenedWhileHomeIsShownOpensItsLessonToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home is built directly from the intent the splash produced, as if it were starting
        // fresh.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                openPush(app, push(7, "uuid-7", "New lesson", "{\"type\":\"3\",\"id\":\"12\",\"cat_id\":\"4\"}"))).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(12, shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));

        // A second push reaches the already-created Home through onNewIntent, and its lesson, 13,
        // is routed as well.
        home.newIntent(openPush(app, push(8, "uuid-8", "Next lesson", "{\"type\":\"3\",\"id\":\"13\",\"cat_id\":\"4\"}")));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(13, shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));
    }

    /** Receives and opens a push; returns the intent with which the splash starts Home. */
    private static Intent openPush(Application app, OSNotification push) throws Exception {
        receive(app, push);
        OneSignal.openNotification(push, new OSNotificationAction());
        // Building the splash runs its launch, which records the Home start that is returned next.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeOpensItsScreenOnceAndOthersNothing() {
        // A plain activity is enough to serve as the context the routing starts screens from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(GrammerDescripitionActivity.class.getName(),
                route(activity, "1", "3", "id", "12", "cat_id", "4").getComponent().getClassName());
        // The same notification_id "1" a second time starts nothing.
        assertNull("same notification again", route(activity, "1", "3", "id", "12", "cat_id", "4"));
        // Type 5 starts an intent whose data is the url extra.
        assertEquals("https://learn.example/a", route(activity, "2", "5", "url", "https://learn.example/a").getDataString());
        // Type 7 opens the in-app browser and passes the title along.
        Intent browser = route(activity, "3", "7", "url", "https://learn.example/b", "title", "Read");
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("Read", browser.getStringExtra("title"));
        // Type 4 targets an activity given by its class name as a string.
        assertEquals("com.jalvera.activity.EditorialMultipleActivity",
                route(activity, "4", "4", "id", "30", "cat_id", "2").getComponent().getClassName());
        assertEquals(DictioneryActivity.class.getName(),
                route(activity, "5", "1", "title", "Tools", "position", "1").getComponent().getClassName());
        // Type 2, a non-numeric type, and a missing notification_id each start nothing. The last
        // case holds even though type 5 with a url would otherwise open.
        assertNull("type 2", route(activity, "6", "2", "id", "30"));
        assertNull("no type", route(activity, "7", "x"));
        assertNull("no notification id", route(activity, null, "5", "url", "https://learn.example/c"));
    }

    /** Hands the routing a notification's extras; returns the screen it started, if any. */
    private static Intent route(Activity activity, String notificationId, String type, String... extras) {
        Bundle bundle = new Bundle();
        bundle.putString("notification_id", notificationId);
        bundle.putString("type", type);
        // Extras come in key-value pairs, so an odd count would overrun at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        LearningUtils.handleNotification(bundle, activity);
        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started. Each route call therefore sees only its own start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
