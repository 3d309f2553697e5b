/*
 * Receives Firebase Cloud Messaging messages. onMessageReceived logs each message and calls
 * showNotification only when the message has a notification part. showNotification reads the data
 * key "type", treating a missing or empty value as 0. For type 0, when ApiManager has a context,
 * it stores the "data" value as the API URL in AppPrefs and shows nothing. Otherwise it posts a
 * notification on the "messages" channel that opens TodayLessonActivity for type 0 or
 * CategoryActivity for any other type.
 */
package com.pelnerex.learning.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnerex.learning.CategoryActivity;
import com.pelnerex.learning.TodayLessonActivity;
import com.video.R;

import app.content.NavigationUtil;

import app.prefs.AppPrefs;

import core.ApiManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "messages";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyFirebaseMsgService", "onCreate: ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }
        // Data-only messages stop after the log line, so they can't reach the API-URL update in
        // showNotification.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage);
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        Intent intent = null;
        if (remoteMessage != null && remoteMessage.getData() != null) {
            String strType = remoteMessage.getData().get("type");
            int notificationType;
            if (NavigationUtil.isNullOrEmpty(strType)) {
                notificationType = 0;
            } else {
                // A non-numeric type such as "x" makes parseInt throw NumberFormatException, which
                // ends the method before any notification is built.
                notificationType = Integer.parseInt(strType);
            }
            // Type 0 acts as a settings update when a context is available. For example, type "0"
            // with a non-empty "data" value saves that value through AppPrefs.setApiUrl, and an
            // empty "data" value saves nothing. In both cases the method returns without showing a
            // notification.
            if (notificationType == 0 && ApiManager.getContext() != null) {
                String strData = remoteMessage.getData().get("data");
                if (!NavigationUtil.isNullOrEmpty(strData)) {
                    AppPrefs.setApiUrl(ApiManager.getContext(), strData);
                }
                return;
            }
            // Type 0 reaches this line only when ApiManager.getContext() returned null, and then
            // it opens TodayLessonActivity.
            if (notificationType == 0)
                intent = new Intent(this, TodayLessonActivity.class);
            else
                intent = new Intent(this, CategoryActivity.class);
        }
        // Brings an already running instance of the target activity to the front instead of
        // stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. FLAG_IMMUTABLE sets the mutability
        // flag that Android 12 and later require on PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to "" when there is no notification part, so setContentText never receives a
        // missing body.
        String message = remoteMessage != null && remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "";
        //Set sound of notification
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(latest.hindi.english.translator.R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), latest.hindi.english.translator.R.mipmap.ic_launcher))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // Calling createNotificationChannel with an existing channel id doesn't change that
        // channel's importance, so repeating it on every message leaves the channel as it is.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Uses the fixed id 0, so each new notification replaces the previous one instead of
        // adding another entry.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
