/*
 * Static helpers used by the video screens. They cover colour lookup, one shared progress dialog,
 * picking a list fragment, cached date formats, toasts, HTML and badge rendering, native and
 * banner ads, image loading and a connectivity check. Shared static state is limited to the dialog
 * and two date formatters. The badge, image and colour helpers depend on the VideoContentSdk
 * singleton for its context and Picasso instance. handleCategoryBadge builds on isEmptyOrNull,
 * loadImage and getColor. loadNativeAds defers to getNative to swap in the ad layout before
 * binding.
 */
package com.video.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.fragment.VDCategoryListFragment;
import com.video.fragment.VDContentListFragment;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SupportUtil {


    /**
     * The parse cache. Formatting has its own cache, so alternating parse and format calls with
     * different patterns do not keep rebuilding each other.
     */
    private static SimpleDateFormat simpleDateFormat;
    private static SimpleDateFormat simpleDateFormatUser;
    /**
     * At most one dialog is tracked. showDialog replaces it and hideDialog clears it.
     */
    private static ProgressDialog progressDialog;


    public static String getColorValue(Context context, int id) {
        try {
            // Masking drops the alpha byte. Padded to six digits, so 0xff0000ff becomes "#0000ff".
            int colorRes = ContextCompat.getColor(context, id) & 0xffffff;
            return String.format("#%06x", colorRes);

        } catch (Exception e) {
            e.printStackTrace();
            // Used when the colour lookup throws, for example for an unknown resource id.
            return "#ffffff";
        }
    }

    public static void hideDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Forgotten first: dismissing a dialog whose screen is gone throws.
                ProgressDialog shown = progressDialog;
                progressDialog = null;
                shown.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When a dialog already exists, it is dismissed and forgotten, then the method calls itself.
     * That inner call finds the field null, builds a new dialog on the given context and shows it.
     */
    public static void showDialog(String message, Context context) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            } else {
                ProgressDialog previous = progressDialog;
                progressDialog = null;
                try {
                    previous.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showDialog(message, context);
            }
            // After the recursive call returns, the new dialog is already showing, so this guard
            // keeps it from having its message set and being shown a second time.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * View type 2 gives the content list; 1 and every other value give the category list.
     */
    public static Fragment getFragmentForType(int viewType) {

        Fragment fragment;
        switch (viewType) {
            case 1:
                fragment = new VDCategoryListFragment();
                break;
            case 2:
                fragment = new VDContentListFragment();
                break;
            default:
                fragment = new VDCategoryListFragment();
                break;

        }
        return fragment;

    }

    public static Date stringToDate(String dtStart, String dateFormat) {
        if (dtStart == null) {
            return null;
        }

        Date date;
        ParsePosition pos = new ParsePosition(0);
        // Rebuilt whenever another pattern is asked for, so one caller's pattern never serves another.
        if (simpleDateFormat == null || !simpleDateFormat.toPattern().equals(dateFormat)) {
            simpleDateFormat = new SimpleDateFormat(dateFormat);
        }

        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match. For example, "abc" with pattern "yyyy-MM-dd" gives null. Text after a successful
        // match is ignored.
        date = simpleDateFormat.parse(dtStart, pos);
        return date;
    }

    public static String dateToString(Date date, String dateFormat) {
        if (date == null) {
            return null;
        }
        // Separate from the parse cache and rebuilt on a pattern change. The formatter uses the
        // default locale.
        if (simpleDateFormatUser == null || !simpleDateFormatUser.toPattern().equals(dateFormat)) {
            simpleDateFormatUser = new SimpleDateFormat(dateFormat);
        }

        return simpleDateFormatUser.format(date);

    }

    public static boolean isEmptyOrNull(String text) {
        // True for null and for "". TextUtils.isEmpty alone already covers both.
        return (text == null) || TextUtils.isEmpty(text);
    }

    public static int getColor(int id, Context context) {
        return ContextCompat.getColor(context, id);
    }

    public static void showToastInternet(Context context) {

        Toast toast = Toast.makeText(context, "No internet connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastCentre(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // Older releases only have the deprecated one-argument form, hence the suppressed warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;

    }

    public static void handleCategoryBadge(View badgeContainer, ImageView ivCategoryBadge, View colorView, String baseUrl, String imagePath, String colorStr, TextView tvCategoryBadge, String categoryTitle) {
        if (badgeContainer != null) {
            // The whole badge is hidden only when both the title and the image path are empty.
            if (isEmptyOrNull(categoryTitle) && isEmptyOrNull(imagePath)) {
                badgeContainer.setVisibility(View.GONE);
            } else {
                badgeContainer.setVisibility(View.VISIBLE);
                if (ivCategoryBadge != null) {
                    if (!isEmptyOrNull(imagePath)) {
                        ivCategoryBadge.setVisibility(View.VISIBLE);
                        // The image URL is the plain concatenation of baseUrl and imagePath, so
                        // any separating slash must come from one of them.
                        loadImage(ivCategoryBadge, baseUrl + imagePath);
                    } else {
                        ivCategoryBadge.setVisibility(View.GONE);
                    }
                }

                // The title view is made visible here but never hidden by this method.
                if (!isEmptyOrNull(categoryTitle) && tvCategoryBadge != null) {
                    tvCategoryBadge.setVisibility(View.VISIBLE);
                    tvCategoryBadge.setText(categoryTitle);
                }
                if (!isEmptyOrNull(colorStr)) {

                    try {
                        // colorView must be non-null on this path. An unparsable colour string
                        // throws, is caught, and leaves the background unchanged.
                        colorView.setBackgroundColor(Color.parseColor(colorStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // With no colour given, the primary colour is read through the SDK's own
                    // context.
                    colorView.setBackgroundColor(SupportUtil.getColor(R.color.colorPrimary, VideoContentSdk.getInstance().getContext()));
                }

            }
        }
    }

    public static void initAds(RelativeLayout rlNativeAd, Activity context) {
        // The banner is placed only when the ads SDK exists and both arguments are non-null.
        // Otherwise nothing happens.
        if (AdsSDK.getInstance() != null && rlNativeAd != null && context != null)
            AdsSDK.getInstance().setAdaptiveBannerAdsOnView(rlNativeAd, context);
    }


    public static void loadNativeAds(final Activity activity, final RelativeLayout rlNativeAd, final int layout, final boolean isVideoDetailPage) {

        if (AdsSDK.getInstance() != null) {

            // The Handler is bound to the calling thread's Looper, so this must be called from a
            // thread that has one. Binding runs 10 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlNativeAd != null) {

                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, getNative(rlNativeAd, layout), isVideoDetailPage);
                    }

                }
            }, 10);
        }
    }

    private static NativeUnifiedAdsViewHolder getNative(RelativeLayout parent, int layout) {
        // With a null root, the layout_ attributes on the inflated root view are ignored. Any
        // existing children, such as an earlier ad, are removed before the new view is added.
        View adsView = LayoutInflater.from(parent.getContext()).inflate(layout, null, false);
        parent.removeAllViews();
        parent.addView(adsView);
        // The view holder wraps the parent, so it finds the ad views through the layout just
        // added.
        return new NativeUnifiedAdsFullViewHolder(parent);
    }

    public static void loadImage(ImageView target, String url) {
        loadImage(target, url, R.drawable.exam_place_holder);
    }

    public static void loadImage(ImageView target, String url, int defaultImage) {
        // Does nothing when the URL is empty, the target is null, or the SDK or its Picasso
        // instance is missing. The placeholder shows while the image loads.
        if (!TextUtils.isEmpty(url) && target != null && VideoContentSdk.getInstance() != null && VideoContentSdk.getInstance().getPicasso() != null) {
            VideoContentSdk.getInstance().getPicasso()
                    .load(url)
                    .placeholder(defaultImage)
                    .into(target);
        }
    }

    public static String removePadding(String data) {
        if (data != null) {
            // Only CRLF pairs are removed; a lone "\n" stays. replaceAll takes a regex, but these
            // patterns have no special characters.
            if (data.contains("\r\n")) {
                data = data.replaceAll("\r\n", "");
            }
            if (data.contains("<p>")) {
                // "</p>" is stripped only when an opening "<p>" is present. For example,
                // "<p>Hi</p>\r\n" becomes "Hi".
                data = data.replaceAll("<p>", "");
                data = data.replaceAll("</p>", "");
            }
        }
        return data;
    }


    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Also true while a connection is still being set up.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }


}
