/*
 * Reports whether the device has an active, available and connected network. The single instance
 * is created eagerly, and getInstance stores the application context that isOnline later reads. If
 * a query throws, the previous result is returned.
 */
package com.pelnerex.learning.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    /**
     * Holds the last result; it starts false, so a first query that throws reports offline.
     */
    boolean connected = false;

    ConnectivityManager connectivityManager;
    private static ConnectivityChecker instance = new ConnectivityChecker();

    static Context appContext;

    /**
     * Must run before isOnline, which reads this static context; each call replaces the stored
     * context.
     */
    public static ConnectivityChecker getInstance(Context ctx) {
        appContext = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            return connected;
        }
    }
}
