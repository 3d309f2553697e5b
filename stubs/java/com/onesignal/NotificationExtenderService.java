package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for OneSignal 3.x's NotificationExtenderService (the OneSignal SDK is not served
 * here). OneSignal.receiveNotification starts the subclass that the manifest declares with
 * {@link #ACTION}; each start takes the next received payload and hands it to
 * onNotificationProcessing. A subclass that returns false leaves the showing to OneSignal.
 */
public abstract class NotificationExtenderService extends Service {
    public static final String ACTION = "com.onesignal.NotificationExtender";

    public static class OverrideSettings {
    }

    private OSNotificationReceivedResult current;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /**
     * Shows the notification being processed.
     */
    protected final void displayNotification(OverrideSettings overrideSettings) {
        OneSignal.display(this, current.payload);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = OneSignal.pendingForExtender.poll();
        if (current != null && !onNotificationProcessing(current)) {
            OneSignal.display(this, current.payload);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
