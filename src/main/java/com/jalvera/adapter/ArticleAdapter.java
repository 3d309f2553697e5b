/*
 * Shows ContentItem entries as article rows in a list that NativeAdsListAdapter shares with native
 * ads, using the manager's shared typeface. The parent calls the onAbstract hooks, which inflate
 * and fill each article row. Positions are checked against the item list before use. The hosting
 * activity must implement ArticleClickListener because the constructor casts it. Taps on the inner
 * container go to that listener, while taps elsewhere on the row open the editorial screen
 * directly.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.jalvera.AppResources;
import com.jalvera.EditorialManager;
import com.jalvera.model.ContentItem;
import com.jalvera.util.NavigationUtil;

import java.util.ArrayList;

public class ArticleAdapter extends NativeAdsListAdapter {


    private ArrayList<ContentItem> items;
    private final ArticleClickListener listener;
    private final Typeface typeface;
    private final Activity activity;

    public ArticleAdapter(ArrayList<ContentItem> items, Activity activity) {

        // The same list object is given to the parent and kept here, and null is passed where a
        // load-more callback would go.
        super(activity, items, AppResources.LayoutIds.native_ad_item, null);

        this.items = items;
        this.activity=activity;
        // Throws ClassCastException at construction if the activity does not implement
        // ArticleClickListener.
        this.listener = (ArticleClickListener) activity;

        typeface = EditorialManager.getInstance().getTypeface(activity);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int layoutType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutIds.article_item, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ArticleViewHolder) {

            // A position past the end of the list is skipped, leaving that row showing whatever it
            // was last bound to.
            if(items.size() > position) {

                final ContentItem item = items.get(position);
                ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
                articleHolder.titleView.setText(item.getTitle());
                articleHolder.authorView.setText(item.getSubtitle());

                // Each optional field is shown only when non-empty and set to GONE otherwise, so a
                // recycled row never displays the previous item's value.
                if (!TextUtils.isEmpty(item.getLink())) {
                    articleHolder.dateView.setText(item.getLink());
                    articleHolder.dateView.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.dateView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    // The image URL field is parsed as HTML and its newlines are removed, so the
                    // body shows plain single-line text; for example "a<br>b" becomes "ab".
                    Spanned spanned = Html.fromHtml(item.getImageUrl());
                    articleHolder.bodyView.setText(spanned.toString().replaceAll("\\n",""));
                    articleHolder.bodyView.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.bodyView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getDescription())) {
                    articleHolder.categoryView.setText(item.getDescription());
                    articleHolder.categoryView.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.categoryView.setVisibility(View.GONE);
                }
                // Both click handlers capture position and item at bind time, so a click after the
                // list changes without a rebind reports the old values.
                articleHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onArticleClick(position, item);
                    }
                });

                // A tap on the row outside the container opens the editorial screen with fixed
                // arguments instead of notifying the listener.
                articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtil.openEditorial(activity,item,0,"","translater_host");
                    }
                });


            }
        }

    }

    public interface ArticleClickListener {
        void onArticleClick(int position, ContentItem article);
    }

    class ArticleViewHolder extends ArticleBaseHolder {
        private TextView titleView;
        private TextView authorView;
        private TextView dateView;
        private TextView bodyView;
        private LinearLayout container;
        private TextView categoryView;

        ArticleViewHolder(View itemView) {
            super(itemView);
            // Ids come from the article_item layout; if one is missing, the lookup returns null
            // and the setTypeface calls below throw. The body view keeps the layout's own
            // typeface.
            this.categoryView = (TextView) itemView.findViewById(AppResources.IdRes.tv_description);
            this.titleView = (TextView) itemView.findViewById(AppResources.IdRes.tv_title);
            this.authorView = (TextView) itemView.findViewById(AppResources.IdRes.tv_subtitle);
            this.dateView = (TextView) itemView.findViewById(AppResources.IdRes.tv_info);
            this.bodyView = (TextView) itemView.findViewById(AppResources.IdRes.tv_body);
            container = (LinearLayout) itemView.findViewById(AppResources.IdRes.ll_container);

            titleView.setTypeface(typeface);
            dateView.setTypeface(typeface);
            categoryView.setTypeface(typeface);
            authorView.setTypeface(typeface);
        }

    }

    /**
     * A plain base holder. The inner holder is non-static so that it can read the adapter's
     * typeface.
     */
    static class ArticleBaseHolder extends RecyclerView.ViewHolder {
        ArticleBaseHolder(View itemView) {
            super(itemView);
        }
    }

}
