/*
 * Shows a settings screen whose rows come from two parallel arrays of titles and drawable ids,
 * drawn by CategoryAdapter in a vertical RecyclerView with this activity as the row click
 * listener. onCreate sets the layout, then the toolbar and banner ad, then the list. A click at
 * position 0 opens BrowserActivity with the privacy-policy address and a title, and the toolbar up
 * button closes the screen.
 */
package com.pelnerex.learning.advance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.BrowserActivity;

import adapters.CategoryAdapter;
import app.content.NavigationUtil;
import com.pelnerex.learning.advance.model.CategoryRecord;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class SettingActivity extends PageAdsAppCompactActivity implements CategoryAdapter.OnCategoryClickListener {

    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private Handler handler = new Handler();
    /**
     * Parallel to categoryTitle: entry i of each array describes row i, so both arrays must keep
     * the same length and order.
     */
    private int[] categoryImages = {R.drawable.privacy_policy};
    private String[] categoryTitle = {"Privacy Policy"};
    /**
     * Sent to BrowserActivity under the "webUrl" extra when row 0 is clicked.
     */
    private String privacyPolicyUrl = "https://app.example/privacy-policy";

    private void populateCategories() {
        ArrayList<CategoryRecord> categoryItems = new ArrayList<>(categoryTitle.length);
        // The loop runs over the titles, so a title with no image at the same index throws
        // ArrayIndexOutOfBoundsException. The id stored is the array index, which matches the
        // position onCustomItemClick switches on.
        for (int i = 0; i < categoryTitle.length; i++) {
            CategoryRecord item = new CategoryRecord();
            item.setCategoryName(categoryTitle[i]);
            item.setCategoryImage(categoryImages[i]);
            item.setCategoryId(i);
            categoryItems.add(item);
        }
        setupRecyclerView(categoryItems);
    }

    private void setupRecyclerView(ArrayList<CategoryRecord> items) {
        recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this activity as the listener routes row taps back to onCustomItemClick.
        adapter = new CategoryAdapter(this, items, this, R.layout.item_list_image_text);
        recyclerView.setAdapter(adapter);

    }


    private void initView() {

    }


    private void setUpToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the title and up arrow are set only when an
        // action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RelativeLayout ll_ad = findViewById(R.id.ll_ad);
        NavigationUtil.showBannerAd(ll_ad, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // setContentView must run first, because the toolbar, ad container and list are all found
        // by id in that layout.
        setUpToolBar();
        populateCategories();
        initView();

    }

    @Override
    public void onCustomItemClick(int position) {
        // Positions follow the array order in populateCategories, and only 0 is handled, so a row
        // added there needs its own case here or its clicks do nothing.
        switch (position) {
            case 0: {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("webUrl", privacyPolicyUrl);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == com.video.R.id.action_share) {
            NavigationUtil.shareApp("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
