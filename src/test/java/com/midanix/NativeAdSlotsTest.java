/*
 * Robolectric tests of how the ad-aware list and pager adapters treat ad slots when no ad loads.
 * Rows and Pages are small subclasses that show each item's title in a TextView, and Rows also
 * records every view type it is asked to create. Each test builds a PageAdsAppCompactActivity
 * after AdsSDK.init and lays out a RecyclerView or ViewPager. It then sorts the children into
 * content TextViews and ad slots. The last test checks that back finishes the activity.
 */
package com.midanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanix.adapter.NativeAdsListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ad slots (modelId 1) among content items, with no ad ever loaded: every content row and page
 * shows, in list order, and the slots take no room.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdSlotsTest {
    /**
     * Model id of the header item, which Rows maps to TYPE_HEADER.
     */
    private static final int HEADER = -102;
    private static final int TYPE_HEADER = 11;

    private Activity activity;

    static class Item extends BaseAdModelClass {
        final String title;

        Item(String title, int modelId) {
            this.title = title;
            setModelId(modelId);
        }
    }

    /** Rows as the app's list adapters build them, with a header type of its own. */
    static class Rows extends NativeAdsListAdapter {
        final List<Item> items;
        /**
         * View types passed to onAbstractCreateViewHolder, in creation order.
         */
        final List<Integer> createdTypes = new ArrayList<>();

        Rows(Activity activity, List<Item> items, OnCustomLoadMore onLoadMore) {
            super(activity, items, android.R.layout.simple_list_item_1, onLoadMore);
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Header items get their own type, and every other item's type is left to the base
            // adapter.
            return items.get(position).getModelId() == HEADER ? TYPE_HEADER : super.getItemViewType(position);
        }

        @Override
        protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
            createdTypes.add(viewType);
            TextView view = new TextView(parent.getContext());
            // The fixed 40 px height lets the test tell content rows, 40 high, from collapsed
            // slots, 0 high.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position).title);
        }
    }

    static class Pages extends NativePagerAdapter {
        final List<Item> items;

        Pages(Activity activity, List<Item> items) {
            super(items, android.R.layout.simple_list_item_1, activity);
            this.items = items;
        }

        @Override
        protected View customInstantiateItem(ViewGroup container, int position) {
            TextView view = new TextView(container.getContext());
            view.setText(items.get(position).title);
            return view;
        }
    }

    @Before
    public void setUp() {
        // The SDK is set up before the activity is built.
        AdsSDK.init(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(PageAdsAppCompactActivity.class).setup().get();
    }

    @Test
    public void listShowsEveryContentRowInOrderAndCollapsesAdSlots() {
        // Seven items: a header, four content rows and two ad slots between them.
        List<Item> items = new ArrayList<>(Arrays.asList(new Item("Today", HEADER), new Item("a", 0),
                new Item(null, 1), new Item("b", 0), new Item("c", 0), new Item(null, 1), new Item("d", 0)));
        // A one-element array, so the anonymous listener can count calls.
        final int[] loadMore = {0};
        Rows adapter = new Rows(activity, items, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                loadMore[0]++;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // An explicit 480 by 2000 layout holds all seven rows, 5 × 40 + 2 × 0 = 200 px, so every
        // one becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        List<String> shown = new ArrayList<>();
        int adSlots = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Any child that is not a TextView is an ad-slot view made by the base adapter.
            if (row instanceof TextView) {
                shown.add(((TextView) row).getText().toString());
                assertEquals(40, row.getHeight());
            } else {
                adSlots++;
                assertEquals(0, row.getHeight());
            }
        }
        assertEquals(Arrays.asList("Today", "a", "b", "c", "d"), shown);
        // Five holders reached the subclass: the header type, then type 0 for each of the four
        // content rows.
        assertEquals(2, adSlots);
        // The header's own type reached the subclass; ad slots never did.
        assertEquals(Arrays.asList(TYPE_HEADER, 0, 0, 0, 0), adapter.createdTypes);
        // Binding the last row asks for more.
        assertEquals(1, loadMore[0]);
    }

    @Test
    public void pagerShowsEveryContentPageInOrderAndLeavesAdPagesEmpty() {
        List<Item> items = Arrays.asList(new Item("a", 0), new Item(null, 1), new Item("b", 0), new Item("c", 0));
        ViewPager pager = new ViewPager(activity);
        // The offscreen limit equals the item count, so all four pages stay attached while the
        // test steps through them.
        pager.setOffscreenPageLimit(items.size());
        pager.setAdapter(new Pages(activity, items));
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each step idles the looper so that page gets created.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, pager.getChildCount());
        int adPages = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as an ad page when it is not a visible TextView.
            if (page instanceof TextView && page.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) page).getText().toString());
            } else {
                adPages++;
            }
        }
        assertEquals(Arrays.asList("a", "b", "c"), shown);
        assertEquals(1, adPages);
    }

    @Test
    public void backLeavesThePageWhenNoInterstitialIsLoaded() {
        // With no interstitial loaded, back finishes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
