/*
 * Loads a web translation of the word passed as trans_word into a WebView; with no word it shows a
 * toast and closes.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midanix.PageAdsAppCompactActivity;

import app.core.LayoutIds;
import app.core.ViewIds;
import app.editorial.AppUtils;
import com.jalvera.util.WebViewHelper;

public class TranslatorActivity extends PageAdsAppCompactActivity {

    private WebViewHelper translatorView;
    private String word;

    private void readWordFromIntent(){
        if(getIntent().getStringExtra("trans_word")!=null){
            word = getIntent().getStringExtra("trans_word");
            translateWord(word);
        }else {
            AppUtils.showToast(this, "Something went wrong, Please try later.");
            finish();
        }
    }

    private void translateWord(String word) {

        // Text containing Devanagari selects the Hindi form of the translate URL.
        boolean isHindi = AppUtils.containsDevanagari(word);

        String url = AppUtils.buildTranslateUrl(word, isHindi);
        translatorView.loadUrl(url);
    }

    private void initView(){
        WebView webView = findViewById(ViewIds.web_view);
        translatorView = new WebViewHelper(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_translator);
        initView();
        // initView must run first, because translateWord loads into the helper it creates.
        readWordFromIntent();
    }
}
