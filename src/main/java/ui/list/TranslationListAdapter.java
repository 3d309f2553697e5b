/*
 * Ad-aware RecyclerView adapter that lists content items as translation rows. A row has a title, a
 * body, and an optional subtitle, flattened HTML content and description footer, each hidden when
 * empty. The hosting Activity must implement OnTranslateListener because the constructor casts it.
 * Container taps go to onTranslate with the position and item; taps elsewhere on the row open the
 * editorial screen for the item through IntentNavigator.
 */
package ui.list;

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

import app.editorial.IntentNavigator;
import core.AppContainer;
import core.LayoutIds;
import core.ViewIds;
import model.ContentItem;

import com.midanix.adapter.NativeAdsListAdapter;

import java.util.ArrayList;

public class TranslationListAdapter extends NativeAdsListAdapter {
    private OnTranslateListener translateListener;
    private ArrayList<ContentItem> items;
    private final Activity activity;
    private final Typeface typeface;


    public TranslationListAdapter(ArrayList<ContentItem> items, Activity activity) {
        // No load-more callback is given to the base class.
        super(activity, items, LayoutIds.AD_LAYOUT, null);
        this.items = items;
        this.activity = activity;
        // Throws ClassCastException right at construction if the activity does not implement
        // OnTranslateListener.
        this.translateListener = (OnTranslateListener) activity;
        typeface = AppContainer.getInstance().getTypeface(activity);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof TranslationViewHolder) {
            TranslationViewHolder translationViewHolder = (TranslationViewHolder) viewHolder;
            // A position at or past items.size() binds nothing.
            if (items.size() > i) {
                ContentItem item = items.get(i);
                translationViewHolder.titleView.setText(item.getTitle());
                translationViewHolder.bodyView.setText(item.getBody());
                // Each optional part sets visibility in both branches. A recycled holder hidden
                // for one item must be shown again for the next.
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    translationViewHolder.subtitleView.setText(item.getSubtitle());
                    translationViewHolder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    translationViewHolder.subtitleView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getContent())) {
                    Spanned spanned = Html.fromHtml(item.getContent());
                    // Every newline that Html.fromHtml produces is stripped, so the content reads
                    // as one run of text.
                    translationViewHolder.contentView.setText(spanned.toString().replaceAll("\\n", ""));
                    translationViewHolder.contentView.setVisibility(View.VISIBLE);
                } else {
                    translationViewHolder.contentView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getDescription())) {
                    translationViewHolder.footerView.setText(item.getDescription());
                    translationViewHolder.footerView.setVisibility(View.VISIBLE);
                } else {
                    translationViewHolder.footerView.setVisibility(View.GONE);
                }

                // Listeners are rebuilt on each bind so the captured i and item belong to this
                // row.
                translationViewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        translateListener.onTranslate(i, item);
                    }
                });

                // Gets taps outside the container, which keeps its own listener. Passes the item
                // along with the fixed arguments 0, an empty string and "translater_host".
                translationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.launchEditorialWithProperty(activity, item, 0, "", "translater_host");
                    }
                });
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(LayoutIds.TRANSLATION_ITEM, viewGroup, false);
        TranslationViewHolder viewHolder = new TranslationViewHolder(view);
        return viewHolder;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TranslationViewHolder extends BaseViewHolder {
        private TextView subtitleView;
        private TextView contentView;
        private LinearLayout containerLayout;
        private TextView footerView;
        private TextView titleView;
        private TextView bodyView;

        /**
         * Four of the text views get the shared typeface here; contentView keeps the layout's own
         * font.
         */
        TranslationViewHolder(View itemView) {
            super(itemView);

            footerView = itemView.findViewById(ViewIds.DESCRIPTION);
            titleView = itemView.findViewById(ViewIds.TITLE);
            bodyView = itemView.findViewById(ViewIds.BODY);
            subtitleView = itemView.findViewById(ViewIds.SUBCATEGORY);
            contentView = itemView.findViewById(ViewIds.CONTENT);

            containerLayout = itemView.findViewById(ViewIds.CONTAINER);

            // Set Typeface
            titleView.setTypeface(typeface);
            subtitleView.setTypeface(typeface);
            footerView.setTypeface(typeface);
            bodyView.setTypeface(typeface);
        }
    }

    /**
     * Implemented by the hosting Activity; receives the tapped position and its item.
     */
    public interface OnTranslateListener {
        void onTranslate(int position, ContentItem contentItem);
    }

}
