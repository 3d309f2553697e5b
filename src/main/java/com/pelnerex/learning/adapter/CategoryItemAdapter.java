/*
 * Shows one home-screen section's CategoryProperty list as cards in a nested RecyclerView, and
 * opens the tapped item through LearningUtils.openCategoryProperty. The section's
 * HomeListAdapterData supplies both the list and its UI settings: the card layout, whether a card
 * gets a background color or a drawable, and a per-position resource array with a default
 * fallback. Each holder records the position it was last bound to, so the click handler reads the
 * item from the same list the bind step used.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.HomeListAdapterData;
import com.pelnerex.learning.utils.prefs.PrefUtils;
import com.pelnerex.learning.utils.ImageUtils;
import com.pelnerex.learning.utils.LearningUtils;

import latest.hindi.english.translator.R;

class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HomeListAdapterData data;
    private Activity activity;
    private boolean isDark;

    CategoryItemAdapter(HomeListAdapterData data, Activity activity) {
        this.data = data;
        this.activity = activity;
        isDark = PrefUtils.isDayMode(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card layout comes from the section's UI settings, so each section can use its own
        // card shape; getDataUI() must be non-null here, although onBindViewHolder checks it.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(data.getDataUI().getLayoutResSubItem(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // If the list is null or shorter than the position, nothing is bound and a recycled holder
        // keeps its previous content.
        if (viewHolder instanceof CategoryViewHolder && data.getCategoryPropertyList() != null && data.getCategoryPropertyList().size() > position) {
            ((CategoryViewHolder) viewHolder).position = position;
            // Each element is cast, so the list may contain only CategoryProperty objects or a
            // ClassCastException is thrown here.
            CategoryProperty item = (CategoryProperty) data.getCategoryPropertyList().get(position);
            ((CategoryViewHolder) viewHolder).titleView.setText(item.getTitle());

            // The image view is optional; layouts without adapter_iv_image bind only the title and
            // the background.
            if (((CategoryViewHolder) viewHolder).imageView != null)
                ((CategoryViewHolder) viewHolder).imageView.setImageResource(item.getImageResId());

            if (data.getDataUI() != null) {

                // In color mode the array is indexed by position. With three colors, cards 0 to 2
                // get their own color and white titles. Card 3 onward gets the default color and
                // the title colors saved when the holder was created, which undoes white text left
                // by an earlier bind.
                if (!data.getDataUI().isCardBackgroundDrawable()) {

                    // setting color to the background
                    if (data.getDataUI().getBgArrayResourceCard() != null && data.getDataUI().getBgArrayResourceCard().length > position) {
                        ((CategoryViewHolder) viewHolder).background.setBackgroundColor(data.getDataUI().getBgArrayResourceCard()[position]);
                        ((CategoryViewHolder) viewHolder).titleView.setTextColor(Color.WHITE);
                    } else {
                        ((CategoryViewHolder) viewHolder).background.setBackgroundColor(data.getDataUI().getBgResourceCardDefault());
                        ((CategoryViewHolder) viewHolder).titleView.setTextColor(((CategoryViewHolder) viewHolder).defaultTitleColors);
                    }

                } else { // setting drawable

                    {

                        // Drawable mode reads the same array as drawable ids and sets them on the
                        // image view, which replaces the item image set above; positions past the
                        // end of the array get the default resource.
                        if (data.getDataUI().getBgArrayResourceCard() != null && data.getDataUI().getBgArrayResourceCard().length > position) {

                            if (((CategoryViewHolder) viewHolder).imageView != null)
                                ((CategoryViewHolder) viewHolder).imageView.setImageResource(data.getDataUI().getBgArrayResourceCard()[position]);
                        } else {
                            if (((CategoryViewHolder) viewHolder).imageView != null)
                                ((CategoryViewHolder) viewHolder).imageView.setImageResource(data.getDataUI().getBgResourceCardDefault());
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so a section must always carry a non-null list.
        return data.getCategoryPropertyList().size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        int position;
        View background;
        ColorStateList defaultTitleColors;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.adapter_tv_title);
            // The title's original colors are captured before any bind changes them, so color mode
            // can restore them for positions past the end of the color array.
            defaultTitleColors = titleView.getTextColors();
            imageView = view.findViewById(R.id.adapter_iv_image);
            background = view.findViewById(R.id.adapter_ll_holder);
            view.setOnClickListener(this);
            ImageUtils.clearImages(imageView);
        }

        @Override
        public void onClick(View v) {
            // Uses the position stored at bind time, so the item opened is the one last bound to
            // this holder.
            LearningUtils.openCategoryProperty((CategoryProperty) data.getCategoryPropertyList().get(position), activity);
        }
    }
}
