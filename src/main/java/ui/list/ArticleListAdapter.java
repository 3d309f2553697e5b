/*
 * RecyclerView adapter that draws content items as article rows on top of an ad-aware list base
 * class. Each row gets a title, an optional sub-category label, an optional description, a
 * thumbnail, a favourite icon and a title colour for day or night. Labels and image URLs come from
 * two SparseArrays keyed by the item's sub-category id. When no URL is found there, the
 * adapter-wide imageUrl or imageRes is used. Load-more requests from the base class go to
 * OnLoadMoreListener, and binding an item whose id is below loadMoreFrom notifies
 * OnEndReachedListener.
 */
package ui.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editorial.AppPreferences;
import app.editorial.AppUtils;
import core.AppContainer;
import core.DrawableIds;
import core.LayoutIds;
import core.ViewIds;
import model.CategoryProperty2;
import model.ContentItem;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;

import java.util.ArrayList;

public class ArticleListAdapter extends NativeAdsListAdapter {
    private  OnEndReachedListener endListener;
    private int loadMoreFrom = 0;
    private boolean showSubtitle = false;
    private final OnLoadMoreListener loadMoreListener;
    private ArrayList<ContentItem> items;
    private OnArticleClickListener itemClickListener;
    private Context activity;
    private SparseArray<String> titleNames;
    private SparseArray<String> subCategoryNames;
    private final Typeface typeface;
    private int imageRes = 0;
    private boolean pendingFlag = false;
    private String imageUrl;


