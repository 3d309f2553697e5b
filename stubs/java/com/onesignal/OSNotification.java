package com.onesignal;

import org.json.JSONObject;

/**
 * Stands in for OneSignal's OSNotification (the OneSignal SDK is not served here). The app reads
 * it through the 3.x fields in one place and the 4.x getters in another; the getters read the
 * payload.
 */
public class OSNotification {
    public int androidNotificationId;
    public OSNotificationPayload payload = new OSNotificationPayload();

    public String getNotificationId() {
        return payload.notificationID;
    }

    public String getTitle() {
        return payload.title;
    }

    public String getBody() {
        return payload.body;
    }

    public JSONObject getAdditionalData() {
        return payload.additionalData;
    }
}
