package com.login;

import android.app.Activity;

/**
 * Stands in for the login SDK, a sign-in service that is not available here. Nobody is ever
 * signed in, so there is no user name or image, and opening the login page shows nothing.
 */
public class LoginSdk {

    private static LoginSdk instance;

    public static synchronized LoginSdk getInstance() {
        if (instance == null) {
            instance = new LoginSdk();
        }
        return instance;
    }

    public void openLoginPage(Activity activity, boolean gotoSignup) {
    }

    public boolean isRegComplete() {
        return false;
    }

    public String getUserName() {
        return null;
    }

    public String getUserImage() {
        return null;
    }
}
