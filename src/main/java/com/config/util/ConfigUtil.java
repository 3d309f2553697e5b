package com.config.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.helper.util.BaseUtil;

import java.security.MessageDigest;

/**
 * Connection check, text sharing and the app's security code for the config module.
 */
public class ConfigUtil {

    public static boolean isConnected(Context context) {
        return BaseUtil.isConnected(context);
    }

    public static boolean isEmptyOrNull(String s) {
        return BaseUtil.isEmptyOrNull(s);
    }

    /**
     * Opens the share sheet with the text followed, on a line of its own, by the app's store
     * link; "" shares the app alone.
     */
    public static void share(Context context, String text) {
        String body = TextUtils.isEmpty(text) ? "" : text.endsWith("\n") ? text : text + "\n";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body + "Download " + context.getApplicationInfo().loadLabel(context.getPackageManager())
                + " app. \nLink : http://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, "Share with");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * The SHA-1 of the app's signing certificate in upper-case hex, sent with requests so the
     * server can tell the app's builds apart; "" when the app carries no signature.
     */
    @SuppressWarnings("deprecation")
    public static String getSecurityCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
