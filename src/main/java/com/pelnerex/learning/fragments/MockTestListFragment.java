/*
 * Lists a category's saved mock-test results and, when a row is tapped, opens either the result
 * screen or a retake of that test. onCreateView reads the arguments, builds the list against the
 * shared results list and fetches the database helper. onResume then reloads the rows each time
 * the fragment becomes visible, so returning from a test shows the new attempt. Rows are read on
 * the TaskRunner worker, and only the completion callback touches results and the adapter, which
 * the click handler indexes by position.
 */
package com.pelnerex.learning.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.activity.MCQActivity;
import com.pelnerex.learning.activity.ResultActivity;
import com.pelnerex.learning.adapter.ResultAdapter;
import com.pelnerex.learning.database.DatabaseHelper;
import com.pelnerex.learning.model.ResultBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class MockTestListFragment extends Fragment implements ResultAdapter.OnResultClickListener {
    private Activity activity;
    private View rootView;
    /**
     * Shared with the adapter by reference: it is only cleared and refilled, never reassigned, so
     * the adapter always sees the current rows.
     */
    private ArrayList<ResultBean> results = new ArrayList<>();
    ResultAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private int catId, id;
    /**
     * Filter string passed unchanged to the database helper's loadResults; null when the arguments
     * carry no "query" key.
     */
    private String query;
    private DatabaseHelper repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        readArguments();
        initViews(rootView);
        // The repository must be set here, before onResume calls loadResults, which dereferences
        // it on the worker thread.
        initRepository();
        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id");
            id = bundle.getInt("data", 0);
            query = bundle.getString("query");
        }
    }
    private void initRepository() {
        repository = AppApplication.getInstance().getDatabaseHelper();
    }
    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the list reloads only through onResume.
        swipeRefreshLayout.setEnabled(false);
        emptyView = rootView.findViewById(com.helper.R.id.ll_no_data);
        // The adapter receives the host's current action-bar title; the cast throws
        // ClassCastException if the host is not an AppCompatActivity.
        String title = ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
        adapter = new ResultAdapter(results, this, title);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadResults();
    }

    @Override
    public void onResultClick(int position, boolean showResult) {
        // position indexes results directly, so it must come from the adapter's view of this same
        // list.
        ResultBean bean = results.get(position);
        Intent intent;
        if (showResult) {
            intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("correct_ans", bean.getCorrectAns());
            intent.putExtra("num_que", bean.getNumberQue());
            intent.putExtra("wrong_ans", bean.getWrongAns());
            intent.putExtra("data", bean.getId());
            // In this branch "query" carries a boolean true, while the MCQ branch below sends a
            // filter string under the same key.
            intent.putExtra("query", true);
            intent.putExtra("title", results.get(position).getTitle());
            intent.putExtra("_Click_Article", results.get(position).getTimeTaken());
        } else {
            intent = new Intent(activity, MCQActivity.class);
            intent.putExtra("cat_id", catId);
            intent.putExtra("title", results.get(position).getTitle());
            // MCQActivity receives a filter limited to this category and the tapped row's mock
            // test.
            intent.putExtra("query", buildQuery(position));
            intent.putExtra("data", results.get(position).getMockTestId());
        }
        activity.startActivity(intent);
    }

    private String buildQuery(int position) {
        // The values are concatenated, not bound: catId 5 and mock test 12 give "cat_id=5 AND
        // mock_test_id=12".
        return "cat_id=" + catId + " AND mock_test_id=" + results.get(position).getMockTestId();
    }

    private void loadResults() {
        final ArrayList<ResultBean> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                repository.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Rows are read into a separate list off the main thread. The adapter's
                        // list is replaced and the adapter notified only in onComplete.
                        repository.loadResults(loaded, query);

                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                results.clear();
                results.addAll(loaded);
                adapter.notifyDataSetChanged();

                // When rows exist, only the shared empty layout is hidden; when there are none,
                // its text is shown and the progress bar hidden.
                if (results.size()>0){
                    emptyView.setVisibility(View.GONE);
                }else{
                    rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }
            }
        });
    }
}
