/*
 * Draws category tiles on top of NativeAdsListAdapter, each with a coloured background, a title
 * and an optional image. The first constructor uses vd_adapter_header with a rectangular colour
 * fill. The second takes any layout and paints an oval ShapeDrawable instead. The tile colour
 * comes from the row's bgColor string, falling back to selectedColor when that string is empty or
 * cannot be parsed. The image comes from preImageUrl plus the row image or defImage, then from a
 * drawable resource id, and is hidden when neither applies.
 */
package com.video.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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
import com.video.util.SupportUtil;

import java.util.List;

public class VDHeaderAdapter extends NativeAdsListAdapter {

    private List<VDCategoryData> list;
    private String preImageUrl;
    private String defImage;
    /**
     * selectedColor is the fallback tile colour and resId is the layout inflated for every row.
     */
    private int selectedColor, selectedId, resId;
    /**
     * Set to true only by the second constructor, which switches tiles from a rectangular fill to
     * an oval.
     */
    private boolean isBackgroundCircle = false;
    private OnItemClick onItemClick;

    public VDHeaderAdapter(List<VDCategoryData> list, int selectedId, OnCustomLoadMore onCustomLoadMore, Activity context, OnItemClick onItemClick) {
        super(context, list, R.layout.vd_small_native_unified_card, onCustomLoadMore);
        this.list = list;
        this.selectedId = selectedId;
        this.onItemClick = onItemClick;
        selectedColor = SupportUtil.getColor(R.color.colorPrimary, context);
        // The first constructor always uses the default header layout.
        resId = R.layout.vd_adapter_header;
    }

    public VDHeaderAdapter(List<VDCategoryData> list, int selectedId, OnCustomLoadMore onCustomLoadMore, Activity context, OnItemClick onItemClick, int resId) {
        super(context, list, R.layout.vd_small_native_unified_card, onCustomLoadMore);
        this.list = list;
        this.selectedId = selectedId;
        this.onItemClick = onItemClick;
        selectedColor = SupportUtil.getColor(R.color.colorPrimary, context);
        this.resId = resId;
        this.isBackgroundCircle = true;
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Used in place of the row's image when that image is empty.
     */
    public void setDefImage(String defImage) {
        this.defImage = defImage;
    }

    public void setPreImageUrl(String preImageUrl) {
        this.preImageUrl = preImageUrl;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder && list.size() > position) {
            VDCategoryData data = list.get(position);
            ViewHolder holder1 = (ViewHolder) holder;
            holder1.position = position;
            if (data != null) {
                if (!SupportUtil.isEmptyOrNull(data.getTitle())) ((ViewHolder) holder).tvTitle.setText(data.getTitle());
                else ((ViewHolder) holder).tvTitle.setText("");

                // Zero stands for "no colour". Because of that, a bgColor that parses to 0, such
                // as "#00000000", is also replaced by selectedColor.
                int colorCode = 0;
                if (!SupportUtil.isEmptyOrNull(data.getBgColor())) {
                    try {
                        // Color.parseColor throws IllegalArgumentException for strings it does not
                        // recognise. The catch leaves colorCode at 0.
                        colorCode = Color.parseColor(data.getBgColor());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isBackgroundCircle) {
                    holder1.vParent.setBackground(getBackgroundCircle(colorCode == 0 ? selectedColor : colorCode));
                } else {
                    holder1.vParent.setBackgroundColor(colorCode == 0 ? selectedColor : colorCode);
                }

                String imageName = SupportUtil.isEmptyOrNull(data.getImage()) ? defImage : data.getImage();
                // Any earlier load aimed at this recycled view is cancelled before the new image
                // is chosen. The null guards let binding go ahead when the SDK or Picasso is
                // absent.
                if (VideoContentSdk.getInstance() != null && VideoContentSdk.getInstance().getPicasso() != null) VideoContentSdk.getInstance().getPicasso().cancelRequest(holder1.ivMain);
                // For example, with an empty row image, defImage "d.png" and preImageUrl "img/",
                // the tile loads "img/d.png".
                if (!SupportUtil.isEmptyOrNull(imageName) && VideoContentSdk.getInstance() != null && VideoContentSdk.getInstance().getPicasso() != null) {
                    holder1.ivMain.setVisibility(View.VISIBLE);
                    VideoContentSdk.getInstance().getPicasso().load(preImageUrl + imageName).placeholder(R.drawable.exam_place_holder).into(((ViewHolder) holder).ivMain);
                } else if (data.getImageRes() != 0) {
                    holder1.ivMain.setVisibility(View.VISIBLE);
                    holder1.ivMain.setImageResource(data.getImageRes());
                } else {
                    holder1.ivMain.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a new drawable on every bind. The oval stretches to the view's bounds.
     */
    private Drawable getBackgroundCircle(int color) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(color);
        return shape;
    }

    /**
     * The whole item is clickable. position is refreshed on each bind, and clicks report it.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        ImageView ivMain;
        View vParent;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            vParent = itemView.findViewById(R.id.vd_adapter_ll_holder);
            tvTitle = itemView.findViewById(R.id.vd_adapter_tv_title);
            ivMain = itemView.findViewById(R.id.vd_adapter_iv_main);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClick != null) onItemClick.onItemClick(position);
        }
    }
}
