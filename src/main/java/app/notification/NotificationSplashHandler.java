package app.notification;

import com.pelnerex.learning.AppApplication;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import util.NotificationUtil;

import org.json.JSONObject;

import api.ApiManager;

public class NotificationSplashHandler implements OneSignal.OSNotificationOpenedHandler {

    /**
     * Opens with ApiManager's context rather than an activity, so no activity has to be in front.
     */
    public static void openSplashFromNotification(OSNotificationOpenedResult result) {
        JSONObject json = result.getNotification().getAdditionalData();
        AppApplication.getInstance().sendDataAsync(result.getNotification().getNotificationId(), result.getNotification().getTemplateId(), json);
        NotificationUtil.openSplashActivity(ApiManager.getContext(), json);


    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        NotificationUtil.updateJson(result.getNotification());
        openSplashFromNotification(result);
    }
}
