/*
 * Hosts NotificationFragment in the frame below a toolbar titled "Notification", with an up button
 * that closes the screen.
 */
package com.pelnerex.learning.advance.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import app.content.NavigationUtil;

import latest.hindi.english.translator.R;

import app.article.NotificationFragment;

public class NotificationActivity extends PageAdsAppCompactActivity {


    private void showNotificationFragment() {
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved, without throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout,
                new NotificationFragment()).commitAllowingStateLoss();
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!NavigationUtil.isNullOrEmpty(title))
            getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cat);
        setupToolbar("Notification");
        // Added only on first creation; after recreation the FragmentManager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            showNotificationFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes, but still returns the superclass result instead of true.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
