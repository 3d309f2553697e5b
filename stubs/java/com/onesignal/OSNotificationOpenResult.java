package com.onesignal;

/**
 * Stands in for OneSignal 3.x's OSNotificationOpenResult (the OneSignal SDK is not served here),
 * handed to OneSignal.NotificationOpenedHandler.
 */
public class OSNotificationOpenResult {
    public final OSNotification notification;
    public final OSNotificationAction action;

    OSNotificationOpenResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }
}
