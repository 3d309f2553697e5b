/*
 * Shows a list of words as tappable items for a sentence game, styled by the mode given at
 * construction. Each holder records its bound position, and a tap reports that position together
 * with the adapter's mode to the listener.
 */
package com.pelnerex.learning.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

public class SentenceGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> words;
    private OnSentenceClickListener listener;
    /**
     * 1 selects white text on the upper background; any other value selects black text on the
     * button background.
     */
    int mode = 0;


    public class SentenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView wordView;
        OnSentenceClickListener listener;
        /**
         * Refreshed on every bind since holders are reused.
         */
        int position;



        public SentenceViewHolder(View view, OnSentenceClickListener listener) {
            super(view);
            this.listener = listener;
            wordView = view.findViewById(R.id.tv_game_word);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the adapter's mode field at click time.
            listener.onWordClick(position, mode);
        }
    }

    /**
     * The categories list holds the words to show, one per row, in list order.
     */
    public SentenceGameAdapter(Context context, ArrayList<String> categories, OnSentenceClickListener listener, int mode) {
        this.context = context;
        this.words = categories;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public SentenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sentence_game_list, parent, false);
        Log.i("check", "check here");
        return new SentenceViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SentenceViewHolder) holder, position);
    }

    public void bindViewHolder(SentenceViewHolder holder, int position) {

        holder.position = position;
        holder.wordView.setText(words.get(position));
        // Each branch sets both text color and background, so a reused view does not keep a look
        // from an earlier bind.
        if (mode == 1){
            holder.wordView.setTextColor(context.getResources().getColor(R.color.textwhitecolor));
            Drawable bg = context.getResources().getDrawable(R.drawable.background_check_upper);
            holder.wordView.setBackgroundDrawable(bg);
        }else {
            Drawable bg = context.getResources().getDrawable(R.drawable.background_check_button);
            holder.wordView.setBackgroundDrawable(bg);
            holder.wordView.setTextColor(context.getResources().getColor(R.color.textblackecolor));
        }



    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public interface OnSentenceClickListener {
        void onWordClick(int position, int mode);
    }
}
