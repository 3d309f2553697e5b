/*
 * Shows sixteen fixed story categories in a two-column grid and opens StoryActivity for the tapped
 * one. It reuses the article-list layout but disables its pull-to-refresh. CategoryRecord objects
 * are built from parallel arrays on a background task, and the adapter is attached in the
 * completion callback.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.StoryActivity;
import com.pelnerex.learning.advance.model.CategoryRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.adapters.CategoryAdapter2;

import latest.hindi.english.translator.R;

public class CategoryFragment extends Fragment implements CategoryAdapter2.CategoryClickListener {

    private RecyclerView recycler;
    private View rootView;
    private Activity activity;
    private ArrayList<CategoryRecord> categories;
    private View noDataView;
    /**
     * Index i of categoryIds, categoryNames and categoryImages describes one category. Each array
     * must hold at least 16 entries for the fill loop.
     */
    private int[] categoryIds = {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27}, categoryAltIds = {144, 13, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158};
    private String[] categoryNames = {"Moral Stories", "Today History", "Motivational", "Stories of Great People", "Love Story ", "Ghost Story", "Akbar Birbal", "Funny Story", "Fairy Tales", "Achievers Story", "Mythological Story", "Mysterious Story", "Mix Story", "Panchatantra Story", "Kids Story", "Tenaliraman Story"};
    private int[] categoryImages = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.j, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.test, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        initObjects();
        return rootView;
    }

    private void initObjects() {
        initViews();
        loadCategories();
    }

    private void initViews() {
        recycler = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        noDataView = rootView.findViewById(com.video.R.id.ll_no_data);
        // Created here, before loadCategories, because the background task adds to it and the
        // callback reads it.
        categories = new ArrayList<>();
    }

    private void setUpList() {
        // Hidden only once there are categories to show.
        noDataView.setVisibility(View.GONE);
        CategoryAdapter2 adapter = new CategoryAdapter2(categories, this, R.layout.item_grid);
        recycler.setAdapter(adapter);
    }


    private void loadCategories() {

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The count is fixed at 16, not taken from the arrays' lengths.
                for (int i = 0; i < 16; i++) {
                    CategoryRecord bean = new CategoryRecord();
                    bean.setCategoryId(categoryIds[i]);
                    bean.setCategoryImage(categoryImages[i]);
                    bean.setCategoryName(categoryNames[i]);
                    categories.add(bean);
                }

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // With no categories, no adapter is set and the layout's no-data view keeps its
                // default state.
                if (categories.size() > 0) {
                    setUpList();
                }
            }
        });

    }

    @Override
    public void onCustomItemClick(int position) {
        Intent intent = new Intent(activity, StoryActivity.class);
        // The "data" extra carries the int category id. For example, position 0 sends 12 and
        // position 15 sends 27.
        intent.putExtra("data", categories.get(position).getCategoryId());
        activity.startActivity(intent);

    }
}
