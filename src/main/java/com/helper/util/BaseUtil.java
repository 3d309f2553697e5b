package com.helper.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.helper.callback.NetworkListener;

/**
 * Screen helpers: one shared progress dialog, the no-data view and its retry form, and the
 * connection check.
 */
public class BaseUtil {

    private static ProgressDialog progressDialog;

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s) || s.equalsIgnoreCase("null");
    }

    /**
     * Shows the progress dialog with the message, replacing the one shown before. Only an
     * activity that is not finishing can hold a dialog; any other context shows nothing.
     */
    public static void showDialog(Context context, String message, boolean cancelable) {
        hideDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Sets the no-data view (ll_no_data) to the visibility, as a plain no-data notice.
     */
    public static void showNoData(View view, int visibility) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the no-data view as a retry prompt: a tap hides it and sends the failed request again.
     */
    public static void showNoDataRetry(final View view, final NetworkListener.Retry retry) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            showNoData(view, View.GONE);
            if (retry != null) {
                retry.retryAgain();
            }
        });
    }
}
