/*
 * Renders CategoryRecord items as RecyclerView rows from a caller-supplied layout, showing each
 * trimmed name with an icon. The bind step chooses the icon in a fixed order. A letter tile on a
 * color from the palette comes first when useTextIcons is set. Then comes the record's drawable
 * resource when its image URL is null or empty, and otherwise a remote image through the app's
 * Picasso with a placeholder. Taps report the holder's last bound position to
 * OnCategoryListClickListener.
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

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as given to the constructor; getItemCount and onBindViewHolder read it
     * directly.
     */
    private ArrayList<CategoryRecord> categories;
    private adapters.CategoryListAdapter.OnCategoryListClickListener clickListener;
    private int itemLayoutRes;
    private boolean useTextIcons = false;
    /**
     * Letter-tile background colors, indexed by the value from getRandomNum.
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

    public CategoryListAdapter(Context context, ArrayList<CategoryRecord> categories, adapters.CategoryListAdapter.OnCategoryListClickListener clickListener, int itemLayout) {
        this.categories = categories;
        this.clickListener = clickListener;
        this.itemLayoutRes = itemLayout;
    }

    /**
     * Takes the text before the first space and returns its first character, for example "Current
     * Affairs" gives "C". A name that is empty or starts with a space leaves no character at index
     * 0 of the first part.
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
        // Returns 0 through 8 using a fresh Random each time.
        return  r.nextInt(9);
    }

    @Override
    public adapters.CategoryListAdapter.EmptyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout given to the constructor must provide the item_cat_tv, tv_cat_back and
        // item_cat_iv ids that the holder looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new adapters.CategoryListAdapter.CategoryListViewHolder(itemView, clickListener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryListViewHolder) {
            CategoryListViewHolder vh = (CategoryListViewHolder) holder;
            CategoryRecord category = categories.get(position);
            // Saved on the holder so its click handler can report the position from this bind.
            vh.position = position;

            vh.titleView.setText(category.getCategoryName().trim());
            // Only one icon branch runs per bind, and the letter-tile branch also hides the image
            // view and shows the letter view.
            if (useTextIcons) {
                vh.iconView.setVisibility(View.GONE);
                vh.letterView.setVisibility(View.VISIBLE);
                // A new random color is picked on each bind, so the tile color of a position is
                // not stable across rebinding.
                vh.letterView.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                vh.letterView.setText(getFilterString(category.getCategoryName()));
            } else if (NavigationUtil.isNullOrEmpty(category.getImageUrl())) {
                vh.iconView.setImageResource(category.getCategoryImage());
            } else {
                // Loads asynchronously into the icon view and shows the placeholder drawable until
                // the image is ready.
                AppApplication.getInstance().getPicasso()
                        .load(category.getImageUrl())
                        .placeholder(R.drawable.exam_place_holder)
                        .into(vh.iconView);
            }
        }
    }

    static class EmptyListViewHolder extends RecyclerView.ViewHolder {
        public EmptyListViewHolder(View view) {
            super(view);
        }
    }

    class CategoryListViewHolder extends EmptyListViewHolder implements View.OnClickListener {

        TextView titleView, letterView;
        ImageView iconView;
        adapters.CategoryListAdapter.OnCategoryListClickListener clickListener;
        int position;

        public CategoryListViewHolder(View itemView, adapters.CategoryListAdapter.OnCategoryListClickListener listener) {
            super(itemView);
            this.clickListener = listener;

            titleView = (TextView) itemView.findViewById(latest.hindi.english.translator.R.id.item_cat_tv);
            letterView = (TextView) itemView.findViewById(latest.hindi.english.translator.R.id.tv_cat_back);
            iconView = (ImageView) itemView.findViewById(latest.hindi.english.translator.R.id.item_cat_iv);
            itemView.setOnClickListener(this);
            // The icon view starts hidden when the holder is created, before any bind sets its
            // image.
            ImageUtils.hide(iconView);
        }

        @Override
        public void onClick(View view) {
            clickListener.onCustomItemClick(position);
        }
    }

    public interface OnCategoryListClickListener {
        void onCustomItemClick(int position);
    }
}
