/*
 * Shows the subcategories of one category as a two-column grid and opens a book list for the one
 * the user taps. onCreateView builds the views first and then reads the arguments. Loading happens
 * either right away, when the "is_load" argument is true, or on the first onVisible from
 * LazyFragment. The isLoaded flag makes either path run once. loadItems asks CategoryRepository
 * for the subcategory tree; its callback stores the records and installs a new grid adapter, or
 * shows an empty state with a network-dependent message. A tap starts AdvanceBooksActivity with
 * the extras that BooksFragment.readArguments reads.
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
import com.pelnerex.learning.advance.activity.AdvanceBooksActivity;
import com.pelnerex.learning.advance.adapter.CategoryGridAdapter;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;
import com.pelnerex.learning.advance.util.CategoryRepository;
import com.pelnerex.learning.advance.util.DebugLog;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

public class PdfListFragment extends LazyFragment implements CategoryGridAdapter.OnCategoryClickListener {
    private int catId = 0;
    private CategoryProperty property = null;
    private int imageResId;
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private Activity activity;
    private ArrayList<CategoryRecord> categories;
    private boolean isArticleClick;
    private boolean openInWebView;
    private CategoryRepository pdfLoader;
    private BookDatabase repository;
    private TextView noDataText;
    private View progressBar;
    private List<CategoryTree> contentItems;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private String source;
    /**
     * Set by the "is_load" argument or after the first onVisible load; it keeps loadItems from
     * running twice on either path.
     */
    private boolean isLoaded;

    public PdfListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pdf_list, container, false);
        activity = getActivity();
        // Must run before readArguments, which can call loadItems at once, and whose callbacks use
        // these views.
        setupViews();
        readArguments();
        return rootView;
    }


    @Override
    public void onVisible() {
        if (!isLoaded) {
            loadItems();
            this.isLoaded = true;
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id", 0);
            imageResId = bundle.getInt("image", 0);
            isArticleClick = bundle.getBoolean("_Click_Article", false);
            openInWebView = bundle.getBoolean("web_view", false);
            if (bundle.getSerializable("property") != null) {
                // Only an exact CategoryProperty is accepted; any other serializable type leaves
                // property null.
                if (bundle.getSerializable("property").getClass() == CategoryProperty.class) {
                    property = ((CategoryProperty) bundle.getSerializable("property"));
                }
            }
            // When true, loading starts here, and onVisible will then skip it because isLoaded is
            // already set.
            isLoaded = bundle.getBoolean("is_load", false);
            if (isLoaded) {
                loadItems();
            }
        }
    }

    /**
     * Each loader is created once and reused on later calls.
     */
    private void initLoaders() {
        if (repository == null) {
            repository = AppApplication.getInstance2().getBookDatabase();
        }
        if (pdfLoader == null)
            pdfLoader = new CategoryRepository(activity);
    }

    private void loadItems() {
        // catId 0 means no category argument was given; nothing is fetched and the views keep
        // their layout state.
        if (catId == 0) {
            return;
        }
        initLoaders();
        // catId serves only as the guard above; the request itself is built from property and the
        // fixed host key.
        pdfLoader.fetchSubcategoryTree(null, property, "translater_host", new CategoryRepository.TreeCallback<CategoryRecord>() {
            @Override
            public void onData(ArrayList<CategoryRecord> records, List<CategoryTree> items, String source) {
                contentItems = items;
                PdfListFragment.this.source = source;
                PdfListFragment.this.categories = records;
                showList();
            }

            @Override
            public void onLoadingChanged(boolean refreshing) {
                // Loading-state changes are only logged; no spinner is driven from here.
                DebugLog.log("onDataRefresh");
            }

            @Override
            public void onError(Exception error) {
                DebugLog.log(error.toString());
                showError();
            }
        });
    }

    private void showError() {
        // emptyView and noDataText go through the LearningUtils show and hide helpers; the text is
        // set only when its view was found.
        LearningUtils.showView(emptyView);
        LearningUtils.showView(noDataText);
        if (noDataText != null) {
            if (!LearningUtils.isNetworkConnected(activity)) {
                noDataText.setText("No Internet");
            }else{
                noDataText.setText("No Data");
            }
        }
        LearningUtils.hideView(progressBar);
    }

    private void setupViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setEnabled(false);
        emptyView = rootView.findViewById(com.helper.R.id.ll_no_data);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        progressBar = rootView.findViewById(R.id.player_progressbar);

    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        // Each result gets a new adapter, which replaces the whole grid rather than updating rows.
        adapter = new CategoryGridAdapter(categories, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCategoryClick(int position) {
        // The property goes through LearningUtils.cloneProperty, and the returned object gets the
        // tapped record's id and title.
        CategoryProperty property = LearningUtils.cloneProperty(this.property);
        Intent intent = new Intent(activity, AdvanceBooksActivity.class);
        property.setCatId(categories.get(position).getCategoryId());
        property.setTitle(categories.get(position).getCategoryName());
        intent.putExtra("cat_property", property);
        // These keys match what BooksFragment reads: no selection mode and no recent mode, so that
        // screen loads this category's books.
        intent.putExtra("IS_CONTENT_ARTICLE", false);
        intent.putExtra("isShowRecentDownloaded", false);
        activity.startActivity(intent);
    }
}
