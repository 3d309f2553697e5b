package com.pelnerex.learning.onesignal;

import com.pelnerex.learning.utils.StringHelper;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

public class MyNotificationExtenderService extends NotificationExtenderService {

    String tag = "MyNotificationExtender";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        StringHelper.trackEvent(tag, receivedResult.c.i + "");
        if (receivedResult.c.f.optString("sound").equalsIgnoreCase("0")) {
            StringHelper.trackEvent(tag, "Sound Disable");
            OneSignal.c(false);
        } else {
            StringHelper.trackEvent(tag, "Sound Enable");
            OneSignal.c(true);
        }
        displayNotification(new NotificationExtenderService.OverrideSettings());

        return true;
    }

}
