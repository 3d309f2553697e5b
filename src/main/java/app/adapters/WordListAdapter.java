/*
 * Shows a list of strings as tappable word buttons in a RecyclerView. The style given at
 * construction chooses the look of every row, and a click reports the row's bound position
 * together with that style value to WordClickListener.
 */
package app.adapters;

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

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {

    private List<String> words;
    private Context context;
    private WordClickListener listener;
    /**
     * A value of 1 selects white text on the upper background, and any other value selects black
     * text on the button background. It is also sent as the second argument of each click.
     */
    int style;

    public class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView wordView;
        /**
         * Set on every bind, so a click reports the row's current position.
         */
        int position;
        WordClickListener listener;

        public WordViewHolder(View v, WordClickListener listener) {
            super(v);
            this.listener=listener;
            wordView = v.findViewById(R.id.tv_game_word);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The holder is an inner class, so it reads the adapter's style field at the moment of
            // the click.
            listener.onCustomItemClick(position, style);
        }
    }

    public WordListAdapter(Context context, ArrayList<String> words, WordClickListener listener, int style) {
        this.context = context;
        this.words = words;
        this.listener=listener;
        this.style=style;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sentence_game_list, parent, false);
        WordViewHolder holder = new WordViewHolder(view, listener);
        Log.i("check","check here");
        return holder;
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        holder.position = position;
        holder.wordView.setText(words.get(position));
        Drawable drawable;
        // Both branches set the text color and the background, so a recycled row never keeps the
        // look of its previous binding.
        if(style==1)
        {

            holder.wordView.setTextColor(context.getResources().getColor(R.color.textwhitecolor ));
            drawable =context.getResources().getDrawable(R.drawable.background_check_upper);
             holder.wordView.setBackgroundDrawable(drawable);

        }
        else
        {
            drawable = context.getResources().getDrawable(R.drawable.background_check_button);
            holder.wordView.setBackgroundDrawable(drawable);
            holder.wordView.setTextColor(context.getResources().getColor(R.color.textblackecolor ));
        }

    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public interface WordClickListener{

        void onCustomItemClick(int position, int id);
    }
}
