package com.midanix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.midanix.nativead.NativeAdsUIUtil;

import java.util.List;

/**
 * ViewPager adapter over a list that mixes content items with ad slots (items whose modelId is
 * BaseAdModelClass.MODEL_ID_AD), one page each, in list order. Subclasses build the content pages;
 * an ad slot gets the ad layout with the cached native ad, hidden when there is no ad.
 */
public abstract class NativePagerAdapter extends PagerAdapter {
    private final List<?> list;
    private final int adLayout;
    private final Activity activity;

    public NativePagerAdapter(List<?> list, int adLayout, Activity activity) {
        this.list = list;
        this.adLayout = adLayout;
        this.activity = activity;
    }

    /**
     * Builds the content page at position; the base adds it to the container.
     */
    protected abstract View customInstantiateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (BaseAdModelClass.isAdSlot(list.get(position))) {
            view = LayoutInflater.from(container.getContext()).inflate(adLayout, container, false);
            NativeAdsUIUtil.bindUnifiedNativeAd(activity, new NativeUnifiedAdsFullViewHolder(view), true);
        } else {
            view = customInstantiateItem(container, position);
        }
        // A subclass that failed to build its page returns null; there is nothing to add.
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
