package com.onesignal;

/**
 * Stands in for OneSignal 4.x's OSNotificationOpenedResult (the OneSignal SDK is not served
 * here), handed to OneSignal.OSNotificationOpenedHandler.
 */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
