/*
 * Static helpers for screen code: placing banner and native ads through the ad SDK singletons,
 * loading round thumbnails with the Picasso instance held by EditorialManager, building share
 * intents and article or translate URLs, showing toasts and alert dialogs, checking connectivity
 * and toggling view visibility. The methods keep no state and mostly stand alone; shareArticle
 * builds its link with buildArticleUrl, and loadImage tests its input with isEmpty.
 */
package com.jalvera.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.jalvera.EditorialManager;
import com.landelio.util.piechart.CircleTransform;

public class AppUtils {

    /**
     * Does nothing when EditorialManager has no ads SDK; otherwise the SDK places an adaptive
     * banner into adContainer.
     */
    public static void showBannerAd(RelativeLayout adContainer, Activity activity, int layoutId) {
        if (EditorialManager.getInstance().getAdsSdk() != null) {
            EditorialManager.getInstance().getAdsSdk().setAdaptiveBannerAdsOnView(adContainer, activity);
        }
    }

    /**
     * Inflates layoutId without a parent, then replaces whatever adContainer held with it, so
     * repeated binds never stack layouts; the holder is built from the container, which now holds
     * only the new layout.
     */
    private static NativeUnifiedAdsViewHolder inflateNativeAd(RelativeLayout adContainer, int layoutId) {
        View adLayout = LayoutInflater
                .from(adContainer.getContext())
                .inflate(layoutId, null, false);
        adContainer.removeAllViews();
        adContainer.addView(adLayout);
        return new NativeUnifiedAdsFullViewHolder(adContainer);
    }

    public static void bindNativeAd(final Activity activity, final RelativeLayout adContainer, final boolean fullView, final int layoutId) {
        if (AdsSDK.getInstance() != null) {
            // new Handler() attaches to the calling thread's Looper, so this must be called from a
            // thread that has one, normally the main thread; the 100 ms delay moves inflation and
            // binding after the current message is handled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The container is checked inside the delayed task, and inflation happens only
                    // here, so the view tree is left alone when AdsSDK has no instance.
                    if (adContainer != null)
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, inflateNativeAd(adContainer, layoutId), fullView);
                }
            }, 100);
        }
    }

    /**
     * Returns on the first char in the Devanagari Unicode block, so "abc" gives false and a string
     * with one Devanagari letter gives true; string must not be null because toCharArray is called
     * on it.
     */
    public static boolean containsDevanagari(String string) {
        for (char ch : string.toCharArray()) {
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.DEVANAGARI) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String string) {
        // Both null and "" give true.
        return string == null || TextUtils.isEmpty(string);
    }

    public static void loadImage(final String imgUrl, final String baseUrl, ImageView imageView, int placeHolderRes) {
        if (!isEmpty(imgUrl)) {
            String url = !imgUrl.startsWith("http://") && !imgUrl.startsWith("https://") ? baseUrl + imgUrl : imgUrl;
            // Picasso scales to 80 by 80 pixels with a centre crop before CircleTransform rounds
            // it, and shows placeHolderRes while loading.
            EditorialManager.getInstance()
                    .getPicasso()
                    .load(url)
                    .resize(80, 80)
                    .centerCrop()
                    .placeholder(placeHolderRes)
                    .transform(new CircleTransform())
                    .into(imageView);
        } else {
            // A null or empty imgUrl skips Picasso and shows the placeholder directly.
            imageView.setImageResource(placeHolderRes);
        }
    }

    public static void shareArticle(Context context, String title, int id, int categoryId) {
        String shareBody = buildArticleUrl(id, categoryId);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the title, a newline, then the article link from buildArticleUrl.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + "Open Article: " + shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share With Fiends"));
    }

    public static void shareImage(Context context, Uri uri, String url) {
        String ans = "\nClick here to open : \n" + url;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, ans);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        context.startActivity(Intent.createChooser(share, "Share With"));
    }

    public static String buildArticleUrl(int id, int categoryId) {
        // The article parameter is id, categoryId and a constant 1 joined by commas, e.g. id 42
        // and category 7 give 42,7,1.
        return "https://www.editorial-app.example/gkcurrentaffairs?article=" + id + "," + categoryId + ",1";
    }

    public static void showNoInternetToast(Context context) {
        Toast toast = Toast.makeText(context, "No internet connection. ", Toast.LENGTH_SHORT);
        // Both toast helpers center the toast on screen instead of its default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        // A null context or no active network gives false; only an active network that reports
        // isConnected gives true.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built with the androidx AlertDialog, so context needs an AppCompat theme; the Close button
     * only dismisses the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * The target language is "en" when wordEn is true, otherwise "hi"; the word is appended
     * URI-encoded.
     */
    public static String buildTranslateUrl(String word, boolean wordEn) {
        String hiUrl = "https://translate.google.co.in/#view=home&op=translate&sl=auto&tl=";
        // Uri.encode turns "good day" into good%20day. Everything up to and including sl=auto&
        // matches the prefix WebViewHelper tests in hideTranslateHeader, so a WebViewHelper
        // loading this URL hides the page header.
        return hiUrl + (wordEn ? "en" : "hi") + "&text=" + Uri.encode(word);
    }

    public static String getImageBaseUrl() {
        // Ends with a slash, so relative image paths can be appended directly, as loadImage does
        // with its baseUrl.
        return "https://editorial-app.example/uploads/crudfiles/";
    }
}
