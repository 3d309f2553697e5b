package com.onesignal;

/**
 * Stands in for OneSignal 3.x's OSNotificationReceivedResult (the OneSignal SDK is not served
 * here), handed to NotificationExtenderService.onNotificationProcessing.
 */
public class OSNotificationReceivedResult {
    public final OSNotificationPayload payload;

    OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
