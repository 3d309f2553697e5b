package com.onesignal;

import org.json.JSONObject;

/**
 * Stands in for OneSignal's notification payload (the OneSignal SDK is not served here): the
 * fields the app reads, as whoever hands a notification in fills them.
 */
public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public String bigPicture;
    public JSONObject additionalData;
}
