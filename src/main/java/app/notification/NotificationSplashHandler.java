/*
 * Handles the com.onesignal a(k2_2) callback. It stores result.d() through updateJson, sends its
 * h(), e() and d() values with sendDataAsync, then opens the splash activity with that JSON, using
 * the ApiManager context.
 */
package app.notification;

import com.pelnerex.learning.AppApplication;
import com.onesignal.k2_2;
import com.onesignal.p3_2;

import util.NotificationUtil;

import org.json.JSONObject;

import api.ApiManager;

public class NotificationSplashHandler implements p3_2.a0_2 {

    public static void openSplashFromNotification(k2_2 result) {
        JSONObject json = result.d().d();
        AppApplication.getInstance().sendDataAsync(result.d().h(), result.d().e(), json);
        NotificationUtil.openSplashActivity(ApiManager.getContext(), json);


    }

    @Override
    public void a(k2_2 result) {
        // updateJson runs before openSplashFromNotification, so the stored JSON is refreshed
        // before the splash activity starts.
        NotificationUtil.updateJson(result.d());
        openSplashFromNotification(result);
    }
}
