/*
 * Robolectric checks of which page each web screen opens, reading the last URL loaded into its
 * WebView.
 */
package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Both screens are read through this helper, so each must host a WebView under the id
     * wv_policy; another view type there fails the cast.
     */
    private static String page(AppCompatActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.wv_policy)).getLastLoadedUrl();
    }

    @Test
    public void translatorTileOpensItsPageUnderItsTitle() {
        // Tile 133 must start BrowserActivity, which that tile titles and points at its page.
        AppCompatActivity browser = (AppCompatActivity) StudyScreens.tile(133);
        assertEquals(BrowserActivity.class, browser.getClass());
        assertEquals("Translator", browser.getSupportActionBar().getTitle());
        assertEquals("https://translate.google.co.in/", page(browser));
    }

    @Test
    public void privacyPageLoadsThePolicy() {
        // nothing in the app starts this screen (manifest only)
        AppCompatActivity policy = Robolectric.setupActivity(WebviewActivity.class);
        assertEquals("https://policy-site.example/privacy-policy", page(policy));
    }
}
