/*
 * Lists game levels, showing each level's title and covering levels that are not open with a lock
 * overlay. A tap on a row reports its bound position to the LevelClickListener, which the adapter
 * hands to every holder it creates. While binding, the adapter also records the position of open
 * levels in a static field.
 */
package app.adapters;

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

public class GameLevelAdapter extends RecyclerView.Adapter<GameLevelAdapter.GameLevelViewHolder> {
    private Context context;
    ArrayList<GameLevel> levels;
    private LevelClickListener listener;
    /**
     * Static, so it is shared by all instances and outlives this adapter. It holds the position of
     * the last open level that was bound, which depends on bind order: with levels 0 to 2 open and
     * bound in order, it ends at 2.
     */
    public static int selectedPosition = 0;

    public GameLevelAdapter(Context context, ArrayList<GameLevel> levels, LevelClickListener listener) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }

    public class GameLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout lockLayout;
        private TextView numberView;
        private int position;
        private LevelClickListener listener;

        public GameLevelViewHolder(View view, LevelClickListener listener) {
            super(view);
            this.listener = listener;
            numberView = view.findViewById(R.id.tv_level_number);
            lockLayout = view.findViewById(R.id.ll_leve_lock);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the position stored at the last bind, which the listener uses as the index
            // into the levels list.
            listener.onCustomItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(GameLevelViewHolder holder, int position) {
        holder.position = position;
        // An is_open value of exactly 1 means the level is open; any other value shows the lock
        // overlay.
        if (levels.get(position).getIs_open() == 1) {
            holder.lockLayout.setVisibility(View.GONE);
            // Rows bind as they scroll into view, so this tracks the last open row bound, not
            // necessarily the highest open level.
            selectedPosition = position;
        } else {
            holder.lockLayout.setVisibility(View.VISIBLE);
        }
        holder.numberView.setText(levels.get(position).getTitle());
    }

    @Override
    public GameLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.levels_game_list, parent, false);
        GameLevelViewHolder viewHolder = new GameLevelViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public interface LevelClickListener {
        void onCustomItemClick(int position);
    }
}
