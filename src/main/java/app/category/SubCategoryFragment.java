/*
 * Shows one category's subcategories as tiles in a one-column grid and opens ETSubCatActivity for
 * a tapped tile. onCreateView binds the views and reads the CategoryProperty2 argument, but
 * nothing loads until onRefreshFragment is called. After that, every onResume loads again. The
 * list comes from Translator.loadContent and is kept in subCats, which the tile click indexes by
 * position.
 */
package app.category;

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

import app.callback.CategoryNamesCallback;
import app.core.AppContainer;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.editorial.EditorialLog;
import app.editorial2.EditorialDatabase;
import app.model.CategoryProperty2;
import app.model.SearchItem;
import app.translate.Translator;

import com.jalvera.activity.ETSubCatActivity;
import com.helper.util.BaseUtil;

import ui.list.ColorTileAdapter;

import java.util.ArrayList;

public class SubCategoryFragment extends BaseCategoryFragment implements ColorTileAdapter.TileClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView messageView;
    private View progressView;
    private View emptyView;
    private Translator categoryLoader;
    private int catId = 0, imageRes;
    /**
     * Set on each successful load; the tile click uses the clicked position as an index into it.
     */
    private ArrayList<SearchItem> subCats;
    private CategoryProperty2 catProperty = null;
    private boolean dataRequested = false;
    private EditorialDatabase database;
    private Activity activity;

    /**
     * Created lazily, so repeated loads reuse the same database and Translator.
     */
    private void initObjects() {
        if (database == null) database = AppContainer.getInstance().getDatabase(activity);
        if (categoryLoader == null) categoryLoader = new Translator(activity);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        // A one-span grid lays tiles out as a vertical list; swipe refresh is disabled because
        // this fragment has no refresh action.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        ((SwipeRefreshLayout) rootView.findViewById(ViewIds.swipe_refresh_layout)).setEnabled(false);
        emptyView = rootView.findViewById(ViewIds.no_data_view);
        messageView = rootView.findViewById(ViewIds.no_data_text);
        progressView = rootView.findViewById(ViewIds.progress_bar);
    }

    private void loadData(){
        // catId stays 0 when no valid argument was read, and then nothing is loaded.
        if(catId==0) return;
        initObjects();

        categoryLoader.loadContent(catProperty, catId, imageRes, new CategoryNamesCallback() {
            @Override
            public void onSuccess(ArrayList<SearchItem> arrayList, SparseArray<String> names, SparseArray<String> nonTitlesNames) {
                subCats = arrayList;
                setUpList();
            }

            @Override
            public void onFailure(Exception ex) {
                EditorialLog.logMessage(ex.toString());
                showNoDataViews();
            }
        });
    }

    /**
     * Each successful load builds a new adapter, replacing the previous one.
     */
    private void setUpList() {
        emptyView.setVisibility(View.GONE);
        ColorTileAdapter adapter = new ColorTileAdapter(activity, subCats, this, LayoutIds.item_sub_category);
        recyclerView.setAdapter(adapter);
    }

    private void showNoDataViews(){
        BaseUtil.showNoData(emptyView,0);
    }

    private void readArguments(){
        Bundle argi = getArguments();
        // Accepts the argument only when its class is exactly CategoryProperty2.
        if (argi != null && argi.getSerializable("cat_property") != null && argi.getSerializable("cat_property").getClass() == CategoryProperty2.class) {
            catProperty = (CategoryProperty2) argi.getSerializable("cat_property");
            if (catProperty != null) {
                catId = catProperty.getCatId();
                imageRes = catProperty.getImageResId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutIds.fragment_sub_category, container, false);
        activity = getActivity();
        initViews();
        readArguments();
        return rootView;
    }

    @Override
    public void onRefreshFragment() {
        // Only the first call loads; onResume handles the later reloads.
        if(!dataRequested){
            loadData();
            dataRequested = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(dataRequested) loadData();
    }

    /**
     * Clones the parent property and sets the parent catId, the tapped subcategory's id and title,
     * and the image resource. The tile's image URL is used when it is non-empty; otherwise the
     * parent's URL is used.
     */
    @Override
    public void onCustomItemClick(int linkId) {
        Intent intent = new Intent(activity, ETSubCatActivity.class);
        CategoryProperty2 property = catProperty.getClone().setCatId(catId).setSubCatId(subCats.get(linkId).getId()).setTitle(subCats.get(linkId).getTitle()).setImageResId(imageRes);

        if (!TextUtils.isEmpty(subCats.get(linkId).getImageUrl())) property.setImageUrl(subCats.get(linkId).getImageUrl());
        else property.setImageUrl(catProperty.getImageUrl());
        intent.putExtra("cat_property", property);
        activity.startActivity(intent);
    }
}
