/*
 * Shows Meaning entries as tiles in a RecyclerView built from a caller-supplied layout, with the
 * manager's shared typeface on each title. Each tile shows its trimmed word plus an icon. The icon
 * is a drawable resource taken from the item's index when the translation is empty; otherwise it
 * is an image loaded from the translation through the shared Picasso. Clicks report the holder's
 * last bound position to TileClickListener.
 */
package com.jalvera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.AppResources;
import com.jalvera.EditorialManager;
import com.jalvera.model.Meaning;
import com.jalvera.util.AppUtils;

import java.util.ArrayList;
import java.util.Random;

public class TileAdapter extends RecyclerView.Adapter {

    private ArrayList<Meaning> tiles;
    private int layoutRes;
    private final Typeface typeface;
    private TileClickListener tileListener;
    private boolean useTextIcons = false;
    /**
     * Hex color strings, parsed with Color.parseColor when a tile is bound.
     */
    private String[] tileColors = new String[]{"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"};

    public interface TileClickListener {
        void onTileClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createTile, so the cast to TileBaseHolder holds.
        bindTile((TileBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createTile(parent, position);
    }

    class TileViewHolder extends TileBaseHolder implements View.OnClickListener {
        TextView titleView;
        TextView initialView;
        ImageView iconView;
        TileClickListener listener;
        /**
         * Rewritten on each bind so that a click reports the tile's current position.
         */
        int position;

        TileViewHolder(View itemView, TileClickListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = (TextView) itemView.findViewById(AppResources.IdRes.tv_tile_title);
            initialView = (TextView) itemView.findViewById(AppResources.IdRes.tv_tile_initial);
            iconView = (ImageView) itemView.findViewById(AppResources.IdRes.iv_tile_icon);
            itemView.setOnClickListener(this);

            titleView.setTypeface(typeface);
        }

        @Override
        public void onClick(View v) {
            listener.onTileClick(position);
        }
    }

    public TileAdapter(Context context, ArrayList<Meaning> tiles, TileClickListener listener, int layoutRes) {
        this.tiles = tiles;
        this.tileListener = listener;
        this.layoutRes = layoutRes;
        this.typeface = EditorialManager.getInstance().getTypeface(context);
    }

    public TileBaseHolder createTile(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutRes, parent, false);
        return new TileViewHolder(view, tileListener);
    }

    public void bindTile(TileBaseHolder holder, int position) {
        if(holder instanceof TileViewHolder) {
            TileViewHolder tileHolder = (TileViewHolder) holder;
            // Throws if the position is outside the list; getWord must be non-null for the trim.
            Meaning item = this.tiles.get(position);
            tileHolder.position = position;
            tileHolder.titleView.setText(item.getWord().trim());

            if(useTextIcons){
                tileHolder.iconView.setVisibility(View.GONE);
                tileHolder.initialView.setVisibility(View.VISIBLE);
                tileHolder.initialView.setBackgroundColor(Color.parseColor(tileColors[pickRandomColor()]));
                tileHolder.initialView.setText(getInitial(item.getWord()));
            } else {
                // An empty translation means the item's index is used as a drawable resource id;
                // otherwise the translation is loaded as an image URL with the placeholder shown
                // meanwhile.
                if(AppUtils.isEmpty(item.getTranslation())){
                    tileHolder.iconView.setImageResource(item.getIndex());
                } else {
                    EditorialManager.getInstance().getPicasso().load(item.getTranslation())
                            .placeholder(AppResources.DrawableIds.placeholder).into(tileHolder.iconView);
                }
            }
        }
    }

    /**
     * Returns the first character of the first space-separated word; for example, "hello world"
     * gives "h", and an empty title throws StringIndexOutOfBoundsException.
     */
    private String getInitial(String title) {
        String name = title.contains(" ") ? title.split(" ")[0] : title;
        return name.charAt(0)+"";
    }

    @Override
    public int getItemCount() {
        return this.tiles.size();
    }

    static class TileBaseHolder extends RecyclerView.ViewHolder {
        TileBaseHolder(View itemView) {
            super(itemView);
        }
    }

    //picks a random color
    private int pickRandomColor() {
        return new Random().nextInt(9);
    }


}
