/*
 * Shows a one-column list of categories for the category id given in the arguments, and opens
 * SubCatActivity for a tapped row. onCreateView binds the views and reads the arguments, but
 * nothing is fetched until onRefreshFragment first runs. After that, every onResume fetches again.
 * Each fetch asks CategoryRepository for the categories of catId and image. Its callback either
 * builds a new adapter over the result or shows the no-data text. The argument flags and the
 * property read here are passed on unchanged in each click's intent.
 */
package app.article;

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
import com.pelnerex.learning.model.CategoryProperty;

import app.content.NavigationUtil;
import app.database.LearningDbHelper;

import adapters.CategoryListAdapter;

import com.pelnerex.learning.advance.model.CategoryRecord;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

import app.category.BaseCategoryFragment;

import com.pelnerex.learning.advance.util.CategoryRepository;
import com.pelnerex.learning.advance.util.DebugLog;
import com.pelnerex.learning.advance.util.ListCallback;

public class CategoryAdvanceFragment extends BaseCategoryFragment implements
        CategoryListAdapter.OnCategoryListClickListener {
    private Activity activity;
    private LearningDbHelper dataManager;
    private CategoryRepository categoryLoader;
    private View rootView;
    private View progressBar;

    private RecyclerView.Adapter adapter;
    private View noDataView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView itemsRecyclerView;
    private TextView noDataText;
    private ArrayList<CategoryRecord> categories;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean clickArticle, webView;
    private int image;
    /**
     * Zero means no category was supplied; loadData then returns without fetching.
     */
    private int catId = 0;

    private CategoryProperty property = null;

    /**
     * Set by the first onRefreshFragment, and from then on it makes onResume reload the list.
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_category_advance, container, false);
        activity = getActivity();
        initViews();
        readArguments();
        return rootView;
    }

    private void initObjects() {
        // Both helpers are created lazily on the first real load and reused by later loads.
        if(dataManager == null)
            dataManager = AppApplication.getInstance().getLearningDbHelper();

        if(categoryLoader == null)
            categoryLoader = new CategoryRepository(activity);
    }


    private void initViews() {
        itemsRecyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        layoutManager = new GridLayoutManager(activity, 1);
        itemsRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);

        noDataView = rootView.findViewById(com.video.R.id.ll_no_data);
        noDataText = (TextView) rootView.findViewById(com.landelio.R.id.tv_no_data);
        progressBar = rootView.findViewById(com.video.R.id.player_progressbar);
    }

    /**
     * Call this method to load data
      */
    private void loadData(){
        // A missing cat_id argument reads as 0, so a fragment opened without one never queries the
        // repository.
        if(catId == 0)
            return;
        initObjects();
        // Each result replaces the whole categories list; nothing is merged with an earlier load.
        categoryLoader.loadCategories(catId, image, new ListCallback<CategoryRecord>() {
            @Override
            public void onSuccess(ArrayList<CategoryRecord> categoryItems) {
                categories = categoryItems;
                setUpList();
            }

            @Override
            public void onError(Exception e) {
                DebugLog.log(e.toString());
                showNoDataViews();
            }
        });
    }

    private void setUpList() {
        // Hides the no-data view in case an earlier failed load had shown it.
        noDataView.setVisibility(View.GONE);
        // A new adapter with a fixed row layout is built on every successful load instead of
        // notifying the old one.
        adapter = new CategoryListAdapter(activity, categories, this,
                R.layout.item_list_image_text);
        itemsRecyclerView.setAdapter(adapter);
    }

    private void showNoDataViews() {
        NavigationUtil.showView(noDataView);
        NavigationUtil.showView(noDataText);
        if(noDataText != null) {
            // The message reflects connectivity at the moment of failure: No Internet when
            // offline, otherwise No Data.
            if(NavigationUtil.isConnected(activity))
                noDataText.setText("No Data");
            else
                noDataText.setText("No Internet");
        }
        NavigationUtil.hideView(progressBar);
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id");
            image = bundle.getInt("image");
            clickArticle = bundle.getBoolean("_Click_Article", false);
            webView = bundle.getBoolean("web_view", false);

            if(bundle.getSerializable("cat_property") != null) {
                // Only an object whose class is exactly CategoryProperty is kept, so a subclass or
                // any other Serializable under this key leaves property null.
                if (bundle.getSerializable("cat_property").getClass() == CategoryProperty.class)
                    property = (CategoryProperty) bundle.getSerializable("cat_property");
            }
        }
    }


    @Override
    public void onCustomItemClick(int position) {

        Intent intent = new Intent(activity, SubCatActivity.class);
        intent.putExtra("cat_id", catId);
        // position indexes the list from the latest load, so this assumes setUpList has already
        // installed an adapter over categories.
        intent.putExtra("data", categories.get(position).getCategoryId());
        intent.putExtra("image", categories.get(position).getCategoryImage());
        intent.putExtra("image_url", categories.get(position).getImageUrl());
        intent.putExtra("Title", categories.get(position).getCategoryName());
        intent.putExtra("_Click_Article", clickArticle);
        intent.putExtra("web_view", webView);
        // property may still be null here if the argument was missing or of another class.
        intent.putExtra("property", property);
        activity.startActivity(intent);
    }

    @Override
    public void onRefreshFragment() {
        // Only the first refresh triggers a load. Later refreshes are ignored, and reloads come
        // from onResume instead.
        if(!loaded) {
            loadData();
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the fragment has been refreshed once, resuming does not fetch anything.
        if (loaded) {
            loadData();
        }
    }
}
