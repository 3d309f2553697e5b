/*
 * Builds subject cards for a list that extends NativeAdsListAdapter. The same subject list and a
 * native ad card layout go to the base, and subject rows come from the two onAbstract hooks.
 * Binding colours downloaded subjects and shows their delete button outside selection mode. Mode 3
 * also shows the PDF viewer panel and wires its buttons to open the subject PDF online or offline.
 * Holder clicks go to the delete or item listener with the bound index. setSelectionMode only
 * flips a flag that binding and the mode-3 row click read, so visible rows change after they are
 * rebound.
 */
package com.pelnerex.learning.advance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.LearningUtils;
import com.login.R;

import java.util.ArrayList;

public class SubjectAdapter extends NativeAdsListAdapter
{
    private final CategoryProperty categoryProperty;
    private final int completedColor;
    private Activity activity;
    private int mode;
    private String[] cardColors = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};
    private ArrayList<SubjectModel> subjects;
    private SubjectAdapter.OnDeleteListener deleteListener;
    private SubjectAdapter.OnItemClickListener itemClickListener;
    boolean selectionMode = false;

    public SubjectAdapter(Activity activity, CategoryProperty categoryProperty,
                          ArrayList<SubjectModel> subjects, int mode, SubjectAdapter.OnItemClickListener itemClickListener) {
        // The subject list given to the base is the same object kept in subjects, with the unified
        // native ad card as the ad layout.
        super(activity, subjects, R.layout.ads_native_unified_card, null);
        this.subjects = subjects;
        this.activity = activity;
        this.categoryProperty = categoryProperty;
        this.mode = mode;
        // Resolved once here and reused for every downloaded card.
        completedColor = androidx.core.content.ContextCompat.getColor(activity, latest.hindi.english.translator.R.color.pdf_download_completed);
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * May be left null. The holder checks for null before calling it.
     */
    public void setDeleteListener(SubjectAdapter.OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(latest.hindi.english.translator.R.layout.list_subects_advance, parent, false);
        return new SubjectAdapter.SubjectViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // With a null list nothing is bound, and any holder type other than SubjectViewHolder is
        // left untouched. The index i is used directly as a position in subjects.
        if(subjects!=null && holder instanceof SubjectAdapter.SubjectViewHolder){
            SubjectAdapter.SubjectViewHolder holder1 = (SubjectAdapter.SubjectViewHolder) holder;
            holder1.position = i;
            holder1.titleView.setText(subjects.get(i).getTitle());
            // Downloaded subjects get the completed colour and a delete button that is hidden in
            // selection mode. Other subjects get the theme card colour and never show delete.
            if (subjects.get(i).getisDownloaded()){
                holder1.cardView.setCardBackgroundColor(completedColor);
                if(!selectionMode){
                    holder1.deleteButton.setVisibility(View.VISIBLE);
                }else {
                    holder1.deleteButton.setVisibility(View.GONE);
                }
            }else {
                holder1.cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.themeBackgroundCardColor));
                holder1.deleteButton.setVisibility(View.GONE);
            }
            // Only mode 3 outside selection mode shows the viewer panel and sets these listeners.
            // Each listener captures i as it was at bind time.
            if(mode ==3&&!selectionMode) {
                holder1.pdfViewerButton.setVisibility(View.VISIBLE);
                holder1.onlineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSubject(subjects.get(i), false);
                    }
                });
                holder1.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSubject(subjects.get(i), true);
                    }
                });
                // This replaces the holder's own row click handler. In this mode a row tap opens
                // the subject offline, or goes to toggleSelection, instead of reaching
                // itemClickListener.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectionMode is read when the tap happens, not when the row was bound.
                        if(!selectionMode)
                            openSubject(subjects.get(i), true);
                        else
                            toggleSelection(i);
                    }
                });
            }else {
                holder1.pdfViewerButton.setVisibility(View.GONE);
                holder1.pdfViewerButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * offline is true for the download button and the row tap, and false for the online button.
     */
    private void openSubject(SubjectModel subject,boolean offline){
        LearningUtils.openSubjectPdf(activity,categoryProperty,subject,offline);
    }
    private void toggleSelection(int i) {
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Written on each bind and sent to the delete and item listeners on a click.
         */
        public int position;
        private TextView titleView;
        private final LinearLayout deleteButton;
        private LinearLayout onlineButton,downloadButton,pdfViewerButton;
        private CardView cardView;
        public SubjectViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(latest.hindi.english.translator.R.id.tv_class_text);
            pdfViewerButton = itemView.findViewById(latest.hindi.english.translator.R.id.ll_checkpdfviwer);
            onlineButton = itemView.findViewById(latest.hindi.english.translator.R.id.ll_action_online);
            downloadButton = itemView.findViewById(latest.hindi.english.translator.R.id.ll_action_download);
            deleteButton = itemView.findViewById(latest.hindi.english.translator.R.id.ll_pdf_delete);
            deleteButton.setOnClickListener(this);
            cardView = itemView.findViewById(latest.hindi.english.translator.R.id.cardview1);
            // The row and the delete button share this handler. Mode-3 binding can later replace
            // the row's listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The view id tells the delete button from the rest of the row. Either listener may be
            // null, and then the tap is ignored.
            if (v.getId() == latest.hindi.english.translator.R.id.ll_pdf_delete) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
