/*
 * Shows one video item received in the launching intent: its title, short text, HTML description,
 * teacher, category badge and bookmark state. onCreate reads the extras first, and only when both
 * the content and the category objects are present does init bind the views and fill them;
 * otherwise it shows a toast and finishes. Each tap logs an analytics event and then plays the
 * video, hands the PDF or MCQ test to host callbacks registered on VideoContentSdk, opens the
 * section list, or toggles the bookmark through a ConfigManager network call. A bookmark reply
 * also replaces the image and PDF base URLs held here.
 */
package com.video.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.midanix.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.model.VDCategoryData;
import com.video.model.VDContentData;
import com.video.util.SupportUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDContentActivity extends PageAdsAppCompactActivity
        implements View.OnClickListener {
    /**
     * Read from the "data" extra; the item's title, description, media paths and section fields
     * all come from it.
     */
    private VDContentData vdContentData;
    /**
     * Read from the "category_id" extra; it only gates the badge, whose content comes from
     * vdContentData's section fields.
     */
    private VDCategoryData vdCategoryData;
    private ImageView ivVideoThumb, ivBookmark, ivTeacher, ivCatImage;
    private WebView wvVideoDesc;
    private TextView tvVideoTitle, tvVideoSmallDesc, tvTeacher, tvCatTitle;
    private View vdCatHolder, vdPdfHolder, vdMcqHolder, cvCatHolderMain;
    /**
     * Base prefixes: relative image paths are appended to preImageUrl, and prePdfUrl is passed to
     * the PDF callback next to the item's PDF path.
     */
    private String preImageUrl, prePdfUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vd_activity_content);
        // Must follow setContentView, because init looks up views by id.
        initDataFromArgs();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
        SupportUtil.loadNativeAds(this, (RelativeLayout) findViewById(R.id.vd_rl_native), R.layout.ads_native_unified_card, true);
    }

    private void init() {
        initView();
        setDataInView();
        // Needs the activity theme to supply an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getVideoTitle());
    }

    private String getVideoTitle() {
        // The release date is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "dd MMM yyyy" (day,
        // short month name, year); an empty or unparseable date gives an empty title.
        if (vdContentData != null ) {
            if(!TextUtils.isEmpty(vdContentData.getReleaseDate())){
                Date date = SupportUtil.stringToDate(vdContentData.getReleaseDate(), "yyyy-MM-dd HH:mm:ss");
                if (date != null) {
                    return SupportUtil.dateToString(date, "dd MMM yyyy");
                }
            }
        }
        return "";
    }

    private void initView() {
        ivVideoThumb = findViewById(R.id.vd_iv_video_thumb);
        ivTeacher = findViewById(R.id.vd_iv_teacher);
        ivBookmark = findViewById(R.id.vd_iv_bookmark);
        ivCatImage = findViewById(R.id.vd_adapter_iv_main);
        ivVideoThumb.setOnClickListener(this);
        ivBookmark.setOnClickListener(this);

        tvVideoTitle = findViewById(R.id.vd_tv_title_video);
        tvVideoSmallDesc = findViewById(R.id.vd_tv_title_desc);
        tvTeacher = findViewById(R.id.vd_tv_teacher);
        tvCatTitle = findViewById(R.id.vd_adapter_tv_title);
        wvVideoDesc = findViewById(R.id.vd_wv_desc);
        // A fully transparent background lets the colours set in the page's CSS show.
        wvVideoDesc.setBackgroundColor(0x00000000);

        vdCatHolder = findViewById(R.id.vd_adapter_ll_holder);
        vdPdfHolder = findViewById(R.id.vd_ll_holder_pdf);
        vdMcqHolder = findViewById(R.id.vd_ll_holder_mcq);
        cvCatHolderMain = findViewById(R.id.vd_adapter_cv_holder);

        vdCatHolder.setOnClickListener(this);
        vdPdfHolder.setOnClickListener(this);
        vdMcqHolder.setOnClickListener(this);
    }

    private void initDataFromArgs() {
        Intent intent = getIntent();
        // Continues only when "data" holds a VDContentData; any other type, or no extra, closes
        // the screen.
        if (intent != null && intent.getSerializableExtra("data") != null
                && intent.getSerializableExtra("data") instanceof VDContentData) {
            vdContentData = (VDContentData) intent.getSerializableExtra("data");
            vdCategoryData = (VDCategoryData) intent.getSerializableExtra("category_id");
            preImageUrl = intent.getStringExtra("image");
            prePdfUrl = intent.getStringExtra("pdf");
            // Both objects are required, so a missing category extra also closes the screen.
            if (vdContentData == null || vdCategoryData == null) {
                showErrorToastAndClose();
            } else {
                init();
            }
        } else {
            showErrorToastAndClose();
        }
    }


    private void showErrorToastAndClose() {
        SupportUtil.showToastCentre(this, "Error, Please try later...");
        finish();
    }

    private void setDataInView() {
        SupportUtil.loadImage(ivVideoThumb, preImageUrl + vdContentData.getImage(), R.drawable.vd_full_thumbnail);
        if (vdContentData != null) {
            setText(vdContentData.getTitle(), tvVideoTitle);
            setText(vdContentData.getSmallDescription(), tvVideoSmallDesc);
            // The MCQ row appears only when the test id and the test category id are both
            // positive, the same test that handleMCQClick applies.
            if (vdContentData.getTestId() > 0 && vdContentData.getTestCategoryId() > 0) {
                vdMcqHolder.setVisibility(View.VISIBLE);
            }
            if (!SupportUtil.isEmptyOrNull(vdContentData.getPdf())) {
                vdPdfHolder.setVisibility(View.VISIBLE);
            }

            if (!SupportUtil.isEmptyOrNull(vdContentData.getDescription())) {
                setDataWebView(wvVideoDesc, vdContentData.getDescription());
            }
            if (vdContentData.getTeacherData() != null) {
                setText(vdContentData.getTeacherData().getName(), tvTeacher);
                // The teacher image is loaded only when a teacher name is present.
                if (!SupportUtil.isEmptyOrNull(vdContentData.getTeacherData().getName())) {
                    SupportUtil.loadImage(ivTeacher, preImageUrl + vdContentData.getTeacherData().getImage());
                }
            }
            updateBookmarkIcon();
        }

        // The badge takes its image, colour and title from the content's section fields, combined
        // with preImageUrl.
        if (vdCategoryData != null && vdContentData != null) {
            SupportUtil.handleCategoryBadge(cvCatHolderMain,
                    ivCatImage,
                    vdCatHolder,
                    preImageUrl,
                    vdContentData.getSectionImage(),
                    vdContentData.getSectionBgColor(), tvCatTitle, vdContentData.getSectionName());
        }
    }

    private void updateBookmarkIcon() {
        // Any non-null hasBookmarked state after updateBookmark sets "1" or null decides between
        // the filled and empty icon.
        ivBookmark.setImageResource(vdContentData.hasBookmarked() ? R.drawable.vd_bookmark_fill : R.drawable.vd_bookmark_empty);

    }

    private void setText(String str, TextView view) {
        // Null or empty text leaves the view's layout text in place; other text is rendered from
        // HTML.
        if (view != null && !SupportUtil.isEmptyOrNull(str)) {
            view.setText(SupportUtil.fromHtml(str));
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id; each branch logs its event before acting.
        if (v.getId() == R.id.vd_iv_video_thumb) {
            throwAnalyticsEvent("CLK_PLAY");
            openVideoActivity();
        } else if (v.getId() == R.id.vd_ll_holder_mcq) {
            throwAnalyticsEvent("CLK_MCQ");
            handleMCQClick();
        } else if (v.getId() == R.id.vd_ll_holder_pdf) {
            throwAnalyticsEvent("CLK_PDF");
            handlePdfClick();
        } else if (v.getId() == R.id.vd_iv_bookmark) {
            throwAnalyticsEvent("CLK_BKMRK");
            updateBookmark();
        } else if (v.getId() == R.id.vd_adapter_ll_holder) {
            throwAnalyticsEvent("CLK_CAT_LST");
            openCategoryContentList();
        }
    }

    private void throwAnalyticsEvent(String eventName) {
        try {
            // The event is named "VD_DSC_PG_" plus the suffix, for example "VD_DSC_PG_CLK_PLAY",
            // with the suffix also sent as the "name" parameter; any exception is caught so
            // logging can't stop the click.
            if (VideoContentSdk.getInstance() != null && VideoContentSdk.getInstance().getFirebaseAnalytics() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name", eventName);
                VideoContentSdk.getInstance().getFirebaseAnalytics().logEvent("VD_DSC_PG" + "_" + eventName, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCategoryContentList() {
        // Opens the section list with type 3 and the content's section id as "category_id".
        Intent i = new Intent(this, VDSubListActivity.class);
        i.putExtra("type", 3);
        i.putExtra("category_id", vdContentData.getSectionId());
        startActivity(i);
    }

    private void handlePdfClick() {
        // Needs a non-empty PDF path and a registered callback; the path and base URL are passed
        // separately for the host to combine.
        if (!SupportUtil.isEmptyOrNull(vdContentData.getPdf()) && VideoContentSdk.getInstance() != null
                && VideoContentSdk.getInstance().getOnPDFOpen() != null) {
            VideoContentSdk.getInstance().getOnPDFOpen().onPdfOpen(vdContentData.getPdf(), prePdfUrl);
        } else {
            SupportUtil.showToastCentre(this, "Error, please try later");
        }
    }

    /**
     * method to handle MCQ OPEN
     */
    private void handleMCQClick() {
        // Only the test id and test category id are checked; the subcategory id is passed as it
        // is.
        if (vdContentData.getTestId() > 0 && vdContentData.getTestCategoryId() > 0 && VideoContentSdk.getInstance() != null
                && VideoContentSdk.getInstance().getOnMCQOpen() != null) {
            VideoContentSdk.getInstance().getOnMCQOpen().onMcqOpen(
                    vdContentData.getTestCategoryId(),
                    vdContentData.getTestSubCatId(),
                    vdContentData.getTestId(),
                    this
            );
        } else {
            SupportUtil.showToastCentre(this, "Error, please try later");
        }
    }

    private void openVideoActivity1() {
        Intent i = new Intent(this, YoutubeActivity.class);
        // Passes the video value to YoutubeActivity under "data".
        i.putExtra("data", vdContentData.getVideoUrl());
        startActivity(i);
    }

    public void openVideoActivity() {
        // The video value is used as an id: for "abc123" the app intent is "vnd.youtube:abc123",
        // and if no app handles it the browser gets the watch URL with v=abc123.
        if (vdContentData != null && !TextUtils.isEmpty(vdContentData.getVideoUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + vdContentData.getVideoUrl()));
            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + vdContentData.getVideoUrl()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                startActivity(intentBrowser);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setDataWebView(WebView webView, String data) {
        try {
            // Zoom, overview mode and wide viewport let wide description content be scaled to fit
            // the screen.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Theme colour resources are turned into CSS colour strings so the page matches the
            // app theme.
            String testbgcolor = SupportUtil.getColorValue(this, R.color.themeTextColor);
            String bgcolor = SupportUtil.getColorValue(this, R.color.themeWindowBackground);
            String dt = htmlData(data, testbgcolor, bgcolor);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    super.shouldOverrideUrlLoading(view, request);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        openUrl(request.getUrl().toString());
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        openUrl(url);
                    }
                    return true;
                }
            });
            // The asset base URL lets the CSS url('rr.ttf') resolve to a font file in the app's
            // assets.
            webView.loadDataWithBaseURL("file:///android_asset/", dt, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        // If no app can handle the URL, the error is logged and the tap does nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String htmlData(String data, String textcolor, String bgcolor) {
        // Wraps the description in a page whose CSS sets the theme text and background colours,
        // the asset font, and images capped to the screen width.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\">" +
                "<style type=\"text/css\">" +
                // Here goes any custom stylings...
                "@font-face { " + "font-family: 'roboto_regular'; " +
                "src: url('rr.ttf');" +
                " }" +
                "body{" + "color: " + textcolor + ";" + "font-family:roboto_regular;background-color: " + bgcolor + ";" + "}" +
                "img{display: inline;height: auto;max-width: 100%;}" +
                "</style>" +
                "<head><body>" + data + "</body></html>";
    }


    private void updateBookmark() {
        // Needs the SDK instance and a non-empty user id; otherwise it asks the user to log in.
        if (VideoContentSdk.getInstance() != null && !SupportUtil.isEmptyOrNull(VideoContentSdk.getInstance().getUserId())) {
            // The progress dialog is hidden on every path of the callback.
            SupportUtil.showDialog("", this);
            Map<String, String> map = new HashMap<>(4);
            map.put("content_id", vdContentData.getId() + "");
            map.put("user_id", VideoContentSdk.getInstance().getUserId());
            // Sends the content id and user id as request parameters; the reply arrives in
            // onComplete.
            VideoContentSdk.getInstance().getConfigManager().getData(
                    0,
                    "video_content",
                    "bookmark-content",
                    map,
                    new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean success, String data) {
                            SupportUtil.hideDialog();
                            // The reply's "data" field holds a nested JSON string, and
                            // "image_path" and "pdf_path" overwrite the base URLs. A non-empty
                            // nested "message" sets the bookmark from "status" (1 gives "1",
                            // anything else null), is shown as a toast, and refreshes the icon; an
                            // empty message changes nothing and shows nothing.
                            if (success && !SupportUtil.isEmptyOrNull(data)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                                        preImageUrl = jsonObject.optString("image_path");
                                        prePdfUrl = jsonObject.optString("pdf_path");
                                        JSONObject jsonDada = new JSONObject(jsonObject.optString("data"));
                                        String success_msg = jsonDada.optString("message");
                                        if (!SupportUtil.isEmptyOrNull(success_msg)) {
                                            vdContentData.setHasBookmarked(
                                                    jsonDada.optInt("status", 0) == 1 ? "1" : null
                                            );
                                            SupportUtil.showToastCentre(VDContentActivity.this, success_msg);
                                            updateBookmarkIcon();
                                        }
                                    } else {
                                        showBookmarkError();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showBookmarkError();
                                } catch (JsonSyntaxException syntaxException) {
                                    syntaxException.printStackTrace();
                                    showBookmarkError();
                                }
                            } else {
                                showBookmarkError();
                            }
                        }
                    }
            );
        } else {
            SupportUtil.showToastCentre(this, "Please Login");
        }
    }

    private void showBookmarkError() {
        SupportUtil.showToastCentre(this, "Error in ic_bookmark. Please try later");
    }
}
