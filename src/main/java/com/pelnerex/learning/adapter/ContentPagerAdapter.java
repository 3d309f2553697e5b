/*
 * Pages through a list of CommonModel entries. Each page has a native ad slot and a WebView that
 * shows the entry's text as styled HTML. customInstantiateItem overrides the NativePagerAdapter
 * hook that builds a content page and passes the text to loadContent. loadContent wraps the text
 * with buildHtml and installs a chrome client that turns JavaScript alerts into a toast plus Hindi
 * speech. setNightMode has to be called before pages are built, because the flag is read only when
 * content is loaded.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midanix.NativePagerAdapter;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.prefs.PrefUtils;
import com.pelnerex.learning.utils.LearningUtils;
import com.landelio.R;

import java.util.ArrayList;

public class ContentPagerAdapter extends NativePagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private PagerListener listener;
    private int position;
    /**
     * Holds the WebView of the page built most recently; loadContent works on this field, so it
     * must be assigned before loadContent runs.
     */
    WebView webView;

    private View placeholderView = null;

    /**
     * Defaults to false, which gives white text on black.
     */
    private boolean nightMode;

    private ArrayList<CommonModel> models;

    public ContentPagerAdapter(Activity activity, ArrayList<CommonModel> models, int position, PagerListener listener) {
        // The model list and the ad card layout are also handed to the NativePagerAdapter
        // superclass.
        super(models, R.layout.native_pager_ad_app_install,activity);
        this.models = models;
        this.inflater = LayoutInflater.from(activity);
        this.position = position;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        CommonModel desObject = models.get(position);
        View view = null;
        // Any failure while building the page is caught and printed, and the view returned is null
        // if inflation itself failed.
        try {
            view = inflater.inflate(latest.hindi.english.translator.R.layout.grammar_pager_adapter, container, false);
            RelativeLayout rl_native_ads = view.findViewById(latest.hindi.english.translator.R.id.rl_native_ads);
            LearningUtils.bindNativeAdWithDelayFlagFirst(activity, rl_native_ads, false, com.login.R.layout.ads_native_unified_card);
            webView = (WebView) view.findViewById(latest.hindi.english.translator.R.id.tv_desc);
            LinearLayout ll_des = (LinearLayout) view.findViewById(latest.hindi.english.translator.R.id.ll_des);

            // Entries show getOptionQuestion() by default; when the entry's category is paid,
            // getDescription() replaces it.
            String desc = desObject.getOptionQuestion();

            if (LearningUtils.isPaidCategory(desObject.getCategoryId())) {
                // show the content from the desc string
                desc = desObject.getDescription();
            }
            loadContent(desc);

            // The plain container is always hidden and the WebView always shown, so every page is
            // rendered as HTML.
            ll_des.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The tag is "pager_item" plus the position, for example "pager_item3" for the fourth
            // page, so a page's view can be found with findViewWithTag.
            view.setTag("pager_item" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged
        // and rebuild it, so a changed night mode or font size reaches pages already shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface PagerListener {

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }


    private void loadContent(String desc) {
        WebSettings webSettings = webView.getSettings();
        // The stored font size is applied as a text-zoom percentage, where 100 is the WebView's
        // normal size.
        int fontSize = PrefUtils.getWebFontSize(activity);
        webSettings.setTextZoom(fontSize);

        webView.getSettings().setJavaScriptEnabled(true);


        // White text on black by default; night mode swaps this to black text on white.
        String color = "#FFF";
        String bgColor = "#000";

        if (nightMode) {
            color = "#000";
            bgColor = "#FFF";
        }

        String finalDesc = desc;

        finalDesc = buildHtml(finalDesc, color, bgColor);
        // The asset base URL makes the relative font url 'roboto_regular.ttf' in the CSS resolve
        // to the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", finalDesc, "text/html", "UTF-8", null);
        // A new chrome client is attached on each load, so alerts raised by this page reach
        // onJsAlert.
        AlertWebChromeClient webc = new AlertWebChromeClient();
        webView.setWebChromeClient(webc);
    }

    private class AlertWebChromeClient extends WebChromeClient {

        private AlertWebChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            Toast.makeText(activity, ""+message, Toast.LENGTH_SHORT).show();

            AppApplication.getInstance().getTtsHelper().speakHindi(""+message, 1.0F);
            // return true so that the alert is not shown;
            result.confirm();
            return true;
        }
    }
    /**
     * The body is inserted without escaping, so its markup renders as HTML. The CSS sets the text
     * and background colors and the bundled Roboto font, shows elements of class spclass as red
     * inline blocks, and scales images down to at most the page width.
     */
    private String buildHtml(String task_body, String color, String bgColor){
        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +

                "@font-face { " +
                "font-family: 'roboto_regular'; " +
                "src: url('roboto_regular.ttf'); } " +
                "body{color: " + color +
                "; " +
                "font-family:roboto_regular; " +
                "background-color: " + bgColor + ";}" +

                " .spclass {" +
                "color:red;" +
                "display: inline-block;" +
                "}" +

                " img{display: inline;height: auto;max-width: 100%;}" +

                "</style>"+
                "<head>" +
                "<body>" +
                task_body +
                "</body>" +
                "</html>";

        return content;

    }

}
