/*
 * Shows one section's categories as cards, one per entry in the HomeListAdapterData list, and
 * styles each card from the section's DataUI. onCreateViewHolder inflates the layout named by
 * DataUI, and onBindViewHolder fills in the title, image and colours. The row position is stored
 * on the holder at bind time, and a tap uses it to open that category through NavigationUtil.
 * HomeListAdapter creates a new instance of this adapter for each section it binds.
 */
package app.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.ImageUtils;
import app.content.NavigationUtil;
import app.prefs.AppPrefs;

import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.HomeListAdapterData;
import com.landelio.bean.MCQCategoryProperty;

import latest.hindi.english.translator.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HomeListAdapterData data;
    private Activity activity;
    private boolean isDayMode;

    CategoryAdapter(HomeListAdapterData data, Activity activity) {
        this.data = data;
        this.activity = activity;
        isDayMode = AppPrefs.isDayMode(activity);
    }

    @Override
    public int getItemCount() {
        // The category list must be non-null here, because this count is taken without the null
        // check that onBindViewHolder makes.
        return data.getCategoryPropertyList().size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        View backgroundView;
        ColorStateList defaultTitleColors;
        /**
         * Set on every bind and read by onClick, so a tap opens the category of the row most
         * recently bound to this holder.
         */
        int position;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adapter_tv_title);
            // Captured before any bind recolours the title, so cards without a colour entry can
            // restore the layout's original text colours after a recycled holder was painted
            // white.
            defaultTitleColors = titleView.getTextColors();
            imageView = itemView.findViewById(R.id.adapter_iv_image);
            backgroundView = itemView.findViewById(R.id.adapter_ll_holder);
            itemView.setOnClickListener(this);
            ImageUtils.hide(imageView);
        }

        @Override
        public void onClick(View v) {
            // Every element of the list must be a CategoryProperty, or this cast throws.
            CategoryProperty property = (CategoryProperty) data.getCategoryPropertyList().get(position);
            NavigationUtil.openCategory(property, activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        if (holder instanceof CategoryViewHolder) {
            // If the list is null or shorter than the position, nothing is bound and the recycled
            // holder keeps its previous content.
            if (data.getCategoryPropertyList() != null && data.getCategoryPropertyList().size() > listPosition) {
                CategoryViewHolder myHolder = (CategoryViewHolder) holder;
                myHolder.position = listPosition;
                MCQCategoryProperty property = (CategoryProperty) data.getCategoryPropertyList().get(listPosition);
                myHolder.titleView.setText(property.getTitle());
                if (myHolder.imageView != null) {
                    myHolder.imageView.setImageResource(property.getImageResId());
                }
                if (data.getDataUI() != null) {
                    // In colour mode the array holds colours for the card background. In drawable
                    // mode the entries are image resources that replace the category image set
                    // just above. For example, with an array of length 3, positions 0 to 2 use
                    // their own entry and position 4 falls back to the default.
                    if (!data.getDataUI().isCardBackgroundDrawable()) {
                        if (data.getDataUI().getBgArrayResourceCard() != null && data.getDataUI().getBgArrayResourceCard().length > listPosition) {
                            myHolder.backgroundView.setBackgroundColor(data.getDataUI().getBgArrayResourceCard()[listPosition]);
                            // White text stands on the per-position colour; the else branch
                            // restores the captured defaults because the default card keeps its
                            // normal text colours.
                            myHolder.titleView.setTextColor(Color.WHITE);
                        } else {
                            myHolder.backgroundView.setBackgroundColor(data.getDataUI().getBgResourceCardDefault());
                            myHolder.titleView.setTextColor(myHolder.defaultTitleColors);
                        }
                    } else {
                        if (data.getDataUI().getBgArrayResourceCard() != null && data.getDataUI().getBgArrayResourceCard().length > listPosition) {
                            if (myHolder.imageView != null) {
                                myHolder.imageView.setImageResource(data.getDataUI().getBgArrayResourceCard()[listPosition]);
                            }
                        } else {
                            if (myHolder.imageView != null) {
                                myHolder.imageView.setImageResource(data.getDataUI().getBgResourceCardDefault());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // DataUI must be non-null here, since unlike onBindViewHolder this does not check it.
        View listItem = inflater.inflate(data.getDataUI().getLayoutResSubItem(),
                parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(listItem);
        return viewHolder;
    }


}
