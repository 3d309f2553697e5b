/*
 * Decides for each incoming push whether OneSignal should play a sound, logs that choice, then
 * shows the notification itself with default override settings.
 */
package com.pelnerex.learning.onesignal;

import com.pelnerex.learning.utils.StringHelper;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

public class MyNotificationExtenderService extends NotificationExtenderService {

    String tag = "MyNotificationExtender";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Appending "" turns a missing big picture into the text "null" rather than passing a null
        // to the logger.
        StringHelper.trackEvent(tag, receivedResult.payload.bigPicture + "");
        // A push sent without additional data has none (null): it keeps the sound on.
        if (receivedResult.payload.additionalData != null
                && receivedResult.payload.additionalData.optString("sound").equalsIgnoreCase("0")) {
            // Only an explicit "sound" value of "0", in any case, reaches this branch; a missing
            // key or any other value turns sound on.
            StringHelper.trackEvent(tag, "Sound Disable");
            OneSignal.enableSound(false);
        } else {
            StringHelper.trackEvent(tag, "Sound Enable");
            OneSignal.enableSound(true);
        }
        // The notification is displayed explicitly here, and returning true marks it as handled by
        // this service.
        displayNotification(new NotificationExtenderService.OverrideSettings());

        return true;
    }

}