    public ArticleListAdapter(final ArrayList<ContentItem> items,
                              OnArticleClickListener itemClickListener,
                              OnLoadMoreListener loadMoreListener,
                              OnEndReachedListener endReachedListener,
                              Activity activity,
                              SparseArray<String> titleSparseArray,
                              SparseArray<String> subCategoryNames) {
        // The anonymous callback captures the constructor parameter, not the field of the same
        // name, because no instance member can be used while super() runs. A null listener makes
        // load-more do nothing.
        super(activity, items, LayoutIds.AD_LAYOUT, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (loadMoreListener != null) {
                    loadMoreListener.onCustomLoadMore();
                }
            }
        });
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.loadMoreListener = loadMoreListener;
        this.endListener = endReachedListener;
        this.titleNames = titleSparseArray;
        this.subCategoryNames = subCategoryNames;
        typeface = AppContainer.getInstance().getTypeface(activity);
    }

    /**
     * Fallback for rows with no per-sub-category image: use imageUrl when it is set, otherwise
     * imageRes, which stays 0 until setImageRes is called.
     */
    private void loadDefaultImage(ImageView imageView) {
        if (AppUtils.isNullOrEmpty(imageUrl)){
            imageView.setImageResource(imageRes);
        }
        else {
            AppUtils.loadImage(imageUrl, AppUtils.getUploadBaseUrl(), imageView, DrawableIds.PLACEHOLDER);
        }
    }


    /**
     * The first array becomes titleNames, the row label text, and the second becomes
     * subCategoryNames, the image URLs. Both are keyed by sub-category id. Nothing is rebound
     * here, so the change shows on the next bind.
     */
    public void setSubCategoryNames(SparseArray<String> subTitleSparseArray, SparseArray<String> categoryNames) {
        this.titleNames = subTitleSparseArray;
        this.subCategoryNames = categoryNames;
    }

    /**
     * A null property leaves showSubtitle unchanged, and it starts as false.
     */
    public void setSubtitleSettings(CategoryProperty2 categoryProperty) {
        if (categoryProperty != null) {
            showSubtitle = categoryProperty.isShowSubtitle();
        }
    }

    /**
     * The threshold is compared against item ids, not positions, in the end check during binding.
     */
    public void setLoadMoreFrom(int loadMoreFrom) {
        this.loadMoreFrom = loadMoreFrom;
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
            // A position at or past items.size() binds nothing.
            if (items.size() > i) {
                ContentItem articleItem = items.get(i);
                articleViewHolder.position = i;
                articleViewHolder.titleView.setText(articleItem.getTitle());
                String subtitle = "";
                if (titleNames != null && titleNames.size() > 0) {
                    subtitle = titleNames.get(articleItem.getSubCatId());
                }


                // The image is chosen in this order: the per-sub-category URL, then the adapter
                // imageUrl, then imageRes.
                if (subCategoryNames != null && subCategoryNames.size() > 0) {
                    String url = subCategoryNames.get(articleItem.getSubCatId());
                    if (!AppUtils.isNullOrEmpty(url))
                        AppUtils.loadImage(url, AppUtils.getUploadBaseUrl(), articleViewHolder.imageView, DrawableIds.PLACEHOLDER);
                    else
                        loadDefaultImage(articleViewHolder.imageView);
                } else
                    loadDefaultImage(articleViewHolder.imageView);

                // SparseArray.get returns null for an unknown id, and TextUtils.isEmpty treats
                // null like empty, so the label is hidden.
                if (!TextUtils.isEmpty(subtitle)) {
                    articleViewHolder.subCategoryView.setText(subtitle);
                    articleViewHolder.subCategoryView.setVisibility(View.VISIBLE);
                } else {
                    // The text is cleared as well as hidden because holders are recycled and
                    // onClick reports this text. Without the reset, a stale label from an earlier
                    // row would be sent.
                    articleViewHolder.subCategoryView.setText("");
                    articleViewHolder.subCategoryView.setVisibility(View.GONE);
                }

                // The description shows only when setSubtitleSettings enabled it and the item has
                // one.
                if (showSubtitle && !TextUtils.isEmpty(articleItem.getDescription())) {
                    articleViewHolder.descriptionView.setText(articleItem.getDescription());
                    articleViewHolder.descriptionView.setVisibility(View.VISIBLE);
                } else
                    articleViewHolder.descriptionView.setVisibility(View.GONE);

                // Muted items are gray in both modes. Other items are black in day mode and white
                // in night mode.
                if (AppPreferences.isDayMode(activity))
                    articleViewHolder.titleView.setTextColor(articleItem.isMuted() ? Color.GRAY : Color.BLACK);
                else
                    articleViewHolder.titleView.setTextColor(articleItem.isMuted() ? Color.GRAY : Color.WHITE);

                articleViewHolder.favIcon.setImageResource(articleItem.isFav() ? DrawableIds.FAV_ON : DrawableIds.FAV_OFF);

                // Fires for every bound item whose id is below loadMoreFrom. With loadMoreFrom
                // 100, binding ids 99 and 98 calls onEndReached twice. With the default 0 and
                // non-negative ids it never fires.
                if (loadMoreFrom > articleItem.getId() && endListener != null) {
                    endListener.onEndReached();
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // pendingFlag is never changed from false, so the row is not attached to the parent here;
        // RecyclerView attaches it itself.
        View view = layoutInflater.inflate(LayoutIds.ARTICLE_ITEM, viewGroup, pendingFlag);
        return new ArticleViewHolder(view, itemClickListener);
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * An inner class so it can use the adapter's typeface. position is reassigned on every bind,
     * and it is the value onClick reports.
     */
    class ArticleViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView titleView, subCategoryView, descriptionView;
        private OnArticleClickListener clickListener;
        private ImageView imageView, favIcon;
        private LinearLayout containerLayout;
        private int position;

        ArticleViewHolder(View itemView, OnArticleClickListener itemClickListener) {
            super(itemView);

            clickListener = itemClickListener;
            titleView = itemView.findViewById(ViewIds.TITLE);
            descriptionView = itemView.findViewById(ViewIds.DESCRIPTION);
            subCategoryView = itemView.findViewById(ViewIds.SUBCATEGORY);
            imageView = itemView.findViewById(ViewIds.IMAGE);
            favIcon = itemView.findViewById(ViewIds.FAV_ICON);
            containerLayout = itemView.findViewById(ViewIds.ARTICLE_CONTAINER);
            // Both the container and the whole row route to this holder's onClick, which tells
            // them apart by view id.
            containerLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // Set Typeface
            titleView.setTypeface(typeface);
            descriptionView.setTypeface(typeface);
            subCategoryView.setTypeface(typeface);
        }

        @Override
        public void onClick(View v) {
            // isContainer is 1 for a tap on the container layout and 0 for one elsewhere on the
            // row. The sub-category is the text currently shown, which is empty when the label is
            // hidden.
            clickListener.onArticleClick(position, subCategoryView.getText().toString(), v.getId() == ViewIds.ARTICLE_CONTAINER ? 1 : 0);
        }
    }


    public interface OnArticleClickListener {
        void onArticleClick(int position, String subCategory, int isContainer);
    }

    public interface OnLoadMoreListener {
        void onCustomLoadMore();
    }

    public interface OnEndReachedListener {
        void onEndReached();
    }

}
