/*
 * Shows the home screen as a vertical list of sections, each with a header title, an optional
 * navigation arrow and a nested RecyclerView of category cards. The section data and its DataUI
 * decide the arrow and the nested list's layout manager, dot decoration and CategoryAdapter, which
 * bindNestedList applies on every bind. onViewRecycled detaches the layout manager so that another
 * holder can reuse it. Exceptions during a bind are caught and printed.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.ImageUtils;
import app.content.LineIndicatorDecoration;
import app.prefs.AppPrefs;

import com.pelnerex.learning.model.HomeListAdapterData;

import java.util.List;

import latest.hindi.english.translator.R;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeListAdapterData> items;
    private Activity activity;
    private boolean isDayMode;

    public HomeListAdapter(List<HomeListAdapterData> data, Activity activity) {
        items = data;
        this.activity = activity;
        isDayMode = AppPrefs.isDayMode(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each section owns one layout manager; a recycled holder gives it back, so that another
     * holder bound to that section can take it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof HomeListViewHolder && ((HomeListViewHolder) holder).recyclerView != null) {
            ((HomeListViewHolder) holder).recyclerView.setLayoutManager(null);
        }
    }

    class HomeListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View holderView;
        ImageView arrowView;
        RecyclerView recyclerView;
        int position;

        public HomeListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adapter_tv_header_title);
            arrowView = itemView.findViewById(R.id.adapter_iv_navigation_arrow);
            recyclerView = itemView.findViewById(R.id.adapter_tv_recyclerView);
            holderView = itemView.findViewById(R.id.adapter_ll_holder);
            ImageUtils.hide(arrowView);
        }
    }

    /**
     * Binds only when the section has at least one category. Otherwise the nested list is
     * cleared. A null DataUI throws, and the caller catches it.
     */
    private void bindNestedList(HomeListViewHolder holder, HomeListAdapterData dataContainer) throws Exception {
        if (holder.recyclerView != null && dataContainer != null && dataContainer.getCategoryPropertyList() != null
                && dataContainer.getCategoryPropertyList().size() > 0) {

            // The layout manager is set on every bind, because a recycled RecyclerView keeps
            // the manager of the previous section.
            holder.recyclerView.setLayoutManager(dataContainer.getDataUI().getLayoutManager());

            // Added once per RecyclerView: decorations add up on every rebind of the holder.
            if (dataContainer.getDataUI().isAddItemDecoratorNavigationDots() && holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration(new LineIndicatorDecoration());
            } else if (!dataContainer.getDataUI().isAddItemDecoratorNavigationDots()) {
                // Removes every decoration when the section does not want dots, so a holder
                // recycled from a dotted section loses them.
                while (holder.recyclerView.getItemDecorationCount() > 0) {
                    holder.recyclerView.removeItemDecorationAt(0);
                }
            }
            // Each bind builds a new CategoryAdapter, which reads the day mode preference when it
            // is constructed.
            holder.recyclerView.setAdapter(new CategoryAdapter(dataContainer, activity));
        } else if (holder.recyclerView != null) {
            // Clears the adapter so a recycled holder does not show the previous section's
            // categories.
            holder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        try {
            if (holder instanceof HomeListViewHolder) {
                // Out-of-range positions are skipped, leaving the holder as it was.
                if (items != null && items.size() > listPosition) {
                    HomeListViewHolder myHolder = (HomeListViewHolder) holder;
                    myHolder.position = listPosition;
                    HomeListAdapterData item = items.get(listPosition);

                    myHolder.titleView.setText(item.getTitle());

                    // A null DataUI throws here. The catch below then leaves the row with the new
                    // title but with the arrow and nested list from its previous bind.
                    boolean isNavigationArrow = item.getDataUI().isNavigationArrow();
                    myHolder.arrowView.setVisibility(isNavigationArrow ? View.VISIBLE : View.GONE);

                    bindNestedList(myHolder, item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.adapter_home_list_title_list, parent, false);
        HomeListViewHolder viewHolder = new HomeListViewHolder(listItem);
        return viewHolder;
    }
}
