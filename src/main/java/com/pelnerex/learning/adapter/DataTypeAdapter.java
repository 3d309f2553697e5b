/*
 * Shows a list of sections, each holding a header and a nested list of entries that can be
 * collapsed. Tapping the header text or its icon flips the section's isOtenView flag on the shared
 * EdData item, then redraws the whole list. Each bind sets the plus or minus icon from that flag
 * and shows or hides the nested list. Each bind also gives the nested list a fresh OTenAdapter
 * that shares the same MeaningClickListener.
 */
package com.pelnerex.learning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.EdData;
import com.pelnerex.learning.utils.ImageUtils;

import java.util.List;

import latest.hindi.english.translator.R;

public class DataTypeAdapter extends RecyclerView.Adapter<DataTypeAdapter.DataTypeViewHolder> {

    private List<EdData> items;
    private Context context;
    private OTenAdapter.MeaningClickListener listener;

    public DataTypeAdapter(List<EdData> items, Context context, OTenAdapter.MeaningClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public class DataTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView typeText;
        ImageView toggleIcon;
        RecyclerView itemsList;
        /**
         * Set on every bind so the click handler knows which item to toggle. The holder itself is
         * reused across rows.
         */
        int position;

        private DataTypeViewHolder(View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.tv_string_type);
            toggleIcon = itemView.findViewById(R.id.iv_action);
            itemsList = itemView.findViewById(R.id.recycler_view);

            // The nested list cannot scroll vertically, so it is shown at full height and scrolls
            // with the outer list.
            itemsList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            typeText.setOnClickListener(this);
            toggleIcon.setOnClickListener(this);

            ImageUtils.clearImages(toggleIcon);

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_action:
                case R.id.tv_string_type:
                    // Flips the expanded state kept in the data item, so the state survives holder
                    // reuse. notifyDataSetChanged then rebinds every row, which updates the icon
                    // and visibility.
                    items.get(position).setOtenView(!items.get(position).isOtenView());
                    notifyDataSetChanged();
                    break;

            }

        }
    }


    @NonNull
    @Override
    public DataTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.data_type_item, parent, false);

        return new DataTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataTypeViewHolder holder, int position) {

        EdData item = items.get(position);
        holder.position = position;
        holder.typeText.setText(item.getTypeString());

        // A new nested adapter is built on every bind, even while the section is collapsed.
        holder.itemsList.setAdapter(new OTenAdapter(item.getOtenData(), context, listener));

        // Expanded sections show the minus icon and the nested list. Collapsed sections show the
        // plus icon and set the list to GONE, so it takes no space.
        if (item.isOtenView()) {
            holder.toggleIcon.setImageResource(R.drawable.minus_dict);

            holder.itemsList.setVisibility(View.VISIBLE);

        } else {
            holder.toggleIcon.setImageResource(R.drawable.plus);
            holder.itemsList.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
