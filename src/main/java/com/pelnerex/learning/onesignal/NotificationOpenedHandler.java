/*
 * Reacts to the user opening a push. When the push carries additional data, it relaunches the app
 * at its splash screen in a fresh task, with that data and the Android notification id as extras.
 * It then records the notification as read in the local database inside a transaction. A press on
 * an action button is also logged with its id.
 */
package com.pelnerex.learning.onesignal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.SplashActivity;
import com.pelnerex.learning.utils.LearningUtils;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.database.LearningDbHelper;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private String actionName = "notificationOpened";

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            Intent intent = new Intent(AppApplication.getInstance(), SplashActivity.class);
            // The Android notification id goes into the bundle alongside the payload's keys.
            Bundle bundle = LearningUtils.jsonToBundle(data, result.notification.androidNotificationId);
            intent.putExtras(bundle);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity; CLEAR_TASK drops any existing screens so the splash
            // screen becomes the root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppApplication.getInstance().startActivity(intent);
            // A push without additional data neither opens the splash screen nor is marked read.
            markNotificationRead(result.notification);
        }

        // ActionTaken means a button on the notification was pressed, as opposed to a plain tap on
        // its body.
        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
    }

    /**
     * Marks the notification read in the inbox's table (by its OneSignal id, else its Android id).
     */
    private void markNotificationRead(final OSNotification notification) {
        final LearningDbHelper dbHelper = AppApplication.getInstance().getLearningDbHelper();
        // The update runs inside the helper's transaction.
        dbHelper.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.markNotificationRead(notification.getNotificationId(), notification.androidNotificationId, notification.getAdditionalData());
                return null;
            }
        });
    }
}
