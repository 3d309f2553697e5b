/*
 * Shows a list of CategoryBean items in rows inflated from a caller-supplied layout, each with a
 * trimmed title and either an image or a colored text label. onCreateViewHolder inflates layoutId
 * and wires every row to the one shared listener. bindViewHolder fills a row and records its
 * adapter position, and the row hands that position back when tapped.
 */
package com.pelnerex.learning.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.CategoryBean;
import com.pelnerex.learning.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Random;

import latest.hindi.english.translator.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, binding hides the image and instead gives colorLabel a random palette background
     * and the first word of the category name.
     */
    private boolean showTextOnly = false;
    private ArrayList<CategoryBean> categories;
    private OnCategoryClickListener listener;
    private int layoutId;

    /**
     * Hex strings parsed with Color.parseColor when a text-only row is bound.
     */
    private String[] colorPalette = new String[]{"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b",
            "#417729", "#006c3b", "#7dcf51", "#00c26e"};

    static class CategoryBaseViewHolder extends RecyclerView.ViewHolder {
        public CategoryBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CategoryViewHolder extends CategoryBaseViewHolder
            implements View.OnClickListener {

        TextView titleView, colorLabel;
        ImageView imageView;
        OnCategoryClickListener listener;
        /**
         * Set on every bind because RecyclerView reuses holders, so onClick reports whichever
         * position this holder was bound to last.
         */
        int position;

        CategoryViewHolder(View view, OnCategoryClickListener listener) {
            super(view);
            this.listener = listener;
            titleView = view.findViewById(R.id.item_cat_tv);
            imageView = view.findViewById(R.id.item_cat_iv);
            view.setOnClickListener(this);
            ImageUtils.clearImages(imageView);
        }

        @Override
        public void onClick(View view) {
            listener.onCategoryClick(position);
        }
    }

    public CategoryAdapter(ArrayList<CategoryBean> categories,
                           OnCategoryClickListener listener, int layoutId) {
        this.categories = categories;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    @Override
    public CategoryBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new CategoryViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryBaseViewHolder) holder, position);
    }

    public void bindViewHolder(CategoryBaseViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            CategoryBean model = categories.get(position);
            viewHolder.position = position;
            // Only the shown title is trimmed; firstWord below receives the untrimmed name.
            viewHolder.titleView.setText(model.getCategoryName().trim());

            if (showTextOnly) {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.colorLabel.setBackgroundColor(Color.parseColor(colorPalette[randomColorIndex()]));
                viewHolder.colorLabel.setText(firstWord(model.getCategoryName()));
            }else {
                // An image id of 0 means the category has no image, so R.drawable.grammer is shown
                // instead.
                int imageRes = (model.getCategoryImage() == 0)?R.drawable.grammer:model.getCategoryImage();
                viewHolder.imageView.setImageResource(imageRes);
            }
        }
    }

    /**
     * Splits on single spaces: "Daily Verbs" gives "Daily", a name without a space is returned
     * whole, and " Verbs" gives an empty string because the leading space produces an empty first
     * element.
     */
    private String firstWord(String text) {
        if (text.contains(" ")){
            return text.split(" ")[0];
        }
        return text;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Creates a new Random on each call; nextInt(9) yields 0 to 8, and a fresh color is picked
     * every time a row is rebound.
     */
    private int randomColorIndex() {
        return new Random().nextInt(9);
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }
}
