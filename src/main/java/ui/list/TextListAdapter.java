/*
 * Ad-aware RecyclerView adapter that lists text entries, each with a title, a body and an optional
 * name. Every bind attaches three click handlers. The container reports the position and entry to
 * OnEntryClickListener, the divider copies the body text through AppContainer's copy helper, and
 * the rest of the row opens the translator with the entry's title.
 */
package ui.list;

import android.app.Activity;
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
import model.TextEntry;

import com.midanix.adapter.NativeAdsListAdapter;

import java.util.ArrayList;

public class TextListAdapter extends NativeAdsListAdapter {
    private ArrayList<TextEntry> items;
    private final OnEntryClickListener itemClickListener;

    public TextListAdapter(ArrayList<TextEntry> items, OnEntryClickListener itemClickListener,
                           Activity activity) {
        // No load-more callback is given to the base class.
        super(activity, items, LayoutIds.AD_LAYOUT, null);
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof TextViewHolder) {
            final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            // A position at or past items.size() binds nothing.
            if (items.size() > i) {
                final TextEntry item = items.get(i);
                textViewHolder.titleView.setText(item.getTitle());
                textViewHolder.subtitleView.setText(item.getSubtitle());
                // The name is shown only when it is present. Visibility is set in both branches
                // because holders are reused across entries.
                if (!TextUtils.isEmpty(item.getName())) {
                    textViewHolder.nameView.setText(item.getName());
                    textViewHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    textViewHolder.nameView.setVisibility(View.GONE);
                }

                // Listeners are recreated on every bind, so the captured i and item always match
                // the row now shown.
                textViewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onEntryClick(i, item);
                    }
                });

                // Copies the text subtitleView shows at click time, which is the entry subtitle
                // set above.
                textViewHolder.dividerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppContainer.getInstance()
                                .getCopyHelper(textViewHolder.itemView.getContext()).copy(textViewHolder.subtitleView.getText().toString());
                    }
                });

                // Gets only the taps that the container and divider do not take with their own
                // listeners.
                textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.startTranslator(textViewHolder.itemView.getContext(),
                                item.getTitle());
                    }
                });
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without attaching; RecyclerView adds the row itself.
        View view = layoutInflater.inflate(LayoutIds.TEXT_ITEM, viewGroup, false);
        return new TextViewHolder(view);
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only looks up views; every listener is set during binding, where the current entry is known.
     */
    class TextViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView subtitleView;
        private LinearLayout containerLayout;
        private final View dividerView;

        TextViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(ViewIds.NAME);
            titleView = itemView.findViewById(ViewIds.TITLE);
            subtitleView = itemView.findViewById(ViewIds.BODY);
            dividerView = itemView.findViewById(ViewIds.DIVIDER);

            containerLayout = itemView.findViewById(ViewIds.CONTAINER);
        }

    }

    public interface OnEntryClickListener {
        void onEntryClick(int position, TextEntry entry);
    }

}
