/*
 * Lists EdData groups, each shown as a title row above a nested list of its entries rendered by
 * OTenAdapter. Tapping the title or the icon flips the group's expanded flag on the model and
 * rebinds every row. Expanded groups show a minus icon and a visible nested list; collapsed groups
 * show a plus icon and hide it. The MeaningClickListener is passed unchanged to each nested
 * adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ImageUtils;

import com.pelnerex.learning.model.EdData;

import java.util.List;

import latest.hindi.english.translator.R;

public class DataTypeAdapter extends RecyclerView.Adapter<DataTypeAdapter.DataTypeViewHolder> {
    private List<EdData> items;
    private Context context;
    private OTenAdapter.MeaningClickListener listener;

    public class DataTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView iconView;
        RecyclerView subList;
        int position;

        private DataTypeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_string_type);
            iconView = view.findViewById(R.id.iv_action);
            subList = view.findViewById(R.id.recycler_view);
            // The nested list refuses vertical scrolling, so its rows take their full height
            // inside the outer scrolling list.
            subList.setLayoutManager(new LinearLayoutManager(context) {

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            titleView.setOnClickListener(this);
            iconView.setOnClickListener(this);
            ImageUtils.hide(iconView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_action:
                case R.id.tv_string_type:
                    // The expanded state lives on the EdData item, not the holder, so it survives
                    // recycling; notifyDataSetChanged makes every row pick it up.
                    items.get(position).setOtenView(!items.get(position).isOtenView());
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    public DataTypeAdapter(List<EdData> data, Context context, OTenAdapter.MeaningClickListener listener) {
        items = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DataTypeViewHolder holder, int listPosition) {
        EdData item = items.get(listPosition);
        holder.position = listPosition;
        holder.titleView.setText(item.getTypeString());
        // A fresh nested adapter is built on every bind, from the item's current entries.
        OTenAdapter itemAdapter = new OTenAdapter(item.getOtenData(), context, listener);
        holder.subList.setAdapter(itemAdapter);

        // Visibility is set on every bind because a recycled holder may still show another group's
        // state.
        if (item.isOtenView()) {
            holder.iconView.setImageResource(R.drawable.minus_dict);
            holder.subList.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setImageResource(R.drawable.plus);
            holder.subList.setVisibility(View.GONE);
        }
    }

    @Override
    public DataTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.data_type_item, parent, false);
        DataTypeViewHolder viewHolder = new DataTypeViewHolder(listItem);
        return viewHolder;
    }
}
