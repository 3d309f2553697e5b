package com.pelnerex.learning.onesignal;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.activity.HomeActivity;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.utils.StringHelper;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(final OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        StringHelper.trackEvent("OneSignalExample", "data: " + data);

        //Try to fetch the "sound" custom key.
        if (data != null) {
            String sound = data.optString("sound", null);
            if (sound != null) {
                if (sound.equalsIgnoreCase("1")) {
                    OneSignal.enableSound(true);
                } else {
                    OneSignal.enableSound(false);
                }

                StringHelper.trackEvent("OneSignalExample", "customkey set with value: " + sound);
            }
        }
        if (data != null) {
            int isSound = data.optInt("sound", 0) == 1 ? 1 : 0;
            OneSignal.enableSound(isSound == 1);
            final BookDatabase bookDatabase = BookDatabase.getInstance3(AppApplication.getInstance2());
            try {

                bookDatabase.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        bookDatabase.insertNotification(notification.androidNotificationId, notification.payload.title, data.toString());
                        if (HomeActivity.getInstance() != null) {
                            HomeActivity.getInstance().checkNotifications();
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
