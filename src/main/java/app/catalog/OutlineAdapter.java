/*
 * Shows a PDF outline made of pdfium bookmarks as rows that show a title and a one-based page
 * number. In the default mode, a bookmark with children gets its own nested OutlineAdapter in the
 * row's inner RecyclerView, so the tree renders recursively, and every level forwards clicks to
 * the top listener. In expanded mode the list is flat: nested lists are hidden and rows are
 * numbered by position. A tap reports either the row position or the bookmark's page index.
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
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

import core.IdRes;
import core.LayoutRes;

public class OutlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PdfDocument.Bookmark> items;
    private final Response.OnClickListener<Integer> listener;
    /**
     * Starts false. Child adapters are never switched, so nested levels always use the tree mode.
     */
    private boolean expanded = false;

    public OutlineAdapter(List<PdfDocument.Bookmark> items, Response.OnClickListener<Integer> listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * No refresh is triggered here. Rows already bound keep their old mode until they are bound
     * again.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PdfDocument.Bookmark item = items.get(position);

        ((OutlineHolder) holder).titleView.setText(TextUtils.isEmpty(item.getTitle()) ? "Page" : item.getTitle());

        if (expanded) {
            ((OutlineHolder) holder).pageView.setText(position+1 + "");
            ((OutlineHolder) holder).nestedList.setVisibility(View.GONE);
        } else {
            ((OutlineHolder) holder).pageView.setText("" + (item.getPageIdx() + 1L));

            if (item.getChildren()!=null && item.getChildren().size()>0) {
                // A new child adapter is built on every bind. Its clicks pass straight to this
                // adapter's listener, so a tap at any depth reaches the same caller.
                OutlineAdapter outlineAdapter = new OutlineAdapter(item.getChildren(), new Response.OnClickListener<Integer>() {
                    @Override
                    public void onItemClicked(View view, Integer object) {
                        listener.onItemClicked(view, object);
                    }
                });

                ((OutlineHolder) holder).nestedList.setAdapter(outlineAdapter);
                ((OutlineHolder) holder).nestedList.setVisibility(View.VISIBLE);
            } else {
                ((OutlineHolder) holder).nestedList.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.outlineItem, parent , false);

        return new OutlineHolder(itemView);
    }

    /**
     * Narrows the long page index to the Integer that the click listener expects.
     */
    private Integer castToInt (long x) {
        try {
            return (int) x;
        } catch (Exception e) { return 0; }
    }

    private class OutlineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView pageView;
        private final RecyclerView nestedList;

        @Override
        public void onClick(View v) {
            int adapterPos = getAbsoluteAdapterPosition();

            // The position check skips NO_POSITION and stale positions while the list is changing.
            if (items.size() > adapterPos && adapterPos >=0) {
                // expanded lists report the row position, otherwise the bookmark's page index
                listener.onItemClicked(v, expanded ? adapterPos : castToInt(items.get(adapterPos).getPageIdx()));
            }
        }

        private OutlineHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(IdRes.title);
            pageView = itemView.findViewById(IdRes.detail);
            nestedList = itemView.findViewById(IdRes.children);

            itemView.setOnClickListener(this);
        }
    }


}
