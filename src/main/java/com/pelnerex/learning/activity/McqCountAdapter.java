/*
 * Supplies a RecyclerView with numbered question cells, one per index below itemCount, each
 * showing its 1-based number, a marker when it is the current question, and a background chosen
 * from the statuses map. Each view holder records the position it was last bound to, and a tap
 * reports that position to the OnPositionClickListener given to the constructor. The statuses map
 * is kept by reference, so entries the caller changes show after the next rebind.
 */
package com.pelnerex.learning.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import latest.hindi.english.translator.R;

public class McqCountAdapter extends RecyclerView.Adapter<McqCountAdapter.CountViewHolder> {

    OnPositionClickListener listener;
    /**
     * 1-based number of the current question; the marker shows on index current - 1, so current 3
     * marks the cell labelled 3.
     */
    int current;
    int itemCount;

    private HashMap<Integer, Integer> statuses;

    public McqCountAdapter(int current, int itemCount, OnPositionClickListener listener, HashMap<Integer, Integer> statuses) {
        this.current = current;
        this.itemCount = itemCount;
        this.listener = listener;

        this.statuses = statuses;
    }

    @Override
    public void onBindViewHolder(CountViewHolder holder, int position) {
        holder.countText.setText(position + 1 + "");
        holder.indicator.setVisibility(position == current - 1 ? View.VISIBLE : View.GONE);
        applyStatusBackground(position, holder.countText);
        holder.position = position;

    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mcq_count, parent, false);
        return new CountViewHolder(v, viewType, listener);
    }

    private void applyStatusBackground(int rank, View mView) {
        // Every bound position needs an entry, because a missing key gives null and unboxing it
        // into int throws.
        int status = statuses.get(rank);
        // Values other than 0, 1 and 2 leave the background as the view already had it, which for
        // a recycled view is the previous row's.
        switch (status) {
            case 0:
                mView.setBackgroundResource(R.drawable.circle_white);
                break;
            case 1:
                mView.setBackgroundResource(com.landelio.R.drawable.circle_green);
                break;
            case 2:
                mView.setBackgroundResource(R.drawable.circle_red);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    class CountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView countText;
        View indicator;
        OnPositionClickListener listener;
        int defaultTextColor;

        public int position;

        public CountViewHolder(View itemView, int type, OnPositionClickListener listener) {
            super(itemView);
            countText = itemView.findViewById(R.id.tv_adp_mcq_count);
            indicator = itemView.findViewById(R.id.v_position);
            this.listener = listener;
            itemView.setOnClickListener(this);
            if (type == 0) {
                defaultTextColor = countText.getCurrentTextColor();
            }
        }

        @Override
        public void onClick(View v) {
            listener.onPositionClick(position);
        }
    }

    public interface OnPositionClickListener {
        public void onPositionClick(int position);
    }
}
