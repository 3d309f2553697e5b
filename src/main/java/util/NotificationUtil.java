package util;

import com.onesignal.OSNotification;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.NotificationItem;

import org.json.JSONObject;

import app.database.LearningDbHelper;

/**
 * Keeps the received pushes in the table the notification inbox (app.article.NotificationFragment)
 * and the home screen's badge read: notification_data of LearningDbHelper.
 */
public class NotificationUtil {

    /**
     * Stores the notification as unread, received now, unless one with its OneSignal id is stored
     * already. Its data's "type" and "id" are kept as the type and the item it opens.
     */
    public static void updateJson(OSNotification notification) {
        LearningDbHelper helper = AppApplication.getInstance().getLearningDbHelper();
        if (!helper.notificationNotExists(notification.getNotificationId())) {
            return;
        }
        JSONObject data = notification.getAdditionalData();
        NotificationItem item = new NotificationItem();
        item.setNotificationId(notification.androidNotificationId);
        item.setUuid(notification.getNotificationId());
        item.setTitle(notification.getTitle());
        item.setBody(notification.getBody());
        item.setUpdatedAt(String.valueOf(System.currentTimeMillis()));
        if (data != null) {
            item.setJsonData(data.toString());
            item.setNotificationType(data.optInt("type"));
            item.setItemId(data.optInt("id"));
        }
        helper.insertNotification(item);
    }
}
