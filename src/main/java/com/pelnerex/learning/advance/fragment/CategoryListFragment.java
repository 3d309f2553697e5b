/*
 * Shows the subcategories of one category as a single-column list loaded through
 * CategoryRepository, and opens SubCatActivity for the one that is tapped. Loading waits for the
 * first onVisible and then repeats on every resume. Each successful load replaces categories and
 * builds a new adapter, while an error shows a "No Data" or "No Internet" message.
 */
package com.pelnerex.learning.advance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.activity.SubCatActivity;
import adapters.CategoryListAdapter;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.util.CategoryRepository;
import com.pelnerex.learning.advance.util.DebugLog;
import com.pelnerex.learning.advance.util.ListCallback;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class CategoryListFragment extends LazyFragment implements
        CategoryListAdapter.OnCategoryListClickListener {

    private BookDatabase database;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private View noDataView, progressBar;
    private View rootView;
    private Activity activity;
    private int imageRes, catId;
    private boolean clickArticle, openInWebView;
    private TextView noDataText;
    private CategoryProperty categoryProperty = null;
    /**
     * Set on the first onVisible; after that, every onResume reloads the list.
     */
    private boolean loaded = false;
    private CategoryRepository repository;
    private ArrayList<CategoryRecord> categories;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_category_advance, container, false);
        activity = getActivity();
        initViews();
        readArguments();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            loadData();
        }
    }

    @Override
    public void onVisible() {
        if (!loaded) {
            loadData();
            loaded = true;
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            catId = args.getInt("cat_id");
            imageRes = args.getInt("image");
            clickArticle = args.getBoolean("_Click_Article", false);
            openInWebView = args.getBoolean("web_view", false);
            // Only an exact CategoryProperty instance is kept; anything else leaves the property
            // null.
            if (args.getSerializable("property") != null && args.getSerializable("property").getClass() == CategoryProperty.class) {
                categoryProperty = (CategoryProperty) args.getSerializable("property");
            }
        }
    }

    private void initLoader() {
        if (database == null) {
            // The repository and database are created once and reused on later loads.
            database = AppApplication.getInstance().getBookDatabase();
        }
        if (repository == null) {
            repository = new CategoryRepository(activity);
        }
    }

    private void loadData() {
        // With no category id, nothing loads and the empty state is not shown either.
        if (catId == 0) return;
        initLoader();
        repository.loadCategories(catId, imageRes, new ListCallback<CategoryRecord>() {
            @Override
            public void onSuccess(ArrayList<CategoryRecord> message) {
                // Kept so that onCustomItemClick can read the tapped record by position.
                categories = message;
                showGrid();
            }

            @Override
            public void onError(Exception e) {
                DebugLog.log(e.toString());
                // A failed load is logged and switches the screen to the empty-state message.
                showEmptyState();
            }
        });

    }

    private void showEmptyState() {
        LearningUtils.showView(noDataView);
        LearningUtils.showView(noDataText);
        if (noDataText != null) {
            if (LearningUtils.isNetworkConnected(activity)) {
                noDataText.setText("No Data");
            } else {
                noDataText.setText("No Internet");
            }
        }
        LearningUtils.hideView(progressBar);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        // A span count of 1 makes the grid a single column.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off, because this screen reloads on resume instead.
        swipeRefresh.setEnabled(false);

        noDataView = rootView.findViewById(com.helper.R.id.ll_no_data);
        noDataText = rootView.findViewById(R.id.tv_no_data);
        progressBar = rootView.findViewById(R.id.player_progressbar);
    }

    private void showGrid() {
        noDataView.setVisibility(View.GONE);
        adapter = new CategoryListAdapter(activity, categories, this, R.layout.item_list_image_text);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCustomItemClick(int position) {
        Intent intent = new Intent(activity, SubCatActivity.class);
        intent.putExtra("cat_id", catId);
        // "cat_id" carries the parent category, and "data" carries the tapped subcategory's id.
        intent.putExtra("data", categories.get(position).getCategoryId());
        intent.putExtra("image", categories.get(position).getCategoryImage());
        intent.putExtra("image_url", categories.get(position).getImageUrl());
        intent.putExtra("Title", categories.get(position).getCategoryName());
        intent.putExtra("_Click_Article", clickArticle);
        intent.putExtra("web_view", openInWebView);
        // The category property is passed on even when it is null.
        intent.putExtra("property", categoryProperty);
        activity.startActivity(intent);
    }

}
