package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.landelio.bean.MCQCategoryProperty;
import com.midanix.AdsSDK;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Helpers of the test module: ads, day/night, colours, HTML and images.
 */
public class MCQUtil {

    /**
     * Puts the banner ad in the given container; the third argument is the ad type, 0 for the
     * banner (the only one the screens ask for).
     */
    public static void initAds(RelativeLayout view, Activity activity, int type) {
        if (view != null && activity != null && AdsSDK.getInstance() != null) {
            AdsSDK.getInstance().setAdaptiveBannerAdsOnView(view, activity);
        }
    }

    public static boolean isEmptyOrNull(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Day mode unless the app's night switch set the night mode.
     */
    public static boolean isDayMode() {
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * The colour as a CSS value for the WebViews, e.g. "#0000FF".
     */
    public static String getColor(Context context, int colorRes) {
        return String.format(Locale.ENGLISH, "#%06X", ContextCompat.getColor(context, colorRes) & 0xFFFFFF);
    }

    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Loads the image into the view, with the placeholder while it loads or when it fails. A path
     * that is not a full URL is joined to baseUrl.
     */
    public static void loadUserImage(String url, String baseUrl, ImageView imageView, int placeholder) {
        if (isEmptyOrNull(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        String path = url.startsWith("http") || isEmptyOrNull(baseUrl) ? url : baseUrl + url;
        Picasso.get().load(path).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * The base of test image paths. The images the app shows arrive as full URLs (the server's
     * image_path is joined in when they are stored), so there is no base to add.
     */
    public static String getMockImageUrl() {
        return "";
    }

    /**
     * A copy of the category for one test: its id and the where clause that selects the test's
     * stored rows.
     */
    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty property, int catId, String query) {
        MCQCategoryProperty copy = property.getClone();
        copy.setCatId(catId);
        copy.setQuery(query);
        return copy;
    }
}
