/*
 * RecyclerView adapter that shows search items as tiles inflated from a layout the caller
 * supplies. In normal mode a tile shows its title and an image loaded from the item's URL, or the
 * item's fallback drawable when the URL is empty. In filter mode the image is hidden, and the
 * subtitle shows one letter of the title on a colour picked at random from a fixed palette. Tile
 * clicks report the bound position to TileClickListener.
 */
package ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editorial.AppUtils;
import core.AppContainer;
import core.DrawableIds;
import core.ViewIds;
import model.SearchItem;

import java.util.ArrayList;
import java.util.Random;

public class ColorTileAdapter extends RecyclerView.Adapter<ColorTileAdapter.SimpleViewHolder> {

    private int layoutResId;
    private TileClickListener clickListener;
    private ArrayList<SearchItem> items;
    private boolean filterMode = false;
    private final Typeface typeface;
    private String[] colors = new String[]{
            "#add68a",
            "#64c195",
            "#73bd40",
            "#03a45e",
            "#569834",
            "#00864b",
            "#417729",
            "#006c3b",
            "#7dcf51",
            "#00c26e"
    };

    public ColorTileAdapter(Context context, ArrayList<SearchItem> items, TileClickListener clickListener, int layoutResId) {
        this.items = items;
        this.clickListener = clickListener;
        this.layoutResId = layoutResId;
        typeface = AppContainer.getInstance().getTypeface(context);
    }

    // First letter of the first word
    private String getFilterString(String filterString) {
        // Keeps the text before the first space, then returns its first character. "Green tea"
        // gives "Green" and then "G"; a title with no space uses its own first character.
        if (filterString.contains(" ")) {
            filterString = filterString.split(" ")[0];
        }
        return filterString.charAt(0) + "";
    }

    /**
     * Builds a new Random on each call and returns an index from 0 to 8 into colors, so a tile's
     * colour changes every time it is rebound.
     */
    private int getRandomNum() {
        Random random = new Random();
        return random.nextInt(9);
    }

    /**
     * position is refreshed on every bind so a click reports the row currently shown. Only the
     * title gets the shared typeface.
     */
    class TileViewHolder extends SimpleViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView subtitleView;
        TileClickListener tileClickListener;
        ImageView imageView;
        int position;

        TileViewHolder(View itemView, final TileClickListener tileClickListener) {
            super(itemView);
            this.tileClickListener = tileClickListener;
            titleView = itemView.findViewById(ViewIds.TILE_TITLE);
            subtitleView = itemView.findViewById(ViewIds.TILE_SUBTITLE);
            imageView = itemView.findViewById(ViewIds.TILE_IMAGE);
            itemView.setOnClickListener(this);
            titleView.setTypeface(typeface);
        }

        @Override
        public void onClick(View v) {
            tileClickListener.onCustomItemClick(position);
        }
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int i) {
        if (viewHolder instanceof TileViewHolder) {
            TileViewHolder tileViewHolder = (TileViewHolder) viewHolder;
            SearchItem item = items.get(i);
            tileViewHolder.position = i;
            // The title is trimmed for display, but the filter letter is taken from the untrimmed
            // title.
            tileViewHolder.titleView.setText(item.getTitle().trim());

            if (filterMode) {
                tileViewHolder.imageView.setVisibility(View.GONE);
                tileViewHolder.subtitleView.setVisibility(View.VISIBLE);
                tileViewHolder.subtitleView.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                tileViewHolder.subtitleView.setText(getFilterString(item.getTitle()));
            } else {
                // A null or empty URL uses the item's fallback resource. Otherwise AppContainer's
                // image loader shows the placeholder until the image arrives.
                if (AppUtils.isNullOrEmpty(item.getImageUrl()))
                    tileViewHolder.imageView.setImageResource(item.getFallbackRes());
                else {
                    AppContainer.getInstance().getImageLoader()
                            .load(item.getImageUrl())
                            .placeholder(DrawableIds.PLACEHOLDER)
                            .into(tileViewHolder.imageView);
                }
            }
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent only for layout parameters; RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        return new TileViewHolder(view, clickListener);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface TileClickListener {
        void onCustomItemClick(int position);
    }


}
