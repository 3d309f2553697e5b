/*
 * Shows category records as grid cells, each with a trimmed name and an image, and reports taps
 * back by list index. RecyclerView's create and bind callbacks forward to createHolder and
 * bindHolder. createHolder hands the adapter's listener to each holder, and bindHolder writes the
 * bound index into the holder so its click handler can pass it on. The list is kept by reference,
 * so the item count and binding read whatever it holds at call time.
 */
package com.pelnerex.learning.advance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.utils.ImageUtils;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class CategoryGridAdapter extends RecyclerView.Adapter {

    private ArrayList<CategoryRecord> categories;
    private OnCategoryClickListener listener;
    private String[] colors = {"#add68a", "#64c195", "#73bd40", "#03a45e",
            "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever builds CategoryViewHolder, which extends
        // BaseViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CategoryGridAdapter(ArrayList<CategoryRecord> categories, OnCategoryClickListener listener) {
        super();
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * viewType is ignored, so every cell uses one layout. Inflating with attachToRoot false leaves
     * adding the view to RecyclerView.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image_text, parent, false);
        return new CategoryViewHolder(view, listener);
    }

    public void bindHolder(BaseViewHolder holder1, int i) {
        if(holder1 instanceof CategoryViewHolder) {
            CategoryViewHolder holder = (CategoryViewHolder) holder1;
            CategoryRecord category = categories.get(i);
            // Recycled holders are rebound to new indexes, so the click handler reports whichever
            // index was bound last.
            holder.position = i;
            // A null category name throws NullPointerException at trim().
            holder.nameView.setText(category.getCategoryName().trim());
            // A non-empty image URL wins and is loaded with a placeholder. A nonzero resource id
            // is the fallback. With neither, the image view is cleared.
            if (!LearningUtils.isEmptyString(category.getImageUrl())) {
                AppApplication.getInstance().getPicasso().load(category.getImageUrl())
                        .placeholder(R.drawable.ic_study_placeholder)
                        .into(holder.imageView);
            } else {
                // Cancelling first stops a URL load still pending from this view's previous
                // binding from landing later over the resource image.
                AppApplication.getInstance().getPicasso().cancelRequest(holder.imageView);
                if (category.getCategoryImage() != 0) holder.imageView.setImageResource(category.getCategoryImage());
                else holder.imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Keeps its own reference to the listener and the bound index, so a click needs nothing from
     * the adapter.
     */
    class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView imageView;
        OnCategoryClickListener listener;
        int position;

        CategoryViewHolder(View itemView, OnCategoryClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = itemView.findViewById(R.id.item_cat_tv);
            imageView = itemView.findViewById(R.id.item_cat_iv);
            itemView.setOnClickListener(this);
            ImageUtils.clearImages(imageView);
        }

        @Override
        public void onClick(View v) {
            // Sends the index stored by the most recent bindHolder call.
            listener.onCategoryClick(position);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }
    /**
     * Common holder type that bindHolder checks with instanceof before casting to the concrete
     * cell holder.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder
    {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
