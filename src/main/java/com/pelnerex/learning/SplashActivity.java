/*
 * Acts as a pass-through launch screen: it initialises the application object, forwards the launch
 * intent with its extras and data to HomeActivity, and closes itself shortly after.
 */
package com.pelnerex.learning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.learning.activity.HomeActivity;

public class SplashActivity extends AppCompatActivity {

    private String logTag = "SplashActivity";

    private Intent getLaunchIntent() {
        // Falls back to an empty Intent when none is set.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        return intent;
    }

    private void launchHome(Intent intent) {
        // The incoming intent is retargeted rather than rebuilt, so HomeActivity receives the same
        // extras and data.
        intent.setClass(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Close this task shortly after the home screen has been launched
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finishAffinity closes this activity and any below it in the task that share its
                // affinity.
                finishAffinity();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().init();
        AppApplication.getInstance().removeListeners();
        Intent intent = getLaunchIntent();
        launchHome(intent);
    }

}
