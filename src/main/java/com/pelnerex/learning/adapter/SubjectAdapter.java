/*
 * Builds subject rows (title, optional class line, counter, color circle, download state) on top
 * of NativeAdsListAdapter, which is given the same list and an ad card layout at construction.
 * Card color and delete icon depend on whether the subject is downloaded and on selectionMode. Row
 * taps and delete-icon taps go to optional listeners with the bound position. When viewerType is 3
 * outside selection mode, the viewer buttons and the background start
 * AndroidDownloadFileByProgressBarActivity directly with the subject's PDF name and id.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.activity.AndroidDownloadFileByProgressBarActivity;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.ImageUtils;
import com.login.R;

import java.util.ArrayList;
import java.util.Random;

public class SubjectAdapter extends NativeAdsListAdapter {

    private ArrayList<SubjectModel> subjects;
    private Activity activity;
    /**
     * Only the value 3 turns on the direct viewer launch handlers in onAbstractBindViewHolder.
     */
    private int viewerType;
    /**
     * setSelectionMode changes rows only when they are rebound, except the background click
     * handler, which reads it on each tap.
     */
    boolean selectionMode = false;

    //To determine color of item
    private String[] colors = new String[]{"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57",
            "#f6624e", "#e7486b", "#9c4274"};

    /**
     * Resolved once in the constructor and reused for every downloaded row.
     */
    private final int completedColor;

    private OnSubjectClickListener clickListener;
    /**
     * Set through setDeleteListener and may stay null, so onClick checks it before calling.
     */
    private OnSubjectDeleteListener deleteListener;


    public interface OnSubjectClickListener {
        void onSubjectSelected(int position);
    }

    public interface OnSubjectDeleteListener {
        void onDelete(int position);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView counterView, titleView, classNameView;
        private LinearLayout colorCircle, viewerCheckLayout, backgroundLayout;
        private View classDivider;
        private Button advancedButton, basicButton;
        ImageView deleteIcon;
        private CardView card;

        /**
         * Index into subjects, set on each bind and reported by onClick.
         */
        public int position;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            counterView = itemView.findViewById(latest.hindi.english.translator.R.id.tv_class_circle_text);
            titleView = itemView.findViewById(latest.hindi.english.translator.R.id.tv_class_text);
            classDivider = itemView.findViewById(latest.hindi.english.translator.R.id.v_class_name);
            classNameView = itemView.findViewById(latest.hindi.english.translator.R.id.tv_class_name);
            colorCircle = itemView.findViewById(latest.hindi.english.translator.R.id.ll_circle_color);
            viewerCheckLayout = itemView.findViewById(latest.hindi.english.translator.R.id.ll_checkpdfviwer);
            backgroundLayout = itemView.findViewById(latest.hindi.english.translator.R.id.ll_background);
            advancedButton = itemView.findViewById(latest.hindi.english.translator.R.id.btn_advancedviewer);
            basicButton = itemView.findViewById(latest.hindi.english.translator.R.id.btn_basicviewer);
            deleteIcon = itemView.findViewById(latest.hindi.english.translator.R.id.iv_delete_pdf);
            // The delete icon and the whole row share this onClick, which tells them apart by view
            // id.
            deleteIcon.setOnClickListener(this);
            card = itemView.findViewById(latest.hindi.english.translator.R.id.cardview1);
            itemView.setOnClickListener(this);

            ImageUtils.clearImages(deleteIcon);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == latest.hindi.english.translator.R.id.iv_delete_pdf){
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }else {
                if (clickListener != null) {
                    clickListener.onSubjectSelected(position);
                }
            }
        }
    }

    public SubjectAdapter(Activity activity, ArrayList<SubjectModel> subjects, int viewerType, OnSubjectClickListener clickListener) {
        // The same list is handed to the base adapter together with the ad card layout; the last
        // argument is null.
        super(activity, subjects, R.layout.ads_native_unified_card, null);
        this.subjects = subjects;
        this.activity = activity;
        this.viewerType = viewerType;
        this.clickListener = clickListener;
        completedColor = ContextCompat.getColor(activity, latest.hindi.english.translator.R.color.pdf_download_completed);
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public void setDeleteListener(OnSubjectDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext()).inflate(latest.hindi.english.translator.R.layout.list_subects, parent, false);

        return new SubjectViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null list or a holder of another type leaves the holder untouched.
        if (subjects == null || !(holder instanceof SubjectViewHolder)) {
            return;
        }
        SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
        viewHolder.position = position;

        // A null counter leaves the counter text set by an earlier bind of this holder unchanged.
        if (subjects.get(position).getCounter() != null) {
            viewHolder.counterView.setText("" + subjects.get(position).getCounter());
        }
        viewHolder.titleView.setText(subjects.get(position).getTitle());

        // An empty class name hides both the name and its divider; otherwise the line reads class,
        // " . ", subject, e.g. "10 . Physics".
        if (subjects.get(position).getClassName().equalsIgnoreCase("")) {
            viewHolder.classNameView.setVisibility(View.GONE);
            viewHolder.classDivider.setVisibility(View.GONE);
        } else {
            viewHolder.classNameView.setVisibility(View.VISIBLE);
            viewHolder.classDivider.setVisibility(View.VISIBLE);
            viewHolder.classNameView.setText(subjects.get(position).getClassName() + " . " + subjects.get(position).getSubjectName());
        }

        // mutate gives this view its own drawable state, so recoloring one circle does not recolor
        // others sharing the same background; the cast requires that background to be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) viewHolder.colorCircle.getBackground().mutate();
        // randomColorIndex returns 0 to 6, so the color comes from the first seven of the eight
        // entries and changes on every bind.
        drawable.setColor(Color.parseColor(colors[randomColorIndex()]));

        // Downloaded rows get completedColor and show the delete icon only outside selection mode;
        // other rows reset the theme color and hide the icon, which clears what a recycled holder
        // showed before.
        if (subjects.get(position).getisDownloaded()) {
            viewHolder.card.setCardBackgroundColor(completedColor);
            if (!selectionMode) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.card.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.themeBackgroundCardColor));
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        // viewerCheckLayout is hidden in both branches; only this branch attaches the three launch
        // handlers.
        if (viewerType == 3 && !selectionMode) {
            viewHolder.viewerCheckLayout.setVisibility(View.GONE);
            // Each handler reads subjects with the position captured at bind time, and passes the
            // PDF name, book id, and an isadvanced flag, true here.
            viewHolder.advancedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AndroidDownloadFileByProgressBarActivity.class);
                    intent.putExtra("imagename", subjects.get(position).getPdf());
                    intent.putExtra("bookid", subjects.get(position).getId());
                    intent.putExtra("isadvanced", true);
                    activity.startActivity(intent);
                }
            });
            // Same launch as the advanced button, but with isadvanced set to false.
            viewHolder.basicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AndroidDownloadFileByProgressBarActivity.class);
                    intent.putExtra("imagename", subjects.get(position).getPdf());
                    intent.putExtra("bookid", subjects.get(position).getId());
                    intent.putExtra("isadvanced", false);
                    activity.startActivity(intent);
                }
            });
            viewHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked at tap time because selection mode may have been switched on after
                    // this row was bound.
                    if (!selectionMode) {
                        Intent intent = new Intent(activity, AndroidDownloadFileByProgressBarActivity.class);
                        intent.putExtra("imagename", subjects.get(position).getPdf());
                        intent.putExtra("bookid", subjects.get(position).getId());
                        intent.putExtra("isadvanced", true);
                        activity.startActivity(intent);
                    } else {
                        toggleSelection(position);
                    }
                }
            });
        } else {
            viewHolder.viewerCheckLayout.setVisibility(View.GONE);
            viewHolder.viewerCheckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * nextInt(7) yields an index from 0 to 6, with a new Random on each call.
     */
    private int randomColorIndex() {
        return new Random().nextInt(7);
    }

    // Selection handling does nothing yet.
    private void toggleSelection(int position) {
    }
}
