/*
 * Reads category details from the launching Intent and sets the toolbar title. On first creation
 * it adds an ArticleListFragment to the frame layout, passing those details as arguments,
 * including a query that filters the sub-category column by the "data" extra. A cat_id of 0, which
 * is also the default when the extra is missing, adds no fragment. The banner ad is shown in every
 * case.
 */
package com.pelnerex.learning.advance.activity;

import app.database.LearningDbHelper;
import app.article.ArticleListFragment;
import app.content.NavigationUtil;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.model.CategoryProperty;

import latest.hindi.english.translator.R;

public class SubCatActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cat);
        int catId = getIntent().getIntExtra("cat_id", 0);
        int data = getIntent().getIntExtra("data", 0);
        int image = getIntent().getIntExtra("image", 0);
        String imageUrl = getIntent().getStringExtra("image_url");

        boolean stringIsCategory = getIntent().getBooleanExtra("Category", false);
        boolean stringIsClickArticle = getIntent().getBooleanExtra("_Click_Article", false);
        // web_view defaults to true when the extra is absent, unlike the two flags above, which
        // default to false.
        boolean stringIsWebView = getIntent().getBooleanExtra("web_view", true);
        CategoryProperty categoryProperty = null;
        // The exact class comparison rejects null and every other Serializable type, subclasses
        // included, and leaves categoryProperty null.
        if (getIntent().getSerializableExtra("property") != null && getIntent().getSerializableExtra("property").getClass() == CategoryProperty.class)
            categoryProperty = (CategoryProperty) getIntent().getSerializableExtra("property");

        String titleString = getIntent().getStringExtra("Title");
        setupToolbar(titleString);
        // On recreation the fragment manager restores the earlier fragment, so adding one only
        // when savedInstanceState is null avoids stacking a second copy.
        if (savedInstanceState == null) {
            showCategoryFragment(catId, data, image, stringIsCategory, stringIsClickArticle, stringIsWebView, categoryProperty, imageUrl);
        }
        RelativeLayout rl_ad = findViewById(R.id.ll_ad);
        NavigationUtil.showBannerAd(rl_ad, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for every id, so a launch flagged as Category always passes false for
     * _Click_Article.
     */
    private boolean isClickArticle(int catId) {
        return false;
    }

    private void showCategoryFragment(int catId, int data, int image, boolean stringIsCategory, boolean stringIsClickArticle, boolean stringIsWebView, CategoryProperty categoryProperty, String image_url) {
        if (catId != 0) {
            Fragment fragment = new ArticleListFragment();
            Bundle b = new Bundle();
            b.putSerializable("cat_property", categoryProperty);
            b.putInt("cat_id", catId);
            b.putInt("data", data);
            b.putInt("image", image);
            b.putString("image_url", image_url);

            // Without the Category flag, the caller's _Click_Article value is passed on; with the
            // flag, the value comes from isClickArticle.
            if (!stringIsCategory)
                b.putBoolean("_Click_Article", stringIsClickArticle);
            else
                b.putBoolean("_Click_Article", isClickArticle(catId));
            // Builds a filter of the form column name followed by "=5" when data is 5, using the
            // column name from LearningDbHelper; data is 0 when the extra is missing.
            b.putString("query", LearningDbHelper.subCatIdColumn + "=" + data);
            b.putBoolean("is_load", true);
            b.putBoolean("web_view", stringIsWebView);
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment)
                    .commit();

        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is used without a null check and relies on setSupportActionBar having
        // just installed the toolbar. A null or empty title keeps the default title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!NavigationUtil.isNullOrEmpty(title))
            getSupportActionBar().setTitle(title);
    }
}
