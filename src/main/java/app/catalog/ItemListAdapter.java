/*
 * Shows a list of catalogue items in a RecyclerView and sends taps back to the caller.
 * onCreateViewHolder inflates either the compact or the full row layout that ThemeProvider
 * supplies, and onBindViewHolder fills the title, the optional author line, subtitle and note for
 * each position. Each ItemHolder listens on its whole row and on its delete button, and turns a
 * tap into onDeleteClicked or onItemClicked on the shared listener with the item at that position.
 */
package app.catalog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import java.util.List;

import app.pdf.AppDataManager;
import core.IdRes;
import core.StringRes;
import theme.ThemeProvider;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is used directly, not copied, so the caller must notify this adapter after
     * changing it.
     */
    private final List<ContentItem> items;
    private final Response.OnListClickListener<ContentItem> listener;
    private final boolean compact;

    public ItemListAdapter(List<ContentItem> items, boolean compact, Response.OnListClickListener<ContentItem> listener) {
        this.items = items;
        this.compact = compact;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never binds a position against it.
        return items==null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).titleView.setText(items.get(position).getTitle());

        if (!TextUtils.isEmpty(items.get(position).getAuthor())) {
            // The author line uses a format string resource chosen by the theme, filled with the
            // author's name.
            int format = ThemeProvider.get(((ItemHolder)holder).itemView.getContext()).getAuthorFormat();
            ((ItemHolder) holder).pdfView.setText(((ItemHolder)holder).itemView.getContext().getString(format, items.get(position).getAuthor()));
            ((ItemHolder) holder).pdfView.setVisibility(View.VISIBLE);
        } else {
            ((ItemHolder) holder).pdfView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(items.get(position).getSubTitle())) {
            ((ItemHolder) holder).subTitleView.setText(items.get(position).getSubTitle());
            ((ItemHolder) holder).subTitleView.setVisibility(View.VISIBLE);
        } else {
            ((ItemHolder) holder).subTitleView.setVisibility(View.GONE);
        }

        // The note appears only when the app-wide setting is on and getNote, which returns the
        // String pageCount, is not empty. Otherwise the view is hidden, so a recycled row never
        // shows stale text.
        if (AppDataManager.getInstance().isNoteVisible() && !TextUtils.isEmpty(items.get(position).getNote())) {
            ((ItemHolder) holder).pageView.setText(holder.itemView.getContext().getString(StringRes.noteFormat, items.get(position).getNote()));
            ((ItemHolder) holder).pageView.setVisibility(View.VISIBLE);
        } else {
            ((ItemHolder) holder).pageView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The compact flag is fixed at construction and there is one view type, so every row uses
        // the same layout.
        if (compact) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ThemeProvider.get(parent.getContext()).getCompactItemLayout(), parent , false));
        } else {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ThemeProvider.get(parent.getContext()).getItemLayout(), parent , false));
        }

    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleView;
        private TextView subTitleView;
        private TextView pageView;
        private TextView pdfView;

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) while the list is changing, and the bounds
            // check below ignores such taps.
            int adapterPos = getAbsoluteAdapterPosition();

            if (items.size() > adapterPos && adapterPos >=0) {
                // the delete button and the row share this listener
                if (v.getId() == IdRes.delete) {
                    listener.onDeleteClicked(v, adapterPos, items.get(adapterPos));
                } else {
                    listener.onItemClicked(v, items.get(adapterPos));
                }
            }
        }


        private ItemHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(IdRes.title);
            subTitleView = itemView.findViewById(IdRes.subTitle);
            pageView = itemView.findViewById(IdRes.note);
            pdfView = itemView.findViewById(IdRes.detail);

            itemView.setOnClickListener(this);
            // Both theme layouts must contain a view with IdRes.delete, because its listener is
            // set without a null check.
            itemView.findViewById(IdRes.delete).setOnClickListener(this);
        }

    }
}
