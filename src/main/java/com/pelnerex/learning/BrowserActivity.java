package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import latest.hindi.english.translator.R;

/**
 * In-app browser: a WebView on the given URL under the given title. NavigationUtil, LearningUtils
 * and SettingActivity send "webUrl" and "title"; AdvanceDescActivity and ArticlePagerAdapter send
 * the URL as "data" and the title as "_Click_Article".
 */
public class BrowserActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String url = getIntent().getStringExtra("webUrl");
        if (url == null) {
            url = getIntent().getStringExtra("data");
        }
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = getIntent().getStringExtra("_Click_Article");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        WebView webView = findViewById(R.id.wv_policy);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
