/*
 * Static helpers for the editorial screens: they build share text and Google Translate URLs, check
 * connectivity and text, load native and banner ads and round thumbnails, and show toasts, dialogs
 * and share choosers. Ads go through the AdsSDK and EditorialManager singletons, and images go
 * through the Picasso instance that EditorialManager returns. No state is kept here, so each
 * method works only on its arguments.
 */
package app.editorial;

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

import core.StringIds;

public class AppUtils {

    public static String buildShareText(Context context){
        return "Download " + context.getString(StringIds.appName) + " app. \nLink : http://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Helper method to build url for google translate
     *
     * @param text          text to translate
     * @param translateToEn if true than translate to English else to Hindi
     * @return google translate url
     */
    public static String buildTranslateUrl(String text, boolean translateToEn) {
        // The target is "en" when translateToEn is true and "hi" otherwise. The text is appended
        // URI-encoded after "&text=". The prefix up to "sl=auto&" must stay the same as the
        // one WebViewHelper checks before hiding the translate header.
        String buffer = "https://translate.google.co.in/#view=home&op=translate&sl=auto&tl=" + (translateToEn ? "en" : "hi") + "&text=";
        // Uri.encode percent-escapes spaces, "&", "#" and similar characters, so "hello world"
        // becomes "hello%20world" and the text cannot end the text parameter early.
        buffer = buffer + Uri.encode(text);
        return buffer;
    }

    /**
     * When passed to loadImage as baseUrl, the trailing slash keeps a relative path such as
     * "a.png" from joining onto "crudfiles".
     */
    public static String getUploadBaseUrl(){
        return "https://content.example/uploads/crudfiles/";
    }

    /**
     * Replaces whatever parent held with a fresh inflation of layout and returns a holder built on
     * parent, not on the inflated view. Because the inflate root is null, the layout parameters
     * declared on the layout's root are dropped before the view is added.
     */
    private static NativeUnifiedAdsViewHolder inflateAdView(RelativeLayout parent, int layout){
        final View containerView = LayoutInflater.from(parent.getContext()).inflate(layout, null, false);
        parent.removeAllViews();
        parent.addView(containerView);
        return new NativeUnifiedAdsFullViewHolder(parent);
    }

    public static void hideView(View view){
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    public static void showBannerAd(RelativeLayout adPlaceHolder , Activity activity , int adMobBannerId) {
        // Does nothing when EditorialManager holds no ads SDK.
        if(EditorialManager.getInstance().getAdsSdk() != null){
            EditorialManager.getInstance().getAdsSdk().setAdaptiveBannerAdsOnView(adPlaceHolder,activity);
        }
    }

    /**
     * Returns false for a null context or when there is no active network, and true only when the
     * active network reports that it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                isAvailable = true;
        }
        return isAvailable;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || TextUtils.isEmpty(s);
    }

    /**
     * Returns true at the first char in the Devanagari Unicode block (U+0900 to U+097F). For
     * example, "abc क" gives true, and "abc" or an empty string gives false. The input must not be
     * null.
     */
    public static boolean containsDevanagari(String input) {
        for (char c : input.toCharArray()) {
            if (Character.UnicodeBlock.of(c) ==
                    Character.UnicodeBlock.DEVANAGARI) {
                return true;
            }
        }
        return false;
    }

    //Load:- Native Ads
    public static void loadNativeAd(final Activity activity, final RelativeLayout nativeAdLayout, final boolean isActivity, final int adSize) {

        // Nothing is scheduled when AdsSDK has no instance. new Handler() takes the calling
        // thread's Looper, so the caller needs one, normally the main thread, and the binding runs
        // there 100 ms later. adSize is used as the layout resource to inflate, and nativeAdLayout
        // is checked for null only when the task runs.
        if (AdsSDK.getInstance() != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdLayout != null) {
                        NativeAdsUIUtil.bindUnifiedNativeAd(
                                activity,
                                inflateAdView(nativeAdLayout, adSize),
                                isActivity
                        );
                    }
                }
            }, 100);
        }
    }

    public static void loadImage(String imageUrl , String baseUrl , ImageView imageView , int dummyImage){

        // A null or empty imageUrl skips the network load and shows dummyImage at once.
        if(!isNullOrEmpty(imageUrl)){

            String iconUrl;
            if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")){
                iconUrl = imageUrl;
            }else{
                iconUrl = baseUrl + imageUrl;
            }

            // Picasso scales the image to 80 by 80 pixels, crops from the centre to fill, then
            // applies CircleTransform. dummyImage shows while the load is in progress.
            EditorialManager.getInstance().getPicasso().load(iconUrl)
                    .resize(80,80)
                    .centerCrop()
                    .placeholder(dummyImage)
                    .transform(new CircleTransform())
                    .into(imageView);
        }else{
            imageView.setImageResource(dummyImage);
        }

    }

    //Share
    public static void shareImage(Context context, Uri image,String shareMessage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, image);
        share.setType("image/*");
        context.startActivity(Intent.createChooser(share, "Share With"));
    }

    public static void shareText(Context context, String mailBody, int color, int theme) {
        // The text sent is built by buildShareText from the context alone.
        String shareMessage = buildShareText(context);
        Intent sharingintent = new Intent(Intent.ACTION_SEND);
        sharingintent.setType("text/plain");
        sharingintent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        context.startActivity(Intent.createChooser(sharingintent, "Share With Fiends"));
    }

    /**
     * The Close button only dismisses the dialog.
     */
    public static void showAlertDialog(Context context , String title , String message){
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public static void showToast(Context context , String message){
        // Gravity CENTER shows the toast in the middle of the screen instead of the default
        // position near the bottom.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNoInternetToast(Context context){
        Toast toast = Toast.makeText(context, "No internet connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showView(View view){
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

}
