/*
 * Shows a list of category records in a RecyclerView, each row inflated from the layout id given
 * to the constructor. Each row shows the trimmed category name as its title, plus either the
 * category's image resource or a colored text label. Binding stores the row position in the
 * holder, and a click on the row hands that position to CategoryClickListener, which must map it
 * back to the same list passed in.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.advance.model.CategoryRecord;

import app.content.ImageUtils;

import java.util.ArrayList;
import java.util.Random;

import latest.hindi.english.translator.R;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.BaseViewHolder> {

    private ArrayList<CategoryRecord> categories;
    private CategoryClickListener listener;
    private int itemLayoutId;
    private boolean useTextLabels = false;
    /**
     * Label background colors in #rrggbb form, parsed with Color.parseColor and picked through a
     * random index.
     */
    private String[] colors = new String[]{
            "#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729",
            "#006c3b", "#7dcf51", "#00c26e"
    };

    public CategoryAdapter2(ArrayList<CategoryRecord> categories, CategoryClickListener listener, int itemLayoutId) {
        this.categories = categories;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;

    }


    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);

        return new CategoryViewHolder(view, listener);
    }

    /**
     * Keeps only the text before the first space, e.g. "Parts of Speech" gives "Parts". A name
     * that begins with a space gives an empty string, because split puts an empty element first.
     */
    private String getFilterString(final String original) {

        if (original.contains(" ")) {

            return original.split(" ")[0];
        }
        return original;
    }

    /**
     * A fresh Random on each call yields a value from 0 to 8 inclusive, used as an index into
     * colors.
     */
    private int getRandomNum() {

        return new Random().nextInt(9);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int p) {

        if (holder instanceof CategoryAdapter2.CategoryViewHolder) {

            final CategoryViewHolder ch = (CategoryViewHolder) holder;
            final CategoryRecord bean = categories.get(p);
            // The holder keeps the bound position so its click handler can report it without
            // asking the adapter.
            ch.position = p;
            ch.titleView.setText(bean.getCategoryName().trim());

            if (useTextLabels) {

                ch.iconView.setVisibility(View.GONE);
                ch.labelView.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                ch.labelView.setText(getFilterString(bean.getCategoryName()));
            } else {

                // A category image of 0 means no image was set, so a fixed drawable is shown
                // instead.
                final int iconResId = bean.getCategoryImage() == 0 ? R.drawable.grammer : bean.getCategoryImage();
                ch.iconView.setImageResource(iconResId);
            }
        }
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    public interface CategoryClickListener {
        void onCustomItemClick(int position);
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Inner holder that turns a click anywhere on the row view into a call to the listener passed
     * in at creation.
     */
    class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView titleView, labelView;
        ImageView iconView;
        CategoryClickListener listener;
        int position;

        CategoryViewHolder(View v, CategoryClickListener listener) {
            super(v);
            this.listener = listener;
            titleView = v.findViewById(R.id.item_cat_tv);
            iconView = v.findViewById(R.id.item_cat_iv);
            v.setOnClickListener(this);

            ImageUtils.hide(iconView);
        }

        @Override
        public void onClick(View v) {
            listener.onCustomItemClick(position);
        }
    }


}
