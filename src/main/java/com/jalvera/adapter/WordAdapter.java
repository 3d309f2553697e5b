/*
 * Lists notes in a RecyclerView whose superclass also handles native ads. The superclass calls
 * onAbstractCreateViewHolder and onAbstractBindViewHolder. Binding fills a note's title, body and
 * optional author, then wires three click targets: favourite goes to the listener, share sends the
 * body text, and the row opens the translator with the title. The list is shared with the
 * superclass through the constructor.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.jalvera.AppResources;
import com.config.util.ConfigUtil;
import com.jalvera.model.Note;
import com.jalvera.util.NavigationUtil;

import java.util.ArrayList;

public class WordAdapter extends NativeAdsListAdapter {
    private final ItemActionListener listener;
    private ArrayList<Note> items;

    public WordAdapter(ArrayList<Note> items, ItemActionListener listener, Activity act) {
        // The same list instance goes to the superclass and to items, so both read the same notes.
        super(act, items, AppResources.LayoutIds.nativeAd, null);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        return new ArticleViewHolder(layoutInflater.inflate(AppResources.LayoutIds.itemWord, parent, false));
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {

            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            // A holder is bound only when position indexes items; otherwise it keeps whatever it
            // showed before.
            if (items.size() > position) {
                Note word = items.get(position);

                articleHolder.titleView.setText(word.getTitle());
                articleHolder.subtitleView.setText(word.getBody());

                if (!TextUtils.isEmpty(word.getAuthor())) {
                    articleHolder.summaryView.setText(word.getAuthor());
                    // Visibility is set again here because recycled holders may have hidden the
                    // view for an earlier note.
                    articleHolder.summaryView.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.summaryView.setVisibility(View.GONE);
                }
                articleHolder.favButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the position and note captured when the row was bound, not when
                        // it was clicked.
                        listener.onItemAction(position, word);
                    }
                });
                articleHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the text currently in subtitleView, which is the note's body set
                        // above.
                        ConfigUtil.share(articleHolder.itemView.getContext(),
                                articleHolder.subtitleView.getText().toString());
                    }
                });

                articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtil.openTranslator(articleHolder.itemView.getContext(), word.getTitle());
                    }
                });


            }
        }
    }


    /**
     * Receives favourite clicks with the bound position and note.
     */
    public interface ItemActionListener {
        void onItemAction(int position, Note note);
    }


    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Inner (non-static) holder that looks up its views once when created, so binding does no view
     * lookups.
     */
    class ArticleViewHolder extends BaseViewHolder {
        private TextView summaryView;
        private TextView titleView, subtitleView;
        private final View shareButton;
        private LinearLayout favButton;

        ArticleViewHolder(View itemView) {
            super(itemView);
            summaryView = itemView.findViewById(AppResources.IdRes.tvSummary);

            titleView = itemView.findViewById(AppResources.IdRes.tvTitle);
            subtitleView = itemView.findViewById(AppResources.IdRes.tvSubtitle);

            shareButton = itemView.findViewById(AppResources.IdRes.btnShare);
            favButton = itemView.findViewById(AppResources.IdRes.llFav);

        }
    }
}
