/*
 * Shows one subcategory's content list in a single CategoryFragment, configured from the
 * "cat_property" extra. onCreate takes the category id from offset, the subcategory id from limit,
 * the maxResults value and a subtitle, and sets the toolbar title from sourceLang. It adds the
 * fragment only on a fresh start.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import com.jalvera.fragment.CategoryFragment;
import com.jalvera.model.SearchOptions;

import app.editorial.AppUtils;

import editorial.LayoutIds;
import editorial.ViewIds;

public class ETSubCatActivity extends PageAdsAppCompactActivity {
    /**
     * A category id of 0 adds nothing. The fragment's options keep offset and limit as the
     * category and subcategory ids and filter by subcategory, so subcategory 9 gives
     * "sub_cat_id=9".
     */
    private void loadSubCategory(int i, int i2, int i3, SearchOptions categoryProperty, String str) {
        if (i == 0) {
            return;
        }
        CategoryFragment contentListFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat_property", categoryProperty.copy().setOffset(i).setLimit(i2).setQuery("sub_cat_id=" + i2).setMaxResults(i3).setSubTitle(str).setVerbose(true));
        contentListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(ViewIds.container, contentListFragment).commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        SearchOptions categoryProperty;
        super.onCreate(bundle);
        setContentView(LayoutIds.activityEtSubCat);
        // The extra must be exactly a SearchOptions. Anything else shows an error toast and
        // closes the activity.
        if (getIntent().getSerializableExtra("cat_property") != null && getIntent().getSerializableExtra("cat_property").getClass() == SearchOptions.class && (categoryProperty = (SearchOptions) getIntent().getSerializableExtra("cat_property")) != null) {
            int catId = categoryProperty.getOffset();
            int subCatId = categoryProperty.getLimit();
            int imageRes = categoryProperty.getMaxResults();
            String subTitle = categoryProperty.getSubTitle();
            setupToolbar(categoryProperty.getSourceLang());
            // When bundle is not null, the FragmentManager restores the fragment added earlier, so
            // adding one here again would stack a second copy in the container.
            if (bundle == null) {
                loadSubCategory(catId, subCatId, imageRes, categoryProperty, subTitle);
            }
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
            // An empty title leaves the toolbar's default title in place.
            if (!AppUtils.isNullOrEmpty(str)) {
                getSupportActionBar().setTitle(str);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up closes the activity directly rather than going through onBackPressed.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
