/*
 * Builds the home screen as a list of sections. Each row shows a title, an optional navigation
 * arrow, and a nested RecyclerView whose cards come from a CategoryItemAdapter. Each section's
 * HomeListAdapterData carries its own layout manager and its choice of page-indicator dots. These
 * are attached to whichever holder is bound to the section and detached again in onViewRecycled.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.HomeListAdapterData;
import com.pelnerex.learning.utils.AppSettings.PrefUtils;
import com.pelnerex.learning.utils.ImageUtils;
import com.pelnerex.learning.utils.PageIndicatorDecoration;

import java.util.List;

import latest.hindi.english.translator.R;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeListAdapterData> items;
    private Activity activity;
    private boolean isSmallScreen;

    public HomeListAdapter(List<HomeListAdapterData> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        isSmallScreen = PrefUtils.isDayMode(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_list_title_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception during binding, including those thrown by bindNestedList, is caught and
        // printed, so one bad section does not stop the others from drawing.
        try {
            if (viewHolder instanceof HeaderViewHolder) {
                if (items != null && items.size() > position) {
                    ((HeaderViewHolder) viewHolder).position = position;
                    // The arrow is shown only when the section's UI settings ask for navigation;
                    // getDataUI() must be non-null for every section.
                    HomeListAdapterData data = items.get(position);
                    ((HeaderViewHolder) viewHolder).titleView.setText(data.getTitle());
                    ((HeaderViewHolder) viewHolder).arrowView.setVisibility(data.getDataUI().isNavigationArrow() ? View.VISIBLE : View.GONE);

                    bindNestedList(((HeaderViewHolder) viewHolder), data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindNestedList(HeaderViewHolder viewHolder, HomeListAdapterData data) throws Exception {
        // A section with a null or empty list leaves the nested list as it was, including any
        // adapter from a previous bind.
        if (viewHolder.nestedList != null && data != null && data.getCategoryPropertyList() != null && data.getCategoryPropertyList().size() > 0) {

            // The layout manager is replaced whenever the holder is bound to a section that uses
            // a different one.
            RecyclerView.LayoutManager layoutManager = data.getDataUI().getLayoutManager();
            // The same instance is not set again. RecyclerView refuses a layout manager that is
            // still attached to another list, which is why onViewRecycled detaches it.
            if (viewHolder.nestedList.getLayoutManager() != layoutManager)
                viewHolder.nestedList.setLayoutManager(layoutManager);

            // The loop runs backwards because each removal shifts later decorations down. Only
            // PageIndicatorDecoration instances are removed, so rebinding never stacks two
            // indicators and other decorations stay in place.
            for (int i = viewHolder.nestedList.getItemDecorationCount() - 1; i >= 0; i--) {
                if (viewHolder.nestedList.getItemDecorationAt(i) instanceof PageIndicatorDecoration)
                    viewHolder.nestedList.removeItemDecorationAt(i);
            }
            if (data.getDataUI().isAddItemDecoratorNavigationDots()) {
                viewHolder.nestedList.addItemDecoration(new PageIndicatorDecoration());
            }

            // A new CategoryItemAdapter is created on every bind, so the nested list always
            // reflects this section's current data.
            viewHolder.nestedList.setAdapter(new CategoryItemAdapter(data, activity));
        }
    }

    @Override
    public int getItemCount() {
        // The items list is read without a null check, so it must be non-null.
        return items.size();
    }

    /**
     * Each section owns one layout manager; a recycled holder gives it back, so that another
     * holder bound to that section can take it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof HeaderViewHolder && ((HeaderViewHolder) holder).nestedList != null) {
            ((HeaderViewHolder) holder).nestedList.setLayoutManager(null);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView nestedList;
        ImageView arrowView;
        View holderView;
        int position;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.adapter_tv_header_title);
            arrowView = view.findViewById(R.id.adapter_iv_navigation_arrow);
            nestedList = view.findViewById(R.id.adapter_tv_recyclerView);
            holderView = view.findViewById(R.id.adapter_ll_holder);
            ImageUtils.clearImages(arrowView);
        }
    }

}
