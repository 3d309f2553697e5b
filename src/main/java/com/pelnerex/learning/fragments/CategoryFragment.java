/*
 * Shows a fixed set of sixteen story categories in a two-column grid and opens StoryActivity for
 * the one tapped. onCreateView inflates the layout and calls setupViews. initRecycler prepares the
 * grid and an empty categories list, then loadCategories fills that list through TaskRunner. The
 * adapter is attached only in the task's completion callback. The same categories list is later
 * read by onCategoryClick, which looks up the tapped entry by its adapter position.
 */
package com.pelnerex.learning.fragments;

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
import com.pelnerex.learning.adapter.CategoryAdapter;
import com.pelnerex.learning.model.CategoryBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class CategoryFragment extends Fragment implements  CategoryAdapter.OnCategoryClickListener {

    private Activity activity;
    private View rootView;

    private RecyclerView recyclerView;
    private ArrayList<CategoryBean> categories;
    private View noDataView;

    /**
     * Index i of categoryIds, categoryNames and categoryImages together describe one category, so
     * the three arrays must stay in the same order; for example, index 0 pairs id 12 with "Moral
     * Stories" and R.drawable.a.
     */
    private int[] categoryIds = {
            12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27},
            altCategoryIds = {
                    144, 13, 145, 146, 147, 148, 149, 150,
                    151, 152, 153, 154, 155, 156, 157, 158};

    private String[] categoryNames = {
            "Moral Stories", "Today History", "Motivational", "Stories of Great People",
            "Love Story ", "Ghost Story", "Akbar Birbal", "Funny Story", "Fairy Tales",
            "Achievers Story", "Mythological Story", "Mysterious Story",
            "Mix Story", "Panchatantra Story", "Kids Story", "Tenaliraman Story"
    };

    private int[] categoryImages = {
            R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.j,
            R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h,
            R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.test,
            R.drawable.m, R.drawable.n,
            R.drawable.o, R.drawable.p
    };


    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();

        setupViews();

        return rootView;
    }



    private void setupViews() {

        initRecycler();
        loadCategories();
    }

    private void initRecycler() {
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The category list is built from constants and never reloaded, so pull-to-refresh is
        // switched off.
        refreshLayout.setEnabled(false);
        noDataView = rootView.findViewById(com.helper.R.id.ll_no_data);

        // The list must exist before loadCategories runs, because the task adds to it rather than
        // creating it.
        categories = new ArrayList<>();
    }

    private void showAdapter() {
        noDataView.setVisibility(View.GONE);

        // Passing this as the listener is what routes taps to onCategoryClick.
        CategoryAdapter adapter = new CategoryAdapter(categories, this, R.layout.item_grid);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCategoryClick(int position) {
        Intent i = new Intent(activity, StoryActivity.class);
        // The position indexes the same list the adapter shows, so position 0 sends category id 12
        // under the "data" extra.
        i.putExtra("data", categories.get(position).getCategoryId());
        activity.startActivity(i);
    }
    private void loadCategories() {

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The hard-coded 16 must not exceed the length of any of the three arrays, or an
                // ArrayIndexOutOfBoundsException is thrown.
                for (int i = 0; i < 16; i++) {
                    CategoryBean categoryBean = new CategoryBean();
                    categoryBean.setCategoryId(categoryIds[i]);
                    categoryBean.setCategoryImage(categoryImages[i]);
                    categoryBean.setCategoryName(categoryNames[i]);
                    categories.add(categoryBean);
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                handleResult(result);
            }

            public void handleResult(Void result) {
                // The adapter and the hidden no-data view are applied only when at least one
                // category was added.
                if (categories.size() > 0) {
                    showAdapter();
                }
            }
        });
    }
}
