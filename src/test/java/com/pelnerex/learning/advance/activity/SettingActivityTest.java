/*
 * Checks that the settings screen, started with no extras, lists exactly one row. Clicking that
 * row starts BrowserActivity, which titles itself "Privacy Policy" and loads the policy page in
 * its WebView.
 */
package com.pelnerex.learning.advance.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void privacyPolicyRowOpensTheInAppBrowser() {
        // The drawer's Settings item starts the screen with no extras.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs the posted main-thread work, such as filling the list, before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.itemsRecyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so the idle above must run first.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric records started activities instead of launching them, so the browser is
        // built from the recorded intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        AppCompatActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        assertEquals("Privacy Policy", browser.getSupportActionBar().getTitle().toString());
        WebView page = browser.findViewById(R.id.wv_policy);
        // The WebView shadow records the last URL passed to loadUrl, which is how the test sees
        // what page was loaded.
        assertEquals("https://app.example/privacy-policy", shadowOf(page).getLastLoadedUrl());
    }
}
