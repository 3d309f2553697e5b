package com.onesignal;

import android.content.Context;

/**
 * Stands in for OneSignal 4.x's OSNotificationReceivedEvent (the OneSignal SDK is not served
 * here), handed to OneSignal.OSNotificationWillShowInForegroundHandler. complete shows the
 * notification it is given, or nothing when given null.
 */
public class OSNotificationReceivedEvent {
    private final Context context;
    private final OSNotification notification;

    OSNotificationReceivedEvent(Context context, OSNotification notification) {
        this.context = context;
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification toShow) {
        if (toShow != null) {
            OneSignal.display(context, toShow.payload);
        }
    }
}
