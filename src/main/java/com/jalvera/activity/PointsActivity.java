/*
 * Lists every saved point and deletes one when it is tapped. Each onResume loads all points from
 * EditorialDatabase in a transaction on a background thread into a fresh list. 100 ms after the
 * load completes, that list is swapped into the adapter's list, and either the rows or a status
 * message are shown. A deletion runs DeletePointTask and, when it reports back, removes the row at
 * the tapped position.
 */
package com.jalvera.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.jalvera.EditorialManager;
import com.jalvera.action.DeletePointTask;
import com.jalvera.adapter.ArticleAdapter;
import com.jalvera.callback.Callbacks;
import com.jalvera.model.ContentItem;
import com.jalvera.util.db.EditorialDatabase;

import app.core.LayoutIds;
import app.core.ViewIds;
import app.editorial.AppUtils;

/**
 * Lists saved points. The adapter's click callback is used here to delete a point.
 */
public class PointsActivity extends PageAdsAppCompactActivity implements ArticleAdapter.ArticleClickListener {

    /**
     * Backing list shared with the adapter; its contents are replaced in place so the adapter
     * keeps the same list object.
     */
    private ArrayList<ContentItem> points = new ArrayList<>();
    private EditorialDatabase dbHelper;
    private RecyclerView recyclerView;
    private ArticleAdapter pointsAdapter;
    private View loadingView;
    private View emptyStateView;
    private TextView statusText;

    /**
     * The status text starts as a processing message, and showStatus replaces it when there is
     * nothing to list.
     */
    private void initView() {
        recyclerView = findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadingView = findViewById(ViewIds.loading_view);
        statusText = findViewById(ViewIds.tv_status);
        statusText.setTextColor(Color.WHITE);
        statusText.setText("Processing, Please wait...");
        emptyStateView = findViewById(ViewIds.empty_view);
    }

    @Override
    public void onArticleClick(final int position, final ContentItem item) {
        deletePoint(position, item);
    }

    /**
     * The callback's value is not read. The row at the tapped position is removed, and rows from
     * that position on are rebound so their positions shift. Once the list is empty, the status
     * message is shown.
     */
    private void deletePoint(final int position, final ContentItem item){

        new DeletePointTask(this, position, item, new Callbacks.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer result) {
                points.remove(position);
                pointsAdapter.notifyItemRemoved(position);
                pointsAdapter.notifyItemRangeChanged(position, points.size());
                if(points.size()==0){
                    showStatus();
                }
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_points);
        setupToolbar();
        initView();
        setupAdapter();
        //load banner ad
        RelativeLayout adContainer = findViewById(ViewIds.ad_container);
        AppUtils.showBannerAd(adContainer, this, 0);
    }

    /**
     * The database helper is fetched once, and the list is reloaded on every resume so points
     * added elsewhere appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(dbHelper==null){
            dbHelper = EditorialManager.getInstance().getArticleCache(this);
        }
        loadPoints();
    }

    private void loadPoints() {
        // Filled by the background load and copied into points only in the delayed runnable, so
        // the load itself does not touch the adapter's list.
        final ArrayList<ContentItem> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        dbHelper.runInTransaction(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                dbHelper.loadAllPoints(loaded);
                                                return null;
                                            }
                                        });
                                        return null;
                                    }
                                },
                new TaskRunner.Callback<Void>() {
                        @Override
                        public void onComplete(Void result) {
                            if(points!=null){
                                // The copy runs 100 ms after the load completes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        points.clear();
                                        points.addAll(loaded);
                                        pointsAdapter.notifyDataSetChanged();
                                        refreshList();
                                    }
                                }, 100);
                            }
                        }
                    }
        );
    }

    /**
     * With points, hides the loading view, drops recycled row views and posts one more redraw;
     * otherwise shows the status message.
     */
    private void refreshList(){

        if(points.size()>0&&recyclerView!=null&&pointsAdapter!=null) {
            loadingView.setVisibility(View.GONE);
            recyclerView.getRecycledViewPool().clear();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    pointsAdapter.notifyDataSetChanged();
                }
            });
        }else {
            showStatus();
        }
    }

    /**
     * The adapter gets this activity as its click listener, so a tap reaches onArticleClick and
     * deletes the point.
     */
    private void setupAdapter() {
        pointsAdapter = new ArticleAdapter(points, this);
        recyclerView.setAdapter(pointsAdapter);
    }

    /**
     * Replaces the default title and up button with the layout's own title text and back view.
     */
    protected void setupToolbar() {

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // get toolbar items
        TextView titleText = findViewById(ViewIds.tv_title);
        View backButton = findViewById(ViewIds.iv_back);
        // set toolbar text
        titleText.setText("Add Point");

        //set on click listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reuses the loading area to show the status text, "No Internet" when offline and "No Data"
     * otherwise, and hides the empty view.
     */
    private void showStatus() {
        AppUtils.showView(loadingView);
        AppUtils.showView(statusText);
        if(statusText!=null){
            if(AppUtils.isNetworkAvailable(this)){
                statusText.setText("No Data");
            }else {
                statusText.setText("No Internet");
            }
        }
        AppUtils.hideView(emptyStateView);
    }
}
