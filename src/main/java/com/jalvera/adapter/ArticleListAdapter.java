/*
 * Shows articles as rows in a NativeAdsListAdapter list that also carries native ads. Each row is
 * filled from its ContentItem plus two optional SparseArray maps of summaries and image URLs,
 * keyed by the item's count. The load-more callback handed to the parent forwards to
 * LoadMoreListener when one is given, while NearEndListener fires during binding whenever a bound
 * item's position is below nearEndIndex. Each holder reports taps to ItemClickListener with its
 * last bound position, the summary text shown and whether the action area was tapped. The setters
 * for placeholder, summary visibility, maps and threshold take effect on the next bind.
 */
package com.jalvera.adapter;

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

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.jalvera.AppResources;
import com.jalvera.EditorialManager;
import com.jalvera.model.ContentItem;
import com.jalvera.model.SearchOptions;
import com.jalvera.util.AppPrefs;
import com.jalvera.util.AppUtils;

import java.util.ArrayList;

public class ArticleListAdapter extends NativeAdsListAdapter {

    private ArrayList<ContentItem> items;

    private ItemClickListener itemClickListener;
    private Context context;

    private String placeholderUrl;
    /**
     * With the default 0, rows without an image URL and without a placeholder URL show no image.
     */
    private int placeholderRes = 0;

    private NearEndListener nearEndListener;

    /**
     * With the default 0, the near-end check never passes for item positions of 0 or more.
     */
    private int nearEndIndex = 0;

    private final LoadMoreListener loadMoreListener;
    private boolean showSummary = false;
    private Typeface typeface;
    private SparseArray<String> summaries;
    private SparseArray<String> imageUrls;
    private boolean showAdFlag = false;



