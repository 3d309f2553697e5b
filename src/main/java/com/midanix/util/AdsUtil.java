/*
 * Fills a native ad row from cached unified native ads. bindUnifiedNativeAd picks the cached video
 * ad first and the cached plain ad second, each only when present and reported valid. It hides the
 * row's parent when ads are disabled, the holder has no ad view, or neither cached ad qualifies.
 * populateUnifiedNativeAdView copies each asset into the matching child view, but only when that
 * view exists and has the expected widget type. It hides the icon, price, store, rating and
 * advertiser views whose asset is missing, then attaches the ad to the view last.
 */
package com.midanix.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdsUtil {

    /**
     * Only the two success branches set the ad view to VISIBLE; the other branches hide just the
     * parent and leave the ad view's own visibility as it was.
     */
    public static void bindUnifiedNativeAd(UnifiedNativeAdCache unifiedNativeAdCache,
                                           NativeUnifiedAdsViewHolder holder, boolean isVideoAds) {
        if (AdsSDK.getInstance().isIS_ADS_ENABLED()) {
            if (holder.unifiedNativeAdView != null) {
                // The video ad wins whenever both ads are valid; isVideoAds does not affect which
                // cached ad is chosen and only controls the media-versus-icon choice during
                // population.
                if ( (unifiedNativeAdCache.getCacheVideoUNA() != null) && unifiedNativeAdCache.isCachedVideoUNAValid()) {
                    populateUnifiedNativeAdView(unifiedNativeAdCache.getCacheVideoUNA(), holder.unifiedNativeAdView, isVideoAds);
                    holder.unifiedNativeAdView.setVisibility(View.VISIBLE);
                    holder.parent.setVisibility(View.VISIBLE);
                }else if ((unifiedNativeAdCache.getCachedUNA() != null) && unifiedNativeAdCache.isCachedUNAValid()) {
                    populateUnifiedNativeAdView(unifiedNativeAdCache.getCachedUNA(), holder.unifiedNativeAdView, isVideoAds);
                    holder.unifiedNativeAdView.setVisibility(View.VISIBLE);
                    holder.parent.setVisibility(View.VISIBLE);
                } else {
                    holder.parent.setVisibility(View.GONE);
                }
            } else {
                holder.parent.setVisibility(View.GONE);
            }
        } else {
            holder.parent.setVisibility(View.GONE);
        }
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd       the object containing the ad's assets
     * @param unifiedNativeAdView the view to be populated
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView, boolean isVideoAds) {

        // Returns with the view unchanged when either argument is null, so setNativeAd is never
        // reached with a null ad.
        if(unifiedNativeAdView==null || nativeAd==null){
            return;
        }

        // Each asset is written only when its slot is registered on the ad view and has the widget
        // type cast below; any other slot is left untouched.
        if (unifiedNativeAdView.getHeadlineView() != null && unifiedNativeAdView.getHeadlineView() instanceof TextView) {
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (unifiedNativeAdView.getBodyView() != null && unifiedNativeAdView.getBodyView() instanceof TextView) {
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (unifiedNativeAdView.getCallToActionView() != null && unifiedNativeAdView.getCallToActionView() instanceof Button) {
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        NativeAd.Image icon = nativeAd.getIcon();
        if (unifiedNativeAdView.getIconView() != null && unifiedNativeAdView.getIconView() instanceof ImageView) {
            // A missing icon hides the icon view, and the video branch below reads that
            // visibility.
            if (icon == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Handling video content
        if(isVideoAds){
            // Show the media view when the ad reports video content or no icon is shown,
            // otherwise show the icon instead.
            if ((nativeAd.getVideoController() != null && nativeAd.getVideoController().hasVideoContent()) ||
                    unifiedNativeAdView.getIconView()==null ||
                    unifiedNativeAdView.getIconView().getVisibility()==View.GONE) {
                // For example, a video ad with no icon shows the media view, while an ad with an
                // icon and no video content shows the icon and hides the media view. When
                // isVideoAds is false, neither view's visibility is changed here.
                if(unifiedNativeAdView.getMediaView() != null) {
                    unifiedNativeAdView.getMediaView().setVisibility(View.VISIBLE);
                }
                // The icon is hidden even when the ad has one, because the media view takes its
                // place.
                if(unifiedNativeAdView.getIconView() != null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                }
            } else {
                if(unifiedNativeAdView.getMediaView() != null) {
                    unifiedNativeAdView.getMediaView().setVisibility(View.GONE);
                }
                if(unifiedNativeAdView.getIconView() != null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
            }
        }

        // Optional assets are hidden when missing.
        if (unifiedNativeAdView.getPriceView() != null && unifiedNativeAdView.getPriceView() instanceof TextView) {
            // Optional assets use INVISIBLE rather than GONE, so their space is kept and the
            // layout does not shift from one ad to the next.
            if (nativeAd.getPrice() == null) {
                unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (unifiedNativeAdView.getStoreView() != null && unifiedNativeAdView.getStoreView() instanceof TextView) {
            if (nativeAd.getStore() == null) {
                unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        // The rating arrives as a Double and is narrowed to float for the RatingBar.
        if (unifiedNativeAdView.getStarRatingView() != null && unifiedNativeAdView.getStarRatingView() instanceof RatingBar) {
            if (nativeAd.getStarRating() == null) {
                unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        // The advertiser follows the same rule; after it, the ad is attached to the view once all
        // assets are filled.
        if (unifiedNativeAdView.getAdvertiserView() != null && unifiedNativeAdView.getAdvertiserView() instanceof TextView) {
            if (nativeAd.getAdvertiser() == null) {
                unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Registers the populated view with the native ad.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }
}
