/*
 * When a push arrives, sets OneSignal's sound switch from the payload's "sound" key. For any push
 * with additional data, it then stores the notification through NotificationUtil inside a database
 * transaction and asks the home screen to refresh, if that screen exists.
 */
package com.pelnerex.learning.onesignal;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.activity.HomeActivity;
import com.pelnerex.learning.utils.StringHelper;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import app.database.LearningDbHelper;
import util.NotificationUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(final OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        StringHelper.trackEvent("OneSignalExample", "data: " + data);

        //Try to fetch the "sound" custom key.
        if (data != null) {
            // The null fallback lets a push without a "sound" key skip this block entirely.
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
            // This runs after the string check and decides the final sound state: optInt defaults
            // to 0, so a missing or non-numeric "sound" disables sound and only the value 1
            // enables it.
            int isSound = data.optInt("sound", 0) == 1 ? 1 : 0;
            OneSignal.enableSound(isSound == 1);
            final LearningDbHelper dbHelper = AppApplication.getInstance().getLearningDbHelper();
            try {

                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        NotificationUtil.updateJson(notification);
                        // The home screen may not exist, for example while the app is in the
                        // background, so it is refreshed only when present.
                        if (HomeActivity.getInstance() != null) {
                            HomeActivity.getInstance().onUpdate();
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                // Failures in the transaction are printed and swallowed, so the handler still
                // returns normally.
                e.printStackTrace();
            }
        }
    }
}