    public ArticleListAdapter(ArrayList<ContentItem> items,
                              ItemClickListener itemClickListener,
                              LoadMoreListener loadMoreListener,
                              NearEndListener nearEndListener, Activity activity,
                              SparseArray<String> summaries, SparseArray<String> imageUrls) {

        // The callback reads the constructor parameter rather than the field, because the field is
        // still unassigned while super runs; a null listener is skipped.
        super(activity, items, AppResources.LayoutIds.native_ad_item, new OnCustomLoadMore(){
            @Override
            public void onLoadMore() {
                if(loadMoreListener!=null){
                    loadMoreListener.onLoadMore();
                }
            }
        });

        this.items = items;
        this.itemClickListener = itemClickListener;
        this.context = activity;
        this.loadMoreListener = loadMoreListener;
        this.nearEndListener = nearEndListener;
        this.summaries = summaries;
        this.imageUrls = imageUrls;

        typeface = EditorialManager.getInstance().getTypeface(activity);

    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int layoutType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(showAdFlag) {

        }

        View view = inflater.inflate(AppResources.LayoutIds.article_list_item,
                parent, false);
        return new ArticleViewHolder(view, itemClickListener);

    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ArticleViewHolder) {

            if(items.size() > position) {

                final ContentItem item = items.get(position);
                ArticleViewHolder articleHolder = (ArticleViewHolder) holder;

                // Stored so the holder's click handler can report the position later.
                articleHolder.position = position;
                articleHolder.titleView.setText(item.getTitle());

                // SparseArray.get returns null for a missing key, and TextUtils.isEmpty treats
                // that as empty. For example, with summaries {3:"x"} and an item count of 5 the
                // summary view is hidden.
                String summary = "";
                if (summaries != null && summaries.size() > 0) {
                    summary = summaries.get(item.getCount());
                }

                // An image URL found under the item's count is loaded against the base URL with
                // the placeholder drawable; otherwise loadImage applies the adapter-wide
                // placeholder.
                if (imageUrls != null && imageUrls.size() > 0) {
                    String url = imageUrls.get(item.getCount());
                    if (!AppUtils.isEmpty(url)) {
                        AppUtils.loadImage(url, AppUtils.getImageBaseUrl(), articleHolder.imageView, AppResources.DrawableIds.placeholder);
                    } else {
                        loadImage(articleHolder.imageView);
                    }
                } else {
                    loadImage(articleHolder.imageView);
                }

                if (!TextUtils.isEmpty(summary)) {
                    articleHolder.summaryView.setText(summary);
                    articleHolder.summaryView.setVisibility(View.VISIBLE);
                } else {
                    // The text is cleared as well as hidden, because the click handler reads
                    // summaryView's text and a recycled row would otherwise report a stale
                    // summary.
                    articleHolder.summaryView.setText("");
                    articleHolder.summaryView.setVisibility(View.GONE);
                }

                // The description shows only when setCategory enabled it and the item has one.
                if (showSummary && !TextUtils.isEmpty(item.getDescription())) {
                    articleHolder.subtitleView.setText(item.getDescription());
                    articleHolder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.subtitleView.setVisibility(View.GONE);
                }

                // Items whose isVisible is true get gray titles; the rest are black in day mode
                // and white otherwise.
                if(AppPrefs.isDayMode(context)){
                    articleHolder.titleView.setTextColor(item.isVisible() ? Color.GRAY : Color.BLACK);
                } else {
                    articleHolder.titleView.setTextColor(item.isVisible() ? Color.GRAY : Color.WHITE);
                }

                articleHolder.iconView.setImageResource(item.isArchived() ? AppResources.DrawableIds.ic_archived : AppResources.DrawableIds.ic_default);


                // This fires on every bind of a qualifying item, not just once. With nearEndIndex
                // 10, for example, binding items at positions 0 through 9 calls the listener each
                // time.
                if(nearEndIndex > item.getPosition() && nearEndListener != null){
                    nearEndListener.onNearEnd();
                }
            }
        }

    }


    private void loadImage(ImageView imageView) {
        // The URL placeholder takes priority; the resource id is used only when no URL is set.
        if(!AppUtils.isEmpty(placeholderUrl)) {
            AppUtils.loadImage(placeholderUrl, AppUtils.getImageBaseUrl(), imageView, AppResources.DrawableIds.placeholder);
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    public void setPlaceholderUrl(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    /**
     * A null category leaves the current setting unchanged; otherwise the options' cache flag
     * decides whether descriptions are shown.
     */
    public void setCategory(SearchOptions category) {
        if (category != null) {
            this.showSummary = category.isUseCache();
        }
    }

    /**
     * Rows already on screen change only when they are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setContentMaps(SparseArray<String> summaries, SparseArray<String> imageUrls) {
        this.summaries = summaries;
        this.imageUrls = imageUrls;
    }

    public void setNearEndIndex(int nearEndIndex) {
        this.nearEndIndex = nearEndIndex;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String article, int viewId);

    }

    public interface LoadMoreListener {
        void onLoadMore();

    }

    public interface NearEndListener {
        void onNearEnd();

    }



    static class BaseItemHolder extends RecyclerView.ViewHolder {

        public BaseItemHolder(View itemView) {
            super(itemView);
        }
    }

    class ArticleViewHolder extends BaseItemHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView subtitleView;
        private TextView summaryView;
        private ImageView imageView;
        private ItemClickListener clickListener;
        private int position;
        private LinearLayout container;
        private ImageView iconView;

        ArticleViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.titleView = (TextView) itemView.findViewById(AppResources.IdRes.tv_title);
            this.subtitleView = (TextView) itemView.findViewById(AppResources.IdRes.tv_description);
            this.summaryView = (TextView) itemView.findViewById(AppResources.IdRes.tv_info);
            this.imageView = (ImageView) itemView.findViewById(AppResources.IdRes.iv_image);
            iconView = (ImageView) itemView.findViewById(AppResources.IdRes.iv_status);
            // The action container and the whole row share one handler, which tells them apart by
            // view id.
            container = (LinearLayout) itemView.findViewById(AppResources.IdRes.ll_action);
            container.setOnClickListener(this);
            itemView.setOnClickListener(this);

            titleView.setTypeface(typeface);
            subtitleView.setTypeface(typeface);
            summaryView.setTypeface(typeface);

        }

        @Override
        public void onClick(View v) {
            // Reports 1 for the action area and 0 for the rest of the row; the summary comes from
            // the view, so it is "" when the row has none.
            clickListener.onItemClick(position, summaryView.getText().toString(), v.getId()==AppResources.IdRes.ll_action ? 1 : 0);
        }

    }

}
