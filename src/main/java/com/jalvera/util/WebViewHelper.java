/*
 * Wraps a WebView so every page it navigates to goes through loadUrl, which records the address in
 * currentUrl. Each resource load checks that address and, on a Google Translate page, runs script
 * that hides the page's first header element. The listener is told when a page becomes visible and
 * again when it finishes, and load errors are written with Logger2. The constructor configures the
 * view, so settings are in place before any load.
 */
package com.jalvera.util;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {
    private final WebView webView;
    private PageListener listener;
    private String currentUrl;

    public interface PageListener {
        void onPageReady();
    }

    public WebViewHelper(WebView webView) {
        this.webView = webView;
        configureWebView();
    }

    public WebView getWebView() {
        return webView;
    }

    private void configureWebView() {
        // Scale 0 leaves the initial zoom to the WebView default, working with the overview mode
        // and wide viewport set below.
        webView.setInitialScale(0);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads load the link through loadUrl and return true, so currentUrl follows
            // link navigation instead of the WebView navigating by itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewHelper.this.loadUrl(url);
                return true;
            }

            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebViewHelper.this.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs on every resource, so the header is hidden again as the translate page
                // loads more content.
                hideTranslateHeader(view);
            }

            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // onPageCommitVisible and onPageFinished both notify, so onPageReady can run twice
                // for one page.
                if (listener != null) listener.onPageReady();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) listener.onPageReady();
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (webView != null) {
                    Logger2.logLine(error.getDescription() + "\n" + error.getErrorCode());
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webView != null) {
                    Logger2.logLine(description + "\n" + errorCode);
                }
            }
        });
        // JavaScript must be on for the header-hiding script to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    private void hideTranslateHeader(WebView view) {
        try {
            // A substring match; URLs from AppUtils.buildTranslateUrl contain it. Exceptions from
            // the check or the script call are printed and not rethrown.
            if (currentUrl.contains("https://translate.google.co.in/#view=home&op=translate&sl=auto&")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("document.getElementsByTagName('header')[0].style.display = 'none'", null);
                } else {
                    // Older versions run the same script through a javascript: URL wrapped in
                    // try/catch; it goes to view.loadUrl directly, so currentUrl is not
                    // overwritten.
                    view.loadUrl("javascript:var FunctionOne = function () {  " +
                            "try{document.getElementsByTagName('header')[0].style.display = 'none'}catch(e){}}; FunctionOne();");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        // Below API 18 the page is cleared with clearView; otherwise about:blank is loaded
        // straight on the WebView, so currentUrl keeps the previous address.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
    }

    public void loadUrl(String url) {
        // Stored before loading so callbacks fired by this load already see the new address.
        this.currentUrl = url;
        webView.loadUrl(url);
    }
}
