/*
 * Binds a list of VDContentData rows on top of NativeAdsListAdapter in two kinds: header rows that
 * show only a title, and video rows. Video rows show title, description, teacher image, section
 * badge, release state and PDF/MCQ markers. getItemViewType marks a row as a header when its model
 * id is -102 and otherwise defers to the base class. Images load through the SDK's Picasso with
 * preImageUrl put in front of each name, so setPreImageUrl should be called before rows bind. Only
 * video rows are clickable; a click reports the row's bound position to OnItemClick.
 */
package com.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.model.VDCategoryData;
import com.video.model.VDContentData;
import com.video.util.SupportUtil;

import java.util.List;

public class VDContentListAdapter extends NativeAdsListAdapter {

    /**
     * getItemViewType returns this for header rows, and onAbstractCreateViewHolder inflates the
     * header layout for it.
     */
    private final int ITEM_TYPE_HEADER = 11;
    /**
     * Put in front of every image name. If it is never set, Java string concatenation yields
     * "null" plus the name, so "t1.png" becomes "nulli1.png"-style text such as "nullt1.png".
     */
    private String preImageUrl;
    /**
     * The same list is handed to the base class. Binding reads rows from it by adapter position.
     */
    private List<VDContentData> list;
    private VDCategoryData vdCategoryData;
    private OnCustomLoadMore onLoadMore;
    private int defColor;
    /**
     * May be null, in which case clicks do nothing.
     */
    private OnItemClick onItemClick;

    public VDContentListAdapter(List<VDContentData> list, VDCategoryData vdCategoryData, OnCustomLoadMore onCustomLoadMore, Activity context, OnItemClick onItemClick) {
        super(context, list, R.layout.vd_small_native_unified_card, onCustomLoadMore);
        this.list = list;
        this.vdCategoryData = vdCategoryData;
        onLoadMore = onCustomLoadMore;
        this.onItemClick = onItemClick;
        defColor = SupportUtil.getColor(R.color.colorPrimary, context);
    }

