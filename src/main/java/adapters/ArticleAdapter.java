/*
 * Feeds a list of AdInterstitialConfig items to a RecyclerView through NativeAdsListAdapter. The
 * superclass gets the same list, a native ad card layout and a load-more callback that forwards to
 * OnLoadMoreListener. For each item, the bind step sets the title and an optional subcategory
 * label and image, both looked up by the item's getDelay() key. It also sets an optional date from
 * getCode(), a read and bookmark look, and night-mode colors from ThemeColors. Binding reads the
 * placeholder resource, fallback image URL and date flag, so their setters should run before rows
 * are bound. Row and save-button clicks go to OnArticleClickListener with the holder's last bound
 * position.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.R;
import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.model.CategoryProperty;
import com.landelio.util.MCQUtil;

import app.content.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.pelnerex.learning.advance.model.AdInterstitialConfig;
import com.pelnerex.learning.advance.util.ThemeColors;

public class ArticleAdapter extends NativeAdsListAdapter {
    private final OnLoadMoreListener loadMoreListener;
    /**
     * The same list object is handed to the superclass, and binding indexes into it by adapter
     * position.
     */
    private ArrayList<AdInterstitialConfig> articles;
    private OnArticleClickListener itemClickListener;
    private OnListEndListener endListener;
    /**
     * Drawable used when imageUrl is null or empty; it stays 0 until setImageRes is called.
     */
    private int placeholderRes = 0;
    private Activity activity;
    private final HashMap<Integer, String> subCatNames;
    private final HashMap<Integer, String> subCatImageUrls;
    private String imageUrl;
    /**
     * Compared with each item's getLimit() during binding to decide whether onListEnd should fire.
     */
    private int lastLoadedId = 0;
    private final ThemeColors themeHelper;
    private boolean showDate = false;
    private boolean showPdf = false;
    private Typeface typeface;

    public interface OnArticleClickListener {
        void onCustomItemClick(int position, int viewId);
    }

    public interface OnListEndListener {
        void onListEnd();
    }

    public interface OnLoadMoreListener {
        void onCustomLoadMore();
    }

    public ArticleAdapter(ArrayList<AdInterstitialConfig> articles, OnArticleClickListener itemClickListener, OnLoadMoreListener loadMoreListener,
                          OnListEndListener endListener, Activity activity, HashMap<Integer, String> subCatNames,
                          HashMap<Integer, String> subCatImageUrls) {
        // The anonymous callback reads the constructor parameter, so a null loadMoreListener turns
        // load-more into a no-op instead of an error.
        super(activity, articles, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (loadMoreListener != null) {
                    loadMoreListener.onCustomLoadMore();
                }
            }
        });

        this.articles = articles;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.loadMoreListener = loadMoreListener;
        this.endListener = endListener;
        this.subCatNames = subCatNames;
        this.subCatImageUrls = subCatImageUrls;
        // Theme helper is resolved once from the activity; every bind uses it for card color and
        // the night-mode check.
        this.themeHelper = ThemeColors.of(activity);
    }

    /**
     * Fallback used when no subcategory image applies: the adapter-wide imageUrl if it is set,
     * otherwise the placeholderRes drawable.
     */
    private void loadDefaultImage(ImageView imageView) {
        if(MCQUtil.isEmptyOrNull(imageUrl)) {
            imageView.setImageResource(placeholderRes);
        } else {
            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), imageView, com.landelio.R.drawable.exam_place_holder);
        }
    }

    public void setImageRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A null property leaves showDate as it was instead of resetting it to false.
     */
    public void setShowDate(CategoryProperty categoryProperty) {
        if (categoryProperty != null) {
            this.showDate = categoryProperty.isDate();
        }
    }

    public void setLastLoadedId(int lastLoadedId) {
        this.lastLoadedId = lastLoadedId;
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        if (holders instanceof ArticleViewHolder) {
            ArticleViewHolder vh = (ArticleViewHolder) holders;
            // Positions at or beyond the list size leave the holder untouched.
            if (articles.size() > position) {
                final AdInterstitialConfig article = articles.get(position);
                String subCatName = "";
                vh.position = position;
                vh.titleView.setText(article.getLabel());
                if (subCatNames != null && subCatNames.size() > 0) {
                    // HashMap.get returns null for a missing key, and the TextUtils.isEmpty check
                    // below treats that like an empty name and hides the label.
                    subCatName = subCatNames.get(article.getDelay());
                }

                // Image precedence is the subcategory URL for the item's getDelay() key, then
                // imageUrl, then placeholderRes. For example, an empty map with imageUrl null
                // shows the placeholder resource.
                if (subCatImageUrls != null && subCatImageUrls.size() > 0) {
                    String subImageUrl = subCatImageUrls.get(article.getDelay());
                    if (!MCQUtil.isEmptyOrNull(subImageUrl)) {
                        MCQUtil.loadUserImage(subImageUrl, MCQUtil.getMockImageUrl(), vh.imageView, com.landelio.R.drawable.exam_place_holder);
                    } else {
                        loadDefaultImage(vh.imageView);
                    }
                } else {
                    loadDefaultImage(vh.imageView);
                }

                if (!TextUtils.isEmpty(subCatName)) {
                    vh.categoryView.setText(subCatName);
                    vh.categoryView.setVisibility(View.VISIBLE);
                } else {
                    vh.categoryView.setVisibility(View.GONE);
                }

                // The date row needs both the flag from setShowDate and a non-empty getCode()
                // value; otherwise it is GONE.
                if (showDate && !TextUtils.isEmpty(article.getCode())) {
                    vh.dateView.setText(article.getCode());
                    vh.dateView.setVisibility(View.VISIBLE);
                } else {
                    vh.dateView.setVisibility(View.GONE);
                }

                // isShown() turns the title gray and isEnabled() picks the filled bookmark icon,
                // so both must be set on the model before binding.
                vh.titleView.setTextColor(article.isShown() ? Color.GRAY : Color.BLACK);
                vh.favIcon.setImageResource(article.isEnabled() ? latest.hindi.english.translator.R.drawable.ic_article_bookmark_fill : latest.hindi.english.translator.R.drawable.ic_article_bookmark);

                // Fires on every bind where the condition holds, not just once. With lastLoadedId
                // 120 and getLimit() 100 the listener runs; with 100 and 100 it does not.
                if (lastLoadedId > article.getLimit()) {
                    if (endListener != null) {
                        endListener.onListEnd();
                    }
                }

                themeHelper.applyCardColor(vh.cardView);
                // These overrides run only when isNightMode() is true, while the card color call
                // above runs in both modes.
                if (themeHelper.isNightMode()) {
                    vh.cardView.setCardElevation(0);
                    themeHelper.applyTextColor(vh.titleView, com.landelio.R.color.white);
                    themeHelper.applyTextColors(vh.categoryView, vh.dateView);
                    themeHelper.applyIconTint(vh.favIcon);
                    themeHelper.applyBackground(vh.dividerView);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from showPdf at creation time, so holders created earlier keep the
        // layout they were inflated with.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(showPdf ? latest.hindi.english.translator.R.layout.item_article_pdf : latest.hindi.english.translator.R.layout.item_article_nd, parent, false);
        return new ArticleViewHolder(itemView, itemClickListener);
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Non-static so its constructor can read the adapter's showPdf and typeface.
     */
    class ArticleViewHolder extends SimpleViewHolder implements View.OnClickListener {
        private final View dividerView;
        private TextView titleView;
        private TextView dateView;
        private TextView categoryView;
        private ImageView imageView;
        private final CardView cardView;
        private ImageView favIcon;
        OnArticleClickListener clickListener;
        /**
         * Written on each bind; onClick reports this value rather than asking the RecyclerView for
         * a position.
         */
        int position;
        private LinearLayout saveButton;

        ArticleViewHolder(View itemView, OnArticleClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            cardView = itemView.findViewById(com.landelio.R.id.card_view);
            dividerView = itemView.findViewById(com.landelio.R.id.v_divider);
            titleView = itemView.findViewById(latest.hindi.english.translator.R.id.item_tv_title);
            dateView = itemView.findViewById(latest.hindi.english.translator.R.id.item_tv_date);
            categoryView = itemView.findViewById(latest.hindi.english.translator.R.id.item_tv_category);
            imageView = itemView.findViewById(latest.hindi.english.translator.R.id.item_iv_main);
            favIcon = itemView.findViewById(latest.hindi.english.translator.R.id.iv_fav);
            // The save button is looked up and wired in both layouts, so each layout must contain
            // ll_item_save.
            saveButton = itemView.findViewById(latest.hindi.english.translator.R.id.ll_item_save);
            saveButton.setOnClickListener(this);
            // The bt_basic and bt_advance buttons share this click handler and report viewId 0,
            // the same as a tap on the row itself.
            if (showPdf) {
                itemView.findViewById(latest.hindi.english.translator.R.id.ll_pdf).setVisibility(View.VISIBLE);
                itemView.findViewById(latest.hindi.english.translator.R.id.bt_basic).setOnClickListener(this);
                itemView.findViewById(latest.hindi.english.translator.R.id.bt_advance).setOnClickListener(this);
            }
            itemView.setOnClickListener(this);
            titleView.setTypeface(typeface);
            ImageUtils.hide(imageView);
        }

        @Override
        public void onClick(View view) {
            // viewId is 1 for a tap on the save button and 0 for any other view registered with
            // this handler.
            clickListener.onCustomItemClick(position, view.getId() == latest.hindi.english.translator.R.id.ll_item_save ? 1 : 0);
        }
    }
}
