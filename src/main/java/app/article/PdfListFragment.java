/*
 * Shows the subcategories of a category in a two-column grid, and opens AdvanceBooksActivity for a
 * tapped one. onCreateView binds the views, then reads the arguments. When the is_load argument is
 * true, the load starts right away; otherwise it waits for the first onRefreshFragment. A load
 * asks CategoryRepository for subcategories of the passed property. Its callback stores the
 * categories, tree list and host, then installs a new adapter, or shows the no-data text on error.
 * A click clones the property, gives the clone the tapped category's id and name, and sends it on.
 */
package app.article;

import app.database.LearningDbHelper;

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
import com.pelnerex.learning.model.CategoryProperty;
import com.landelio.bean.MCQCategoryProperty;

import app.content.NavigationUtil;

import adapters.CategoryAdapter2;

import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

import app.category.BaseCategoryFragment;

import com.pelnerex.learning.advance.util.CategoryRepository;
import com.pelnerex.learning.advance.util.DebugLog;

public class PdfListFragment extends BaseCategoryFragment implements
        CategoryAdapter2.CategoryClickListener {
    private Activity activity;
    private LearningDbHelper dataManager;
    private CategoryRepository categoryLoader;
    private View rootView;
    private View progressBar;

    private RecyclerView.Adapter adapter;
    private View noDataView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private ArrayList<CategoryRecord> categories;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean clickArticle, webView;
    private int image;
    private int catId = 0;
    /**
     * Set together with host from each successful load.
     */
    private List<CategoryTree> pdfs;
    private String host;

    private CategoryProperty property = null;
    /**
     * True once a load has been started, either from the is_load argument or from the first
     * refresh, so onRefreshFragment does not load twice.
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pdf_list, container, false);
        activity = getActivity();
        initViews();
        // Must follow initViews, because readArguments may start a load whose callback uses the
        // list and no-data views.
        readArguments();

        return rootView;
    }

    private void initObjects() {
        // Both helpers are created lazily on the first load and reused afterwards.
        if(dataManager == null)
            dataManager = AppApplication.getInstance().getLearningDbHelper();

        if(categoryLoader == null)
            categoryLoader = new CategoryRepository(activity);
    }


    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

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
        // catId only gates the load; the query itself is driven by property.
        if(catId == 0)
            return;
        initObjects();
        categoryLoader.loadSubcategories(null, property, "translater_host", new CategoryRepository.TreeCallback<CategoryRecord>() {
            @Override
            public void onData(ArrayList<CategoryRecord> categoryItems,
                                               List<CategoryTree> pdfList, String hostUrl) {
                pdfs = pdfList;

                host = hostUrl;
                categories = categoryItems;

                // Each success replaces categories and installs a fresh adapter, without merging
                // with earlier results.
                setUpList();
            }

            @Override
            public void onError(Exception e) {
                DebugLog.log(e.toString());
                showNoDataViews();
            }

            @Override
            public void onLoadingChanged(boolean isSuccess) {
                // Loading-state changes are only logged; no progress indicator is toggled here.
                DebugLog.log("onDataRefresh");
            }
        });
    }

    private void setUpList() {
        // Hides a no-data view that an earlier failed load may have shown.
        noDataView.setVisibility(View.GONE);
        adapter = new CategoryAdapter2(categories, this);
        recyclerView.setAdapter(adapter);
    }

    private void showNoDataViews() {
        NavigationUtil.showView(noDataView);
        NavigationUtil.showView(noDataText);
        // The message reflects connectivity at the moment of failure: No Internet when offline,
        // otherwise No Data.
        if(noDataText != null) {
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
            // A missing cat_id reads as 0, which keeps any load from running.
            catId = bundle.getInt("cat_id");
            image = bundle.getInt("image");
            clickArticle = bundle.getBoolean("_Click_Article", false);
            webView = bundle.getBoolean("web_view", false);

            if(bundle.getSerializable("property") != null) {
                // Only an object whose class is exactly CategoryProperty is accepted, so any other
                // Serializable under this key leaves property null.
                if (bundle.getSerializable("property").getClass() == CategoryProperty.class)
                    property = (CategoryProperty) bundle.getSerializable("property");
            }

            // With is_load true, the list loads immediately and the later first refresh is
            // skipped.
            loaded = bundle.getBoolean("is_load", false);
            if (loaded) {
                loadData();
            }
        }
    }

    @Override
    public void onCustomItemClick(int position) {

        // The tapped row's id and name are set on a clone, not on property, so one tap does not
        // change what later taps start from.
        MCQCategoryProperty clonedProperty = NavigationUtil.cloneProperty(property);
        Intent intent = new Intent(activity, AdvanceBooksActivity.class);
        // position indexes the list from the latest load, so this relies on setUpList having run.
        clonedProperty.setCatId(categories.get(position).getCategoryId());
        clonedProperty.setTitle(categories.get(position).getCategoryName());
        intent.putExtra("cat_property", clonedProperty);
        intent.putExtra("IS_CONTENT_ARTICLE", false);
        // The receiving screen gets the normal subject mode: no content-article selection and no
        // downloaded-only view.
        intent.putExtra("isShowRecentDownloaded", false);
        activity.startActivity(intent);
    }

    @Override
    public void onRefreshFragment() {
        // Loads only if no load has been started yet; later refreshes do nothing.
        if(!loaded) {
            loadData();
            loaded = true;
        }
    }
}
