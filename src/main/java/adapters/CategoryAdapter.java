/*
 * Shows a list of CategoryRecord items as RecyclerView rows inflated from a layout the caller
 * chooses, each with the trimmed category name and an icon. When useTextIcons is set, the icon is
 * a colored letter tile. Otherwise it is a drawable resource when the record has no image URL, or
 * an image loaded through the app's Picasso instance. Each holder keeps the position from its last
 * bind and passes it to OnCategoryClickListener on tap.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.AppApplication;
import com.landelio.R;

import app.content.ImageUtils;
import app.content.NavigationUtil;

import java.util.ArrayList;
import java.util.Random;

import com.pelnerex.learning.advance.model.CategoryRecord;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; item count and binding read it directly.
     */
    private ArrayList<CategoryRecord> categories;
    private OnCategoryClickListener clickListener;
    private int itemLayoutRes;
    private boolean useTextIcons = false;
    /**
     * Background colors for letter tiles; getRandomNum supplies the index into this array.
     */
    private String []colors = { "#add68a",
            "#64c195",
            "#73bd40",
            "#03a45e",
            "#569834",
            "#00864b",
            "#417729",
            "#006c3b",
            "#7dcf51",
            "#00c26e" };

    public CategoryAdapter(Context context, ArrayList<CategoryRecord> categories, OnCategoryClickListener clickListener, int itemLayout) {
        this.categories = categories;
        this.clickListener = clickListener;
        this.itemLayoutRes = itemLayout;
    }

    /**
     * Returns the first character of the first space-separated word, so "General Science" gives
     * "G". The name must be non-empty and must not start with a space, because an empty first word
     * has no character at index 0.
     */
    private String getFilterString(String categoryName) {
        String firstString;
        if (categoryName.contains(" ")) {
            String[] strArr = categoryName.split(" ");
            firstString = strArr[0];
        } else {
            firstString = categoryName;
        }
        return (firstString.charAt(0)) + "";
    }

    private int getRandomNum() {
        Random r = new Random();
        // nextInt(9) yields a value from 0 to 8, and a new Random is made on each call.
        return  r.nextInt(9);
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain item_cat_tv, tv_cat_back and item_cat_iv, which the
        // holder looks up by id.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new CategoryViewHolder(itemView, clickListener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            CategoryRecord category = categories.get(position);
            // Stored so that a later click reports the position from this bind.
            vh.position = position;

            vh.titleView.setText(category.getCategoryName().trim());
            if (useTextIcons) {
                vh.iconView.setVisibility(View.GONE);
                vh.letterView.setVisibility(View.VISIBLE);
                // A color is drawn again on every bind, so a row that is rebound may change color.
                vh.letterView.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                vh.letterView.setText(getFilterString(category.getCategoryName()));
            } else if (NavigationUtil.isNullOrEmpty(category.getImageUrl())) {
                vh.iconView.setImageResource(category.getCategoryImage());
            } else {
                // The remote icon loads asynchronously, and the placeholder drawable shows until
                // the image arrives.
                AppApplication.getInstance().getPicasso()
                        .load(category.getImageUrl())
                        .placeholder(R.drawable.exam_place_holder)
                        .into(vh.iconView);
            }
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    class CategoryViewHolder extends EmptyViewHolder implements View.OnClickListener {

        TextView titleView, letterView;
        ImageView iconView;
        OnCategoryClickListener clickListener;
        int position;

        public CategoryViewHolder(View itemView, OnCategoryClickListener listener) {
            super(itemView);
            this.clickListener = listener;

            titleView = (TextView) itemView.findViewById(latest.hindi.english.translator.R.id.item_cat_tv);
            letterView = (TextView) itemView.findViewById(latest.hindi.english.translator.R.id.tv_cat_back);
            iconView = (ImageView) itemView.findViewById(latest.hindi.english.translator.R.id.item_cat_iv);
            itemView.setOnClickListener(this);
            // The icon view is hidden once at creation; the resource and Picasso branches set its
            // image without changing its visibility.
            ImageUtils.hide(iconView);
        }

        @Override
        public void onClick(View view) {
            clickListener.onCustomItemClick(position);
        }
    }

    public interface OnCategoryClickListener {
        void onCustomItemClick(int position);
    }
}
