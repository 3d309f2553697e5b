/*
 * Lists SubjectInfo items as notification rows and reports row taps and delete-icon taps to one
 * listener. Each row shows the item's name, its link text in the date field, and an indicator
 * whose colour depends on the item's active flag. onBindViewHolder stores the bound index in the
 * holder. The holder's single click handler tells the two click sources apart by view id.
 */
package com.pelnerex.learning.advance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.model.SubjectInfo;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.List;

import latest.hindi.english.translator.R;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SubjectInfo> items;
    private OnNotificationActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NotificationAdapter(List<SubjectInfo> items, OnNotificationActionListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    /**
     * viewType is unused, and every row inflates the same layout without attaching it, since
     * RecyclerView adds it.
     */
    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_notification_list, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int i) {
        if(holder1 instanceof  NotificationViewHolder){
            NotificationViewHolder holder = (NotificationViewHolder) holder1;
            holder.position = i;
            SubjectInfo item = items.get(i);
            // A null entry is skipped, so the row's views keep whatever they last showed.
            if (item != null) {
                holder.titleView.setText(item.getName());
                // The item's link string is the text placed in the date view.
                holder.dateView.setText(item.getLink());
                // The active flag picks one of two colour resources, which are resolved through
                // the application instance rather than the parent's context.
                holder.indicatorView.setBackgroundColor(LearningUtils.getColor(item.isActive() ?
                        R.color.green_mcq_paid : R.color.wrong_red, AppApplication.getInstance2()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, dateView;
        View indicatorView;
        int position;

        @Override
        public void onClick(View v) {
            // delete is true only for taps on the delete icon. A tap elsewhere on the row passes
            // false with the same index.
            listener.onNotificationAction(position, v.getId() == R.id.adp_iv_delete);
        }

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            indicatorView = itemView.findViewById(R.id.adp_v_indicator);
            // The icon and the whole row share this handler. Because the icon consumes its own
            // taps, they do not also fire the row click.
            itemView.findViewById(R.id.adp_iv_delete).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    public interface OnNotificationActionListener {
        void onNotificationAction(int position, boolean delete);
    }
}
