/*
 * Sets up a WebView so links open in place, pages fit the screen width and load errors are logged,
 * and hides the header of Google Translate pages. currentUrl is shared state: loadUrl and both
 * shouldOverrideUrlLoading overloads set it, and hideTranslateHeader reads it on each resource
 * load. The constructor does all setup, so the WebView is configured once the helper exists.
 */
package app.editorial;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {
    private final WebView webView;
    private String currentUrl;

    public WebViewHelper(WebView webView) {
        this.webView = webView;
        configureWebView();
    }

    private void configureWebView() {
        // 0 leaves the initial scale to the WebView's default, which with the overview mode and
        // wide viewport set below zooms out to fit the page width.
        webView.setInitialScale(0);

        // Progress updates are received and ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs for each resource, so the header is hidden again as more of the page loads.
                hideTranslateHeader(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView rather than another app. Older platforms call
                // this String overload, and API 24 and later call the request overload. Links to
                // local files are not opened.
                if (url.regionMatches(true, 0, "file:", 0, 5)) {
                    return true;
                }
                // Stored before loading so hideTranslateHeader checks the new URL for the
                // resources that follow.
                currentUrl = url;
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if ("file".equalsIgnoreCase(request.getUrl().getScheme())) {
                    return true;
                }
                currentUrl = request.getUrl().toString();
                view.loadUrl(currentUrl);
                return true;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webView != null) {
                    // Logs the description, a newline, then the numeric error code.
                    EditorialLog.log(description + "\n" + errorCode);
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (webView != null) {
                    EditorialLog.log(error.getDescription() + "\n" + error.getErrorCode());
                }
            }
        });

        // JavaScript must be on for the pages' own scripts to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Together these make the page lay out at its own wide viewport and start zoomed out to
        // the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    // Hides the page header while a Google Translate page is shown
    private void hideTranslateHeader(WebView view) {
        try {
            // The prefix matches the start of URLs built by AppUtils.buildTranslateUrl. Before any
            // URL is stored, currentUrl is null, and the NullPointerException from contains is
            // caught below and printed. The script hides only the first header element in the
            // document.
            if (currentUrl.contains("https://translate.google.co.in/#view=home&op=translate&sl=auto&")) {
                view.evaluateJavascript("document.getElementsByTagName('header')[0].style.display = 'none'", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPage() {
        // Loading about:blank empties the view, and currentUrl keeps its last value.
        webView.loadUrl("about:blank");
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        // Stored first so the header check applies to the resources of this page.
        currentUrl = url;
        webView.loadUrl(url);
    }

    public interface PageCallback {
    }
}
