/*
 * Lists game levels, each row showing the level title and a lock overlay that is hidden for open
 * levels, and reports the tapped index to a LevelClickListener. onCreateViewHolder and
 * onBindViewHolder delegate to the public createHolder and bindHolder.
 */
package com.pelnerex.learning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.GameLevel;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class LevelsAdapter extends RecyclerView.Adapter {

    /**
     * Static, so all instances share it. Each bind of an open level overwrites it, so it holds the
     * position of the most recently bound open level, which follows bind order rather than list
     * order.
     */
    public static int openLevel;
    private Context context;
    ArrayList<GameLevel> levels;
    private LevelClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to LevelViewHolder holds.
        bindHolder((LevelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LevelsAdapter(Context context, ArrayList<GameLevel> levels, LevelClickListener listener) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }


    public LevelViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.levels_game_list, parent, false);
        LevelViewHolder holder = new LevelViewHolder(v,listener);
        return holder;
    }

    public void bindHolder(LevelViewHolder holder, final int position) {
        // The index is stored for the click handler; levels must contain this position.
        holder.level = position;
        // An is_open value of 1 means unlocked; any other value shows the lock.
        if (levels.get(position).getIs_open() ==  1) {
            holder.lockView.setVisibility(View.GONE);
            openLevel = position;
        } else {
            holder.lockView.setVisibility(View.VISIBLE);
        }
        holder.numberView.setText(levels.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView numberView;
        private LinearLayout lockView;
        private int level;
        private LevelClickListener listener;

        public LevelViewHolder(View itemView, LevelClickListener listener) {
            super(itemView);
            this.listener = listener;
            numberView = itemView.findViewById(R.id.tv_level_number);
            lockView = itemView.findViewById(R.id.ll_leve_lock);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the index last bound, whether or not that level is locked; the listener
            // decides what a tap on a locked level does.
            listener.onLevelClick(level);
        }

    }

    public interface LevelClickListener {
        void onLevelClick(int level);
    }

}
