/*
 * Pages through CommonModel items, each page rendering one item's HTML in a WebView. The HTML is
 * the description for special category ids and the question otherwise. loadHtml wraps it in a full
 * document with theme colours and a bundled font, then loads it with the asset folder as base URL.
 * JavaScript alerts on a page are shown as a toast and spoken through the TTS helper from
 * ApiManager. Colours depend on dayMode when the page is built, and getItemPosition makes
 * notifyDataSetChanged rebuild every page.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.midanix.NativePagerAdapter;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.landelio.R;

import app.content.NavigationUtil;
import core.ApiManager;
import app.prefs.AppPrefs;

import java.util.ArrayList;

public class WebViewPagerAdapter extends NativePagerAdapter {

    private int textSize;
    /**
     * Holds the WebView of the page built last; loadHtml works on this field, so it must be
     * assigned before loadHtml is called.
     */
    WebView webView;
    private ArrayList<CommonModel> items;
    private LayoutInflater inflater;
    private Activity activity;
    private HtmlItemListener listener;
    private View emptyView = null;
    private boolean dayMode;

    public WebViewPagerAdapter(Activity activity, ArrayList<CommonModel> models, int textSize, HtmlItemListener listener) {
        super(models, R.layout.native_pager_ad_app_install, activity);
        this.items = models;
        inflater = LayoutInflater.from(activity);
        this.textSize = textSize;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The third argument sets the body's background colour, not links. In day mode the body gets
     * #000 text on #FFF, .spclass text is red and inline-block, and images scale down to the page
     * width.
     */
    private String addStylePart(String inputTag, String theme_color, String link_color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">@font-face { font-family: 'roboto_regular'; src: url('roboto_regular.ttf'); } body{color: " + theme_color +
                "; font-family:roboto_regular; background-color: " + link_color + ";}" + " " + ".spclass {color:red;display: inline-block;}" + " img{display: inline;height: auto;max-width: 100%;" +
                "}</style><head><body>" + inputTag + "</body></html>";
    }

    private void loadHtml(String text) {

        WebSettings webSettings = webView.getSettings();
        // Zoom comes from the web font size preference as a percentage, not from the textSize
        // field.
        int size = AppPrefs.getWebFontSize(activity);
        webSettings.setTextZoom(size);

        // JavaScript is enabled so that page scripts can run, including the alerts that
        // AlertChromeClient turns into toasts and speech.
        webSettings.setJavaScriptEnabled(true);

        // The default is white text on black; day mode switches to black text on white.
        String themeTextColor = "#FFF";
        String themeBackColor = "#000";
        if (dayMode) {
            themeTextColor = "#000";
            themeBackColor = "#FFF";
        }
        String html = text;
        html = addStylePart(html, themeTextColor, themeBackColor);

        // The asset base URL lets url('roboto_regular.ttf') and relative image paths resolve to
        // files bundled in the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        webView.setWebChromeClient(new AlertChromeClient());

    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        CommonModel model = items.get(position);
        View view = null;
        try {
            view = inflater.inflate(latest.hindi.english.translator.R.layout.grammar_pager_adapter, container, false);
            webView = (WebView) view.findViewById(latest.hindi.english.translator.R.id.tv_desc);
            LinearLayout llDesc = (LinearLayout) view.findViewById(latest.hindi.english.translator.R.id.ll_des);
            String html;
            // The category id chooses the source: description for special categories, question
            // otherwise.
            if (NavigationUtil.isSpecialCategoryId(model.getCategoryId())) {
                html = model.getDescription();
            } else {
                html = model.getOptionQuestion();
            }
            loadHtml(html);

            // Hides the other description layout so that only the WebView shows.
            llDesc.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            view.setTag("pager_item" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so a day mode
        // change is applied to visible pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    private class AlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert message is concatenated into a string, shown as a short toast, then spoken
            // at normal rate.
            Toast.makeText(WebViewPagerAdapter.this.activity, "" + message, Toast.LENGTH_SHORT).show();
            ApiManager.getInstance().getTtsHelper().speakAtRate("" + message, 1.0F);

            // Confirming the alert and returning true marks it as handled, so WebView shows no
            // dialog of its own and the script continues.
            result.confirm();
            return true;
        }
    }

    public interface HtmlItemListener {
    }
}
