package com.login.util;

import android.widget.ImageView;

/**
 * Stands in for the login SDK's helpers (the sign-in service is not available here). With nobody
 * signed in there is never a user image to load, so the view keeps what it shows.
 */
public class LoginUtil {

    public static void loadUserImage(String imageUrl, ImageView imageView) {
    }
}
