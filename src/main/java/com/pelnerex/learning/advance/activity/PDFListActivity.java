/*
 * Hosts the PDF list fragment under a toolbar. It takes its title and query from the passed
 * category and closes at once, with a toast, when no category arrives. All list behaviour lives in
 * the fragment, which gets the whole property plus derived values as arguments.
 */
package com.pelnerex.learning.advance.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.model.CategoryProperty;

import app.article.ArticleListFragment;
import app.content.NavigationUtil;
import app.database.LearningDbHelper;

import latest.hindi.english.translator.R;

/**
 * PDF list of a server category (type 10), opened with "cat_property". Built like SubCatActivity:
 * one ArticleListFragment in PDF mode ("_Click_Article"), whose rows open the PDF, under a toolbar
 * and a banner ad.
 */
public class PDFListActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cat);
        CategoryProperty property = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
        // Without a property there is nothing to query, so the activity returns before any view or
        // fragment setup.
        if (property == null) {
            NavigationUtil.showCenteredToast(this, "Error, please try later.");
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty or null title keeps whatever title the layout or theme already set.
        if (!NavigationUtil.isNullOrEmpty(property.getTitle()))
            getSupportActionBar().setTitle(property.getTitle());

        Bundle b = new Bundle();
        b.putSerializable("cat_property", property);
        b.putInt("cat_id", property.getId());
        b.putInt("image", property.getImageResId());
        b.putBoolean("_Click_Article", true);
        // Filters rows by the category id, so id 10 gives the column name followed by "=10".
        b.putString("query", LearningDbHelper.catIdColumn + "=" + property.getId());
        b.putBoolean("is_load", true);
        b.putBoolean("web_view", property.isWebView());
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(b);
        // After recreation the fragment manager restores the earlier fragment itself, and adding a
        // new one would stack a duplicate list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
        NavigationUtil.showBannerAd(findViewById(R.id.ll_ad), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen directly instead of going through back handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
