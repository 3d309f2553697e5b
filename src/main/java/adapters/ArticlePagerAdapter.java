/*
 * Builds the pages of a pager that shows article bodies. Each page renders as styled HTML in a
 * TextView or as a full HTML document in a WebView, depending on useWebView. In the TextView mode,
 * when linkPattern is set, every word becomes a clickable span. Tapping a word opens a
 * confirmation dialog, then sends a translation request through TranslationHelper, and finally
 * shows a result dialog. In the WebView mode, link taps are intercepted and sent to the in-app
 * BrowserActivity, or to an external viewer for PDFs. Text size, theme and mode are plain fields
 * read when a page is built, so setters affect pages created afterwards.
 */
package adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.midanix.NativePagerAdapter;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.BrowserActivity;
import com.landelio.R;

import com.jalvera.callback.Callbacks;
import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;
import com.pelnerex.learning.advance.model.AdBannerConfig;
import app.prefs.AppPrefs;
import com.jalvera.api.TranslationHelper;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ArticlePagerAdapter extends NativePagerAdapter {

  private Activity activity;
  private LayoutInflater inflater;

  /**
   * Article list shared with the base adapter; each item's getUrl() is used as the HTML body of
   * the page, and getTitle() labels links opened from it.
   */
  private ArrayList<AdBannerConfig> items;
  /**
   * Text size in sp, applied to the TextView in setDescriptionText.
   */
  private int textSize;
  /**
   * True selects dark text on a light background in both page modes; false inverts the colors.
   */
  private boolean dayTheme;
  private View cachedView = null;
  private boolean useWebView;

  private String lightColor = "#fff";
  private String darkColor = "#000";

  /**
   * When null or empty, words in the TextView are not made clickable.
   */
  private String linkPattern = null;
  private Typeface typeface = null;

  /**
   * Prompt format for translation; %s receives the tapped word and the result is parsed as HTML,
   * so the b tags render the word in bold.
   */
  private String confirmFormat = "आप <b>%s</b> शब्द का अर्थ पता करना चाहते हैं?";
  private HashMap<Integer, String> translations;

  public ArticlePagerAdapter(Activity activity, ArrayList<AdBannerConfig> items, int titleText) {
    super(items, R.layout.native_pager_ad_app_install, activity);
    this.activity = activity;
    this.items = items;
    this.inflater = LayoutInflater.from(activity);
    this.textSize = titleText;

    translations = TranslatorCategoryCache.getInstance().getTitles();
  }

  public void setTextSize(int size) {
    this.textSize = size;
  }

  public void setUseWebView(boolean useWebView) {
    this.useWebView = useWebView;
  }

  /**
   * Inflates one page and fills it in one of the two modes; any exception is printed and whatever
   * view was built so far is returned.
   */
  @Override protected View customInstantiateItem(ViewGroup container, int position) {
    final AdBannerConfig item = items.get(position);
    View view = null;
    try {

      view = inflater.inflate(latest.hindi.english.translator.R.layout.layout_desc_item_advance, container, false);

      if (!useWebView) {
        view.findViewById(latest.hindi.english.translator.R.id.ll_detail).setBackgroundColor(dayTheme ? Color.WHITE : Color.BLACK);
        view.findViewById(latest.hindi.english.translator.R.id.v_bottom).setVisibility(View.VISIBLE);
        RelativeLayout adContainer = view.findViewById(latest.hindi.english.translator.R.id.full_ad);
        final TextView descView = view.findViewById(latest.hindi.english.translator.R.id.tv_desc);
        descView.setVisibility(View.VISIBLE);
        // An empty body shows a fixed error message instead of a blank page.
        if (!NavigationUtil.isNullOrEmpty(item.getUrl())) {
          setDescriptionText(descView, item, position);
        } else {
          descView.setText("Error. Please read other articles.");
        }
      } else {
        final WebView wvDesc = view.findViewById(latest.hindi.english.translator.R.id.wv_desc);
        // Color 0 is fully transparent, so areas the HTML does not paint show the layout behind
        // the WebView.
        wvDesc.setBackgroundColor(0);
        wvDesc.setVisibility(View.VISIBLE);
        try {
          loadWebContent(wvDesc, item.getUrl(), item);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // The second setTag replaces the first, so the tag left on the view is the Integer position.
      view.setTag("pager_item" + position);
      view.setTag(position);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return view;
  }


  /**
   * Renders the HTML body with the current size and theme color, then, when linkPattern is set,
   * attaches a ClickableSpan to each word; the two stages sit in separate try blocks so a failure
   * while building spans still leaves the styled text shown.
   */
  private void setDescriptionText(TextView descTextView, AdBannerConfig item,
      final int position) {

    try {
      if (!NavigationUtil.isNullOrEmpty(item.getUrl())) {
        descTextView.setText(Html.fromHtml(item.getUrl()));
      }
      descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      descTextView.setTextColor((dayTheme) ? Color.BLACK : Color.WHITE);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (typeface != null) descTextView.setTypeface(typeface);

      if (!NavigationUtil.isNullOrEmpty(linkPattern)) {
        // Setting a movement method first makes the TextView keep its text as a Spannable, which
        // the cast below relies on; it also routes taps to the spans.
        descTextView.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spans = (Spannable) descTextView.getText();

        BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);

        try {
          if (!NavigationUtil.isNullOrEmpty(item.getUrl())) {
            // Parsing the same HTML again yields the same plain text that was set above, so the
            // word offsets found here line up with the text in the TextView.
            String source = Html.fromHtml(item.getUrl()).toString();
            iterator.setText(source);
            // make every word clickable so its meaning can be looked up
            int start = iterator.first();
            // Example: for "Hi, all" the segments are "Hi", ",", " " and "all"; only those
            // starting with a letter or digit get spans, here "Hi" at 0 to 2 and "all" at 4 to 7.
            for (int end = iterator.next();
                end != BreakIterator.DONE;
                start = end, end = iterator.next()) {

              String word = source.substring(start, end);
              if (Character.isLetterOrDigit(word.charAt(0))) {
                ClickableSpan clickableSpan = createWordSpan(word, position);
                spans.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wraps a word in a span that opens the translation prompt for it and is drawn like plain text,
   * without underline and in the theme's text color.
   */
  private ClickableSpan createWordSpan(final String word, final int position) {
    return new ClickableSpan() {
      final String clickedWord;

      {
        clickedWord = word;
      }

      @Override public void onClick(View v) {
        confirmTranslate(clickedWord);
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(dayTheme ? Color.BLACK : Color.WHITE);
      }
    };
  }

  /**
   * Sends the word to TranslationHelper and maps its callbacks: progress toggles a
   * "Translating..." dialog, a result goes to showResult, an error shows a short toast, and plain
   * status messages are ignored.
   */
  private void requestTranslation(String word) {

    TranslationHelper.translateText(activity, word, new Callbacks.LoadCallback() {
      @Override public void onMessage(String status) {

      }

      @Override public void onMessageWithSource(String word, String meaning) {
        showResult(word, meaning);
      }

      @Override public void onException(Exception e) {
        Toast.makeText(activity, "Error, please try later.", Toast.LENGTH_SHORT).show();
      }

      @Override public void onProgressVisibility(int visibility) {
        try {
          if (visibility == View.VISIBLE) {
            BaseUtil.showDialog(activity, "Translating...", true);
          } else {
            BaseUtil.hideDialog();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Configures the WebView, wraps the content in a full HTML document colored for the current
   * theme, and installs a client that keeps every link tap out of the WebView itself.
   */
  public void loadWebContent(WebView webView, String content, final AdBannerConfig article)
      throws Exception {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(false);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.getSettings().setSupportZoom(true);

    // A saved zoom preference sets a fixed initial scale; otherwise the page is laid out on a wide
    // viewport and zoomed out to fit the screen width.
    if (AppPrefs.getBooleanPref(activity, "is_zoom_size")) {
      webView.setInitialScale(AppPrefs.getZoomSize(activity));
    } else {
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);
    }

    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(true);
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    // Day theme gives black text on white; night theme gives white text on black.
    final String fontColor = dayTheme ? darkColor : lightColor;
    final String bgColor = dayTheme ? lightColor : darkColor;
    // The font-face src "rr.ttf" is relative, so it resolves against the base URL passed to
    // loadDataWithBaseURL below, which points at the app's assets.
    final String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
        + "<html>"
        + "<head>"
        + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\">"
        + "<style type=\"text/css\">"
        + "@font-face { font-family: 'roboto_regular'; src: url('rr.ttf'); }"
        + " body{color: "
        + fontColor
        + "; font-family:roboto_regular; background-color: "
        + bgColor
        + ";}"
        + "img{display: inline;height: auto;max-width: 100%; }"
        + "</style>"
        + "<head>"
        + "<body>"
        + content
        + "</body></html>";

    // Both overloads are overridden because newer systems call the request-based one and older
    // ones the string-based one; the version check inside each lets only one act on a given
    // system, and returning true keeps the WebView from navigating.
    webView.setWebViewClient(new WebViewClient() {
      @TargetApi(Build.VERSION_CODES.N) @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        super.shouldOverrideUrlLoading(view, request);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // A link not ending in .pdf, compared case-insensitively, opens in the in-app browser; a
          // PDF goes to whichever external app handles ACTION_VIEW.
          if (isNotPdf(request.getUrl().toString())) {
            openInBrowser(request.getUrl().toString(), article.getTitle());
          } else {
            openExternal(request.getUrl().toString());
          }
        }
        return true;
      }

      @SuppressWarnings("deprecation") @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
          if (isNotPdf(url)) {
            openInBrowser(url, article.getTitle());
          } else {
            openExternal(url);
          }
        }
        return true;
      }

      private boolean isNotPdf(String url) {
        return !url.toLowerCase().endsWith(".pdf");
      }

      // If no app can handle the link, the exception is printed and the tap does nothing.
      private void openExternal(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
          activity.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      }

      private void openInBrowser(String url, String title) {
        // Empty links and file-scheme links are ignored, so no page under the local asset base is
        // opened in the browser.
        if (TextUtils.isEmpty(url) || url.startsWith("file")) return;
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("Title", title);
        intent.putExtra("type", true);
        intent.putExtra("_Click_Article", title);
        activity.startActivity(intent);
      }
    });

    webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
  }

  /**
   * POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds them all and new
   * text size, theme or mode settings show up.
   */
  @Override public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  /**
   * Asks before translating, and only Yes starts the request; setCancelable(false) means the
   * dialog closes only through one of its buttons.
   */
  public void confirmTranslate(final String word) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
    alertDialog.setMessage(Html.fromHtml(String.format(confirmFormat, word))).setCancelable(false)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            requestTranslation(word);
          }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

    AlertDialog alert = alertDialog.create();
    alert.show();
  }

  public void showResult(String word, String result) {
    // Skipped while the activity is finishing, since the translation callback can arrive after the
    // user leaves and a dialog cannot be shown on a closing window.
    if (!activity.isFinishing()) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
      alertDialog.setMessage(word + " : " + result)
          .setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });

      AlertDialog alert = alertDialog.create();
      alert.show();
    }
  }

  /**
   * Affects pages built afterwards, and word spans at their next redraw, since updateDrawState
   * reads the field each time.
   */
  public void setDayTheme(boolean dayTheme) {
    this.dayTheme = dayTheme;
  }
}
