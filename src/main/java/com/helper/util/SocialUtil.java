package com.helper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens web links in a browser.
 */
public class SocialUtil {

    private static final String CHROME = "com.android.chrome";

    /**
     * Opens the link in Chrome, or in any browser when Chrome is missing.
     */
    public static void openLinkInBrowserChrome(Context context, String url) {
        Intent intent = viewIntent(url);
        intent.setPackage(CHROME);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            start(context, intent);
        }
    }

    /**
     * Lets the user pick the browser app, under the given title.
     */
    public static void openLinkInBrowserApp(Activity activity, String url, String title) {
        start(activity, Intent.createChooser(viewIntent(url), title));
    }

    private static Intent viewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No browser found", Toast.LENGTH_SHORT).show();
        }
    }
}
