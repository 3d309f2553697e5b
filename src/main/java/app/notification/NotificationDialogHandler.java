package app.notification;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelnerex.learning.AppApplication;
import com.landelio.R;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import util.NotificationUtil;

import org.json.JSONObject;

/**
 * Shows a received notification as an alert on the current activity, but only while the
 * application instance exists.
 */
public class NotificationDialogHandler implements OneSignal.OSNotificationWillShowInForegroundHandler {

    /**
     * Does nothing when there is no application instance or no current activity. The dialog is
     * built inside the runnable so that it is created and shown on the UI thread.
     */
    private void showDialog(OSNotification oSNotification) {
        if (AppApplication.getInstance() != null)
            if (AppApplication.getInstance().getCurrentActivity() != null) {
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Showing a dialog on an activity that is finishing can throw, so failures
                        // are only logged.
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppApplication.getInstance().getCurrentActivity(), R.style.DialogTheme);
                            // Not cancelable: back presses and outside touches are ignored, so
                            // only OK or Cancel close the dialog.
                            builder.setMessage(oSNotification.getBody()).setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
                                openNotification(oSNotification, dialog, id);
                            }).setNegativeButton("Cancel", (dialog, which) -> {
                                dismissDialog(dialog, which);
                            });
                            AlertDialog alert = builder.create();
                            alert.setTitle(oSNotification.getTitle());
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                try {
                    AppApplication.getInstance().getCurrentActivity().runOnUiThread(mRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

    /**
     * The data JSON is sent and opened only when present. Otherwise OK just closes the dialog.
     */
    private static void openNotification(OSNotification oSNotification, DialogInterface dialog, int id) {
        dialog.dismiss();
        dialog.cancel();
        if (oSNotification.getAdditionalData() != null) {
            JSONObject data = oSNotification.getAdditionalData();
            AppApplication.getInstance().sendDataAsync(oSNotification.getNotificationId(), oSNotification.getTemplateId(), data);
            NotificationUtil.open(AppApplication.getInstance().getCurrentActivity(), oSNotification.getAdditionalData());

        }
    }

    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent osNotificationReceivedEvent) {
        // With an application instance, this handler shows its own dialog and passes null to b.
        // Without one, it passes c() back unchanged.
        if (AppApplication.getInstance() != null) {
            NotificationUtil.updateJson(osNotificationReceivedEvent.getNotification());
            showDialog(osNotificationReceivedEvent.getNotification());
            osNotificationReceivedEvent.complete(null);
        } else {
            osNotificationReceivedEvent.complete(osNotificationReceivedEvent.getNotification());
        }
    }
}
