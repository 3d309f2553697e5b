/*
 * Shows a fixed policy page in a WebView under a toolbar whose up arrow goes back. onCreate
 * inflates the layout, sets up the toolbar, then configures the WebView and loads the page in one
 * pass.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import latest.hindi.english.translator.R;

public class WebviewActivity extends androidx.appcompat.app.AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = (WebView) findViewById(R.id.wv_policy);
        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupWebView() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on for the loaded page, together with automatic image loading.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Scrollbars are drawn over the content inside the view, so they take no layout width.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The address is fixed, so every launch shows the same page and takes nothing from the
        // intent.
        webView.loadUrl("https://policy-site.example/privacy-policy");

    }
}
