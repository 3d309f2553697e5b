package com.midanix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.BaseAdModelClass;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.OnCustomLoadMore;
import com.midanix.nativead.NativeAdsUIUtil;

import java.util.List;

/**
 * RecyclerView adapter over a list that mixes content items with ad slots (items whose modelId is
 * BaseAdModelClass.MODEL_ID_AD). Positions are those of the list itself, ad slots included.
 * Subclasses build and bind the content rows; an ad slot gets the ad layout and the cached native
 * ad, or collapses to nothing when there is no ad.
 */
public abstract class NativeAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type of every content row. Subclasses may return their own types from getItemViewType;
     * any type but VIEW_TYPE_AD goes to onAbstractCreateViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_AD = 1;

    private final Activity activity;
    private final List<?> list;
    private final int adLayout;
    private final OnCustomLoadMore onCustomLoadMore;

    /**
     * @param list             the same list object the subclass binds from, so both see one order
     * @param adLayout         layout inflated into each ad slot
     * @param onCustomLoadMore told when the last row is bound; may be null
     */
    public NativeAdsListAdapter(Activity activity, List<?> list, int adLayout, OnCustomLoadMore onCustomLoadMore) {
        this.activity = activity;
        this.list = list;
        this.adLayout = adLayout;
        this.onCustomLoadMore = onCustomLoadMore;
    }

    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > position && BaseAdModelClass.isAdSlot(list.get(position))) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPE_AD) {
            return onAbstractCreateViewHolder(parent, viewType);
        }
        // The ad layout sits in a wrapping row, so the row has no height while the ad is hidden.
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View adView = LayoutInflater.from(parent.getContext()).inflate(adLayout, row, false);
        row.addView(adView);
        NativeUnifiedAdsViewHolder holder = new NativeUnifiedAdsViewHolder(row);
        holder.parent = adView;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NativeUnifiedAdsViewHolder) {
            NativeAdsUIUtil.bindUnifiedNativeAd(activity, (NativeUnifiedAdsViewHolder) holder, false);
        } else {
            onAbstractBindViewHolder(holder, position);
        }
        if (onCustomLoadMore != null && position == getItemCount() - 1) {
            onCustomLoadMore.onLoadMore();
        }
    }
}
