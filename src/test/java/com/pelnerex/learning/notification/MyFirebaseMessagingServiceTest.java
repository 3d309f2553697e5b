/*
 * Feeds MyFirebaseMessagingService two hand-built RemoteMessages and checks what each type does.
 * Type "0" stores the message's data as the API URL in AppPrefs and posts no notification. Type
 * "1" leaves the stored URL unchanged and posts one notification. That notification shows the
 * message body as its text, and its content intent opens CategoryActivity. The message helper
 * builds both messages with the same notification part.
 */
package com.pelnerex.learning.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pelnerex.learning.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void typeZeroStoresTheApiUrlAndOtherTypesPostANotificationThatOpensStories() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate, so it has a context before messages arrive.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        service.onMessageReceived(message("0", "http://api.example/"));
        assertEquals("http://api.example/", AppPrefs.getApiUrl(app));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(message("1", "http://other.example/"));
        // The URL still holds the type "0" value, showing that only that type writes it.
        assertEquals("http://api.example/", AppPrefs.getApiUrl(app));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New stories", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A Firebase message with a notification part and the data type and data. */
    private static RemoteMessage message(String type, String data) {
        Bundle bundle = new Bundle();
        // The gcm.n.* keys form the notification part of the message; gcm.n.body becomes the text
        // checked above.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "New stories");
        // type and data travel as plain data entries next to the notification part.
        bundle.putString("type", type);
        bundle.putString("data", data);
        return new RemoteMessage(bundle);
    }
}
