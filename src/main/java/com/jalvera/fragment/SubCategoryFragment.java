/*
 * Lists the child entries of the category from the arguments in a one-column grid and opens
 * ETSubCatActivity for the tapped entry. readArguments takes the category id and sort order from
 * SearchOptions; nothing loads until the first onRefreshFragment call, after which each onResume
 * loads again. loadItems creates the store and loader on first use, and each result replaces items
 * and gets a new TileAdapter. A tap passes a modified copy of SearchOptions under "cat_property".
 */
package com.jalvera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvera.AppResources;
import app.category.BaseCategoryFragment;
import com.jalvera.EditorialManager;
import com.jalvera.activity.ETSubCatActivity;
import com.jalvera.adapter.TileAdapter;
import com.jalvera.api.TranslationHelper;
import com.jalvera.callback.Callbacks;
import com.jalvera.model.Meaning;
import com.jalvera.model.SearchOptions;
import com.jalvera.util.AppUtils;
import com.jalvera.util.Logger2;
import com.jalvera.util.db.EditorialDatabase;

import java.util.ArrayList;

/**
 * Sub Category Fragment
 * Shows a list of categories where the user can tap one to open its children
 */
public class SubCategoryFragment extends BaseCategoryFragment implements TileAdapter.TileClickListener
{
    private View progressView, errorView;
    private TextView statusView;
    private RecyclerView recyclerView;
    private ArrayList<Meaning> items;

    private Activity activity;
    private View rootView;
    private EditorialDatabase store; //Database Manager
    private TranslationHelper loader;

    private int categoryId = 0;
    private SearchOptions category = null;
    private int sortOrder;
    /**
     * Set on the first onRefreshFragment call; until then onResume does not load.
     */
    private boolean started = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(AppResources.LayoutIds.fragmentSubCategory, container, false);
        activity = getActivity();
        bindViews();
        readArguments();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(started) {
            loadItems();
        }
    }

    @Override
    public void onRefreshFragment() {
        if(!started) {
            loadItems();
            started = true;
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if( args != null ) {
            // Only an exact SearchOptions instance is read; otherwise categoryId stays 0 and
            // loadItems does nothing.
            if ( args.getSerializable("cat_property") != null &&
                    args.getSerializable("cat_property").getClass() == SearchOptions.class) {
                category = (SearchOptions) args.getSerializable("cat_property");
                if ( category != null ) {
                    categoryId = category.getOffset();
                    sortOrder = category.getMaxResults();
                }
            }
        }
    }


    private void initLoader() {
        if ( store == null ) {
            store = EditorialManager.getInstance().getArticleCache(activity);
        }

        if ( loader == null ) {
            loader = new TranslationHelper(activity);
        }
    }

    private void loadItems() {
        // Category id 0 means no usable arguments, so nothing is requested.
        if(categoryId == 0) return;

        initLoader();
        loader.loadTranslations(
                category, categoryId, sortOrder, new Callbacks.DataCallback() {
                    @Override
                    public void onData(ArrayList<Meaning> list, SparseArray<String> translatedby, SparseArray<String> bytag) {
                        // Only the list is used; the two maps are ignored here. The list object is
                        // kept as given, and onTileClick indexes into it.
                        items = list;
                        showItems();
                    }

                    @Override
                    public void onError(Exception error) {
                        Logger2.log(error.toString());
                        showEmptyState();
                    }
                }
        );
    }

    private void showEmptyState() {
        AppUtils.showView(progressView);
        AppUtils.showView(statusView);
        if( statusView!=null ) {
            if ( AppUtils.isNetworkAvailable(activity) ) {
                statusView.setText( "No Data" );
            }
            else {
                statusView.setText( "No Internet" );
            }
        }
        AppUtils.hideView( errorView );
    }

    private void bindViews() {
        recyclerView = rootView.findViewById( AppResources.IdRes.recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager( layoutManager );

        SwipeRefreshLayout swipeRefresh = rootView.findViewById(AppResources.IdRes.swipeRefresh);
        // Pull-to-refresh is turned off; reloads come only from onRefreshFragment and onResume.
        swipeRefresh.setEnabled( false );
        progressView = rootView.findViewById( AppResources.IdRes.statusLayout);
        statusView = rootView.findViewById(AppResources.IdRes.statusText);
        errorView = rootView.findViewById( AppResources.IdRes.progressBar );
    }

    private void showItems() {
        progressView.setVisibility(View.GONE);

        // A new adapter is built for every result instead of notifying the previous one.
        TileAdapter adapter = new TileAdapter(activity, items, this, AppResources.LayoutIds.itemTile);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTileClick(int position) {
        Intent i = new Intent(activity, ETSubCatActivity.class);
        // The copy describes the tapped child: offset is this category id, limit the child's word
        // id, source language its word, and max results the current sort order.
        SearchOptions copy = category.copy()
                .setOffset(categoryId)
                .setLimit(items.get(position).getWordId())
                .setSourceLang(items.get(position).getWord())
                .setMaxResults(sortOrder);
        // A non-empty child translation becomes the target language; otherwise the parent's target
        // language is carried over.
        if ( !TextUtils.isEmpty( items.get( position ).getTranslation() ) ) {
            copy.setTargetLang(items.get( position ).getTranslation());
        } else {
            copy.setTargetLang(category.getTargetLang());
        }
        i.putExtra("cat_property", copy);
        activity.startActivity(i);
    }
}
