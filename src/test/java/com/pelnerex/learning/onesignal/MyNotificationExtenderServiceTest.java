/*
 * Checks how MyNotificationExtenderService applies the push's "sound" data key. A push whose data
 * has sound "0" is posted with GROUP_ALERT_SUMMARY. One with sound "1", or with no data at all, is
 * posted with GROUP_ALERT_ALL. For each push, receive hands it to OneSignal, builds the service
 * OneSignal asked to start, runs its start command, and picks the posted notification out by
 * title.
 */
package com.pelnerex.learning.onesignal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationExtenderServiceTest {

    @Test
    public void soundKeyZeroShowsThePushSilentlyAndAnyOtherPushWithSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the manifest declares it, the extender answers OneSignal's action.
        ComponentName extender = new ComponentName(app, MyNotificationExtenderService.class);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Registers the extender and its intent filter as the manifest would, so OneSignal can
        // resolve its action to this service. Without this no service start is recorded.
        packageManager.addServiceIfNotPresent(extender);
        packageManager.addIntentFilterForService(extender, new IntentFilter(NotificationExtenderService.ACTION));

        // GROUP_ALERT_SUMMARY lets only a group summary alert, so sound "0" shows this push
        // without sound.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, receive(app, "{\"sound\":\"0\"}").getGroupAlertBehavior());
        assertEquals(Notification.GROUP_ALERT_ALL, receive(app, "{\"sound\":\"1\"}").getGroupAlertBehavior());
        assertEquals(Notification.GROUP_ALERT_ALL, receive(app, null).getGroupAlertBehavior());
    }

    /** Hands OneSignal a push with the given additional data and returns what the extender shows. */
    private static Notification receive(Application app, String data) throws Exception {
        OSNotification push = new OSNotification();
        // Putting the data text in the title gives each of the three pushes a distinct title. The
        // lookup below needs this because earlier notifications stay posted.
        push.payload.title = "push " + data;
        push.payload.additionalData = data == null ? null : new JSONObject(data);
        OneSignal.receiveNotification(app, push);
        // Runs the service from the start intent OneSignal recorded, passing flags 0 and start id
        // 1.
        Robolectric.buildService(MyNotificationExtenderService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (push.payload.title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                return shown;
            }
        }
        // Fails when no posted notification carries this push's title.
        throw new AssertionError("not shown: " + push.payload.title);
    }
}
