/*
 * Shows three choices (notes, MCQ, PDF) for a single server category tree passed in the intent.
 * Each click picks the subcategory of the matching type (8, 191 or 10). It then opens that
 * subcategory with a CategoryProperty built from it together with the property received from the
 * caller. If the intent lacks the tree, the screen shows a toast and goes back.
 */
package com.pelnerex.learning.advance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.CategoryProperty;

import app.content.NavigationUtil;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.model.CategoryNode;
import com.pelnerex.learning.advance.model.CategoryTree;

public class NotesMcqPdfActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private CategoryTree serverCategory;
    private String imageBaseUrl;
    private CategoryProperty categoryProperty;


    /**
     * The title comes from the parent tree, not the subcategory. The id, image and type come from
     * the subcategory. The image URL is the base plus the item's path, so "img/" and "a.png" give
     * "img/a.png". subCat, host and seeAnswer are copied from the caller's property.
     */
    private CategoryProperty buildCategoryProperty(CategoryNode item) {
        CategoryProperty pro = new CategoryProperty();
        pro.setId(item.getId());
        pro.setTitle(serverCategory.getTitle());
        pro.setImageResId(R.drawable.place_holder_cat);
        pro.setImageUrl(imageBaseUrl + item.getImage());
        pro.setSubCat(categoryProperty.isSubCat());
        pro.setWebView(true);
        pro.setHost(categoryProperty.getHost());
        pro.setSeeAnswer(categoryProperty.isSeeAnswer());
        pro.setType(item.getCategoryType());
        return pro;
    }

    /**
     * Scans every subcategory and keeps the last one whose type matches. It returns null when the
     * tree, its list or every match is missing.
     */
    private CategoryNode findItemByType(int Type) {
        CategoryNode item = null;
        if (serverCategory != null && serverCategory.getSubcategories() != null && serverCategory.getSubcategories().size() > 0) {

            for (CategoryNode remoteSubCategory : serverCategory.getSubcategories()) {
                // getCategoryType() is boxed, so it is null-checked before the comparison unboxes it.
                if (remoteSubCategory != null && remoteSubCategory.getCategoryType() != null && remoteSubCategory.getCategoryType() == Type)
                    item = remoteSubCategory;
            }
        }
        return item;
    }

    private void initDataFromIntent() {

        final Object serverObject = getIntent().getSerializableExtra("cat_server_data");
        // The instanceof check guards the cast. The property and image extras are read only when
        // the tree extra has the right class.
        if (serverObject instanceof CategoryTree) {
            serverCategory = (CategoryTree) getIntent().getSerializableExtra("cat_server_data");
            categoryProperty = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
            imageBaseUrl = getIntent().getStringExtra("image");

        }
        // Only the tree decides whether the screen opens; the property and image base may still be
        // null here.
        if (serverCategory != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(serverCategory.getTitle());
            AppApplication.getInstance().getAnalyticsHelper().logHomeScreenEvent(serverCategory.getTitle());
        } else {
            NavigationUtil.showCenteredToast(this, "Error, please try later.");
            onBackPressed();
        }
    }

    private void initView() {
        findViewById(R.id.ll_notes).setOnClickListener(this);
        findViewById(R.id.ll_mcq).setOnClickListener(this);
        findViewById(R.id.ll_pdf).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        CategoryNode item = null;
        // NavigationUtil.openCategory opens types 8 and 191; the PDF list (type 10) is opened here.
        Class className = null;
        // An unknown view id leaves item null, so the click opens nothing.
        switch (v.getId()) {
            case R.id.ll_notes:
                item = findItemByType(8);
                break;
            case R.id.ll_mcq:
                item = findItemByType(191);
                break;
            case R.id.ll_pdf:
                item = findItemByType(10);
                className = PDFListActivity.class;
                break;
        }
        if (item != null) {
            if (className != null) {
                Intent intent = new Intent(this, className);
                intent.putExtra("cat_property", buildCategoryProperty(item));
                startActivity(intent);
            }
            NavigationUtil.openCategory(buildCategoryProperty(item),this);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_mcq_pdf);
        initDataFromIntent();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
