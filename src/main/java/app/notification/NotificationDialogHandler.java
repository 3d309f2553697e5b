/*
 * Builds a confirmation dialog for each incoming event passed to the com.onesignal callback a,
 * after refreshing stored JSON through NotificationUtil.updateJson. The event's c() object
 * supplies the dialog's message (f()), its title (l()) and the d() JSON. OK closes the dialog and,
 * when d() is non-null, sends h(), e() and d() through sendDataAsync and opens d() with
 * NotificationUtil.open. Cancel only closes the dialog. The event is completed with b(null) after
 * scheduling the dialog, or with b(c()) when no application instance exists.
 */
package app.notification;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelnerex.learning.AppApplication;
import com.landelio.R;
import com.onesignal.b2_2;
import com.onesignal.l2_2;
import com.onesignal.p3_2;

import util.NotificationUtil;

import org.json.JSONObject;

public class NotificationDialogHandler implements p3_2.b0_2 {

    /**
     * Does nothing when either the application instance or its current activity is null, so the
     * notification is then consumed without any dialog.
     */
    private void showDialog(b2_2 oSNotification) {
        if (AppApplication.getInstance() != null)
            if (AppApplication.getInstance().getCurrentActivity() != null) {
                // The dialog is built and shown inside a Runnable posted with runOnUiThread, so it
                // runs on the UI thread whatever thread called a.
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The current activity is read again when the runnable runs and may no
                            // longer be the one checked above; any exception thrown here is
                            // printed and no dialog appears.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppApplication.getInstance().getCurrentActivity(), R.style.DialogTheme);
                            // setCancelable(false) keeps back presses and outside taps from
                            // closing the dialog, so only OK or Cancel can close it.
                            builder.setMessage(oSNotification.f()).setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
                                openNotification(oSNotification, dialog, id);
                            }).setNegativeButton("Cancel", (dialog, which) -> {
                                dismissDialog(dialog, which);
                            });
                            AlertDialog alert = builder.create();
                            alert.setTitle(oSNotification.l());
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
     * When d() is null, the dialog is only closed and neither sendDataAsync nor
     * NotificationUtil.open runs.
     */
    private static void openNotification(b2_2 oSNotification, DialogInterface dialog, int id) {
        dialog.dismiss();
        dialog.cancel();
        if (oSNotification.d() != null) {
            JSONObject data = oSNotification.d();
            AppApplication.getInstance().sendDataAsync(oSNotification.h(), oSNotification.e(), data);
            NotificationUtil.open(AppApplication.getInstance().getCurrentActivity(), oSNotification.d());

        }
    }

    @Override
    public void a(l2_2 osNotificationReceivedEvent) {
        if (AppApplication.getInstance() != null) {
            NotificationUtil.updateJson(osNotificationReceivedEvent.c());
            showDialog(osNotificationReceivedEvent.c());
            // b(null) is called right after showDialog returns, before the posted runnable has
            // shown anything.
            osNotificationReceivedEvent.b(null);
        } else {
            osNotificationReceivedEvent.b(osNotificationReceivedEvent.c());
        }
    }
}