    public void setPreImageUrl(String preImageUrl) {
        this.preImageUrl = preImageUrl;
    }


    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE_HEADER gets the video row layout.
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vd_adapter_header_text, parent, false);
            return new ViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vd_adapter_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the list size are left unbound.
        if (holder instanceof ViewHolder && list.size() > position) {
            VDContentData data = list.get(position);
            ViewHolder holder1 = (ViewHolder) holder;
            if (data != null) {
                holder1.tvTitle.setText(data.getTitle());
            }
        } else if (holder instanceof VideoViewHolder && list.size() > position) {
            VDContentData data = list.get(position);
            VideoViewHolder holder1 = (VideoViewHolder) holder;
            // Stored on every bind because holders are recycled. The click handler reports this
            // value.
            holder1.position = position;
            if (data != null) {
                ((VideoViewHolder) holder).tvVideoTitle.setText(data.getTitle());

                // An empty description clears the text, so a recycled row does not keep the
                // previous row's text.
                if (!SupportUtil.isEmptyOrNull(data.getSmallDescription()))
                    ((VideoViewHolder) holder).tvDesc.setText(SupportUtil.fromHtml(data.getSmallDescription()));
                else
                    ((VideoViewHolder) holder).tvDesc.setText("");

                // The URL is the prefix plus the name, e.g. prefix "img/" with "t1.png" gives
                // "img/t1.png". Rows without a teacher image show the placeholder.
                if (data.getTeacherData() != null && !SupportUtil.isEmptyOrNull(data.getTeacherData().getImage()))
                    VideoContentSdk.getInstance().getPicasso().load(preImageUrl + data.getTeacherData().getImage()).placeholder(R.drawable.exam_place_holder).into(((VideoViewHolder) holder).ivTeacher);
                else {
                    // Cancelling any pending load stops an earlier request for this recycled view
                    // from replacing the placeholder.
                    VideoContentSdk.getInstance().getPicasso().cancelRequest(((VideoViewHolder) holder).ivTeacher);
                    ((VideoViewHolder) holder).ivTeacher.setImageResource(R.drawable.exam_place_holder);
                }

                // The section image, background colour and name go to SupportUtil, which draws the
                // category badge from them.
                SupportUtil.handleCategoryBadge(((VideoViewHolder) holder).vCatSuperParentHolder, ((VideoViewHolder) holder).ivCatImage, ((VideoViewHolder) holder).vCatParentHolder, preImageUrl, data.getSectionImage(), data.getSectionBgColor(), ((VideoViewHolder) holder).tvCatTitle, data.getSectionName());


                // Released rows show the time string as a status together with the teacher badge.
                // Unreleased rows show the same string inside the release-time holder and hide the
                // badge.
                if (data.isVideoReleased()) {
                    holder1.vHolderReleaseTime.setVisibility(View.GONE);
                    holder1.tvVideoStatus.setText(data.getShownTimeString());
                    holder1.tvVideoStatus.setVisibility(View.VISIBLE);
                    holder1.ivTeacherBadge.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvVideoStatus.setVisibility(View.GONE);
                    holder1.vHolderReleaseTime.setVisibility(View.VISIBLE);
                    holder1.tvVideoTime.setText(data.getShownTimeString());
                    holder1.ivTeacherBadge.setVisibility(View.GONE);
                }
            }

            ((VideoViewHolder) holder).vPdfHolder.setVisibility(SupportUtil.isEmptyOrNull(data.getPdf()) ? View.GONE : View.VISIBLE);
            ((VideoViewHolder) holder).vMCQHolder.setVisibility(data.getTestId() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is null or the position is out of range, the base class decides the view
        // type.
        if (list != null && list.size() > position) {
            // header rows are marked with model id -102
            if (list.get(position).getModelId() == -102) {
                return ITEM_TYPE_HEADER;
            } else {
                return super.getItemViewType(position);
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Looks up its views once per inflation, and makes the whole row clickable.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCatTitle, tvDesc, tvVideoTitle, tvVideoStatus, tvVideoTime;
        ImageView ivTeacher, ivCatImage,ivTeacherBadge;
        View vCatParentHolder, vCatSuperParentHolder, vPdfHolder, vMCQHolder, vHolderReleaseTime;
        /**
         * The position from the last bind, not a live adapter position.
         */
        int position;

        public VideoViewHolder(View itemView) {
            super(itemView);

            vCatSuperParentHolder = itemView.findViewById(R.id.vd_adapter_cv_holder);
            vCatParentHolder = itemView.findViewById(R.id.vd_adapter_ll_holder);
            tvCatTitle = itemView.findViewById(R.id.vd_adapter_tv_title);
            tvDesc = itemView.findViewById(R.id.vd_adapter_tv_desc);
            tvVideoTitle = itemView.findViewById(R.id.vd_adapter_tv_title_video);
            tvVideoStatus = itemView.findViewById(R.id.vd_adapter_tv_video_live);
            tvVideoTime = itemView.findViewById(R.id.vd_adapter_tv_video_live_time);
            ivTeacher = itemView.findViewById(R.id.vd_adapter_iv_teacher);
            ivTeacherBadge = itemView.findViewById(R.id.vd_adapter_iv_teacher_badge);
            ivCatImage = itemView.findViewById(R.id.vd_adapter_iv_main);
            vPdfHolder = itemView.findViewById(R.id.vd_adapter_ll_holder_pdf);
            vMCQHolder = itemView.findViewById(R.id.vd_adapter_ll_holder_mcq);
            vHolderReleaseTime = itemView.findViewById(R.id.vd_adapter_ll_holder_release_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClick != null) onItemClick.onItemClick(position);
        }
    }

    /**
     * Header rows get no click listener, so tapping them does nothing.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.vd_adapter_tv_title);
        }
    }
}
