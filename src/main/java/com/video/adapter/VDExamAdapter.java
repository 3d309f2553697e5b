/*
 * Lists exam categories on top of NativeAdsListAdapter and highlights the one whose id matches
 * selectedId. Each row shows a title and an HTML description. The matching row gets accent text
 * and the primary rounded background; every other row gets themed gray text and the gray
 * background. setSelectedId only stores the id, so a new selection shows once rows are bound
 * again. A click on a row's holder view reports that row's bound position.
 */
package com.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.video.R;
import com.video.model.VDCategoryData;
import com.video.util.SupportUtil;

import java.util.List;

public class VDExamAdapter extends NativeAdsListAdapter {


    private List<VDCategoryData> list;
    private Activity context;
    /**
     * selectedColor and grayColor are resolved once from resources. selectedId is compared with
     * each row's getId.
     */
    private int selectedColor, grayColor, selectedId;
    private OnItemClick onItemClick;

    public VDExamAdapter(List<VDCategoryData> list, int selectedId, OnCustomLoadMore onCustomLoadMore, Activity context, OnItemClick onItemClick) {
        super(context, list, R.layout.vd_small_native_unified_card, onCustomLoadMore);
        this.list = list;
        this.selectedId = selectedId;
        this.context = context;
        this.onItemClick = onItemClick;
        selectedColor = SupportUtil.getColor(R.color.colorAccent, context);
        grayColor = SupportUtil.getColor(R.color.themeTextColor, context);
    }

    /**
     * Does not refresh the list, so the new highlight appears only when rows are rebound.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vd_adapter_home_exam, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the list size are left unbound.
        if (holder instanceof ViewHolder && list.size() > position) {
            VDCategoryData data = list.get(position);
            ViewHolder holder1 = (ViewHolder) holder;
            holder1.position = position;
            if (data != null) {
                // Empty fields are cleared so a recycled holder does not show the previous row's
                // text.
                if (!SupportUtil.isEmptyOrNull(data.getTitle())) ((ViewHolder) holder).tvTitle.setText(data.getTitle());
                else ((ViewHolder) holder).tvTitle.setText("");
                if (!SupportUtil.isEmptyOrNull(data.getDescription())) ((ViewHolder) holder).tvDesc.setText(SupportUtil.fromHtml(data.getDescription()));
                else ((ViewHolder) holder).tvDesc.setText("");

                // For example, with selectedId 5 only the row whose id is 5 is highlighted. Both
                // branches set colours and background, so a recycled row never keeps an old
                // highlight.
                if (data.getId() == selectedId) {
                    holder1.tvTitle.setTextColor(selectedColor);
                    holder1.tvDesc.setTextColor(selectedColor);
                    holder1.vParent.setBackgroundResource(R.drawable.vd_rounded_corner_primary_only);
                } else {
                    holder1.tvTitle.setTextColor(grayColor);
                    holder1.tvDesc.setTextColor(grayColor);
                    holder1.vParent.setBackgroundResource(R.drawable.video_rounded_corner_gray_only);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle, tvDesc;
        View vParent;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            vParent = itemView.findViewById(R.id.vd_adapter_ll_holder);
            tvTitle = itemView.findViewById(R.id.vd_adapter_tv_title);
            tvDesc = itemView.findViewById(R.id.vd_adapter_tv_desc);
            // Only the holder view is clickable here, not the whole item view.
            vParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position from the last bind; a null listener is ignored.
            if (onItemClick != null) onItemClick.onItemClick(position);
        }
    }
}
