/*
 * Hosts a DownloadedFilesFragment in the content container and passes the launching intent's
 * extras unchanged as its arguments. init runs before setupToolbar so that the title read from the
 * cat_property extra is ready for the custom title view. Missing connectivity only shows a toast;
 * the fragment is still added.
 */
package com.pelnerex.learning.advance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.model.CategoryProperty;
import com.landelio.bean.MCQCategoryProperty;
import com.video.R;

import app.content.NavigationUtil;

import app.article.DownloadedFilesFragment;

public class AdvanceBooksActivity extends PageAdsAppCompactActivity {
    private String categoryTitle;

    private void init() {
        if (!NavigationUtil.isConnected(this))
            NavigationUtil.showToast(this, "No Internet");

        initFragment();
    }

    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is optional; without it categoryTitle stays null and the title view keeps
            // its layout text.
            MCQCategoryProperty mcqCategoryProperty = (CategoryProperty) bundle.getSerializable("cat_property");
            if (mcqCategoryProperty != null) {
                categoryTitle = mcqCategoryProperty.getTitle();
            }

            Fragment fragment = new DownloadedFilesFragment();
            fragment.setArguments(bundle);

            // Skips adding when the container already holds a fragment, as after the
            // FragmentManager restores one on recreation, so two copies are never stacked.
            if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.add(R.id.content, fragment);
                fragmentManager.commit();
            }

        } else {
            // With no extras there is nothing to show; setupToolbar still runs afterwards with a
            // null title.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(latest.hindi.english.translator.R.layout.activity_frag_holder);
        init();
        setupToolbar(categoryTitle);
    }


    /**
     * Hides the action bar's own title and up arrow; the layout's iv_back and tv_title views take
     * their place, with iv_back acting as back.
     */
    protected void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(latest.hindi.english.translator.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        View ivBack = findViewById(latest.hindi.english.translator.R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (title != null) {
            tvTitle.setText(title);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
