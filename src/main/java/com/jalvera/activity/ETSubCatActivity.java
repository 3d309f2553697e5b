package com.jalvera.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import app.category.ContentListFragment;

import model.CategoryProperty2;

import app.editorial.AppUtils;

import editorial.LayoutIds;
import editorial.ViewIds;

/**
 * Shows one ContentListFragment for a sub-category given by the category property in the intent.
 */
public class ETSubCatActivity extends PageAdsAppCompactActivity {
    private void loadSubCategory(int i, int i2, int i3, CategoryProperty2 categoryProperty, String str) {
        // A category id of 0 shows no list.
        if (i == 0) {
            return;
        }
        ContentListFragment contentListFragment = new ContentListFragment();
        Bundle bundle = new Bundle();
        // The list is filtered on the sub-category only, for example sub-category 12 gives
        // "sub_cat_id=12".
        bundle.putSerializable("cat_property", categoryProperty.copy().setCatId(i).setSubCatId(i2).setQuery("sub_cat_id=" + i2).setImageRes(i3).setSubTitle(str).setShowLatest(true));
        contentListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(ViewIds.container, contentListFragment).commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        CategoryProperty2 categoryProperty;
        super.onCreate(bundle);
        setContentView(LayoutIds.activityEtSubCat);
        // The extra must be exactly a CategoryProperty2. Anything else shows an error toast and
        // closes the activity.
        if (getIntent().getSerializableExtra("cat_property") != null && getIntent().getSerializableExtra("cat_property").getClass() == CategoryProperty2.class && (categoryProperty = (CategoryProperty2) getIntent().getSerializableExtra("cat_property")) != null) {
            int catId = categoryProperty.getCatId();
            int subCatId = categoryProperty.getSubCatId();
            int imageRes = categoryProperty.getImageRes();
            String subTitle = categoryProperty.getSubTitle();
            setupToolbar(categoryProperty.getTitle());
            loadSubCategory(catId, subCatId, imageRes, categoryProperty, subTitle);
            AppUtils.showBannerAd((RelativeLayout) findViewById(ViewIds.adContainer), this, 0);
            return;
        }
        AppUtils.showToast(this, "Error, Something went wrong!");
        finish();
    }

    private void setupToolbar(String str) {
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty title leaves the toolbar title unchanged.
            if (!AppUtils.isNullOrEmpty(str)) {
                getSupportActionBar().setTitle(str);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
