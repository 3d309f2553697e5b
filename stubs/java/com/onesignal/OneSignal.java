package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the OneSignal push SDK (com.onesignal:OneSignal, not served here). The app
 * registers handlers of its 3.x API (NotificationReceivedHandler, NotificationOpenedHandler,
 * NotificationExtenderService); this class keeps them and calls them.
 * No push service is reached, so nothing arrives by itself: a notification comes in only through
 * {@link #receiveNotification} and is opened only through {@link #openNotification}.
 */
public class OneSignal {

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static final String CHANNEL_ID = "onesignal";
    private static final AtomicInteger nextAndroidId = new AtomicInteger(1);
    /** Received payloads waiting for the app's NotificationExtenderService to take them. */
    static final Queue<OSNotificationReceivedResult> pendingForExtender = new ConcurrentLinkedQueue<>();

    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;
    private static boolean soundEnabled = true;

    public static void setNotificationReceivedHandler(NotificationReceivedHandler handler) {
        receivedHandler = handler;
    }

    public static void setNotificationOpenedHandler(NotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * Whether the notifications shown from now on play a sound.
     */
    public static void enableSound(boolean enable) {
        soundEnabled = enable;
    }

    /**
     * Hands in a notification as if the push service had just delivered it. The received handler
     * hears of it first. Then, as with OneSignal, a NotificationExtenderService that the manifest
     * declares (action {@link NotificationExtenderService#ACTION}) is started to process and show
     * it; without one, it is shown as it came.
     */
    public static void receiveNotification(Context context, OSNotification notification) {
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
        Intent extender = new Intent(NotificationExtenderService.ACTION).setPackage(context.getPackageName());
        if (!context.getPackageManager().queryIntentServices(extender, 0).isEmpty()) {
            pendingForExtender.add(new OSNotificationReceivedResult(notification.payload));
            context.startService(extender);
        } else {
            display(context, notification.payload);
        }
    }

    /**
     * Hands in the user's tap on a notification (or on one of its buttons, as the action tells).
     */
    public static void openNotification(OSNotification notification, OSNotificationAction action) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(notification, action));
        }
    }

    /**
     * Shows the payload's title and body in the status bar, silent when sound is disabled, and
     * returns its Android notification id.
     */
    static int display(Context context, OSNotificationPayload payload) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int androidId = nextAndroidId.getAndIncrement();
        NotificationManagerCompat.from(context).notify(androidId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSilent(!soundEnabled)
                .setAutoCancel(true)
                .build());
        return androidId;
    }
}
