/*
 * Shows notification records from the local book database in a list and reacts when the user opens
 * or deletes one. onCreateView builds the views, binds the adapter to the shared articles list and
 * fetches the database, so everything is ready before onResume calls loadArticles. loadArticles
 * reloads on a background thread and swaps the rows into articles on the main thread. Adapter taps
 * arrive at onNotificationAction, which either hands the record to LearningUtils when online,
 * marking it read once, or deletes it from the database and the list. Every change to articles is
 * followed by notifyDataSetChanged, because the adapter reads that same list instance.
 */
package com.pelnerex.learning.advance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.adapter.NotificationAdapter;
import com.pelnerex.learning.advance.model.SubjectInfo;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import latest.hindi.english.translator.R;

public class ArticleListFragment2 extends Fragment implements NotificationAdapter.OnNotificationActionListener {
    private View rootView;
    private Activity activity;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * The adapter is given this exact instance at construction, so the list is changed in place
     * (clear, addAll, remove) and never reassigned.
     */
    private ArrayList<SubjectInfo> articles = new ArrayList<>();
    NotificationAdapter articleAdapter;
    private BookDatabase repository;

    public ArticleListFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        setupViews(rootView);
        // Runs after setupViews and before any onResume, so repository is set by the time
        // loadArticles or an adapter callback uses it.
        initRepository();
        return rootView;
    }

    private void initRepository() {
        repository = AppApplication.getInstance2().getBookDatabase();
    }

    private void setupViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        // Any exception thrown while laying out children is printed and dropped instead of
        // reaching the RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off; the list is only reloaded from onResume.
        swipeRefreshLayout.setEnabled(false);
        // The empty-state container id comes from the com.helper resource package, not the app's
        // own R.
        emptyView = rootView.findViewById(com.helper.R.id.ll_no_data);
        articleAdapter = new NotificationAdapter(articles,  this);
        recyclerView.setAdapter(articleAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadArticles();
    }


    @Override
    public void onNotificationAction(int position, boolean delete) {
        // delete == false means open the item; true removes it.
        if (!delete) {
            if (LearningUtils.isNetworkConnected(activity)) {
                try {
                    SubjectInfo subjectInfo = articles.get(position);
                    AppApplication.getInstance2().removeSeenId(subjectInfo.getId());
                    // The description is parsed as JSON; a malformed string throws here and the
                    // catch below skips both the opening and the read mark.
                    JSONObject alert = new JSONObject(subjectInfo.getDescription());
                    LearningUtils.handleNotification(LearningUtils.jsonToBundle(alert, subjectInfo.getId()), activity);
                    // Only the first open of an inactive item writes the read mark; the item is
                    // then flagged active in memory, so later taps skip the database write.
                    if (!subjectInfo.isActive()) {
                        saveArticle(subjectInfo.getName(), subjectInfo.getId());
                        articles.get(position).setActive(true);
                        articleAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LearningUtils.showNoInternetToast(activity);
            }
        } else {
            // The database delete is keyed by getParentId(), whereas opening uses getId(); the row
            // leaves the list at once, whatever the database call does.
            deleteArticle(articles.get(position).getParentId());
            articles.remove(position);
            articleAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    private void saveArticle(String label, int id) {
        repository.markNotificationRead(label, id);
    }

    private void deleteArticle(final int articleId) {
        repository.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                repository.deleteNotification(articleId);
                return null;
            }
        });
    }

    /**
     * loadNotifications fills a copy of articles off the main thread; the copy replaces articles
     * on the main thread and the empty state is updated after it finishes.
     */
    private void loadArticles() {
        // loaded starts as a copy of the current rows, not empty. The background work touches only
        // this copy, so the adapter's list is never changed off the main thread.
        final ArrayList<SubjectInfo> loaded = new ArrayList<>(articles);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                repository.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        repository.loadNotifications(loaded);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Runs in the TaskRunner callback; clear plus addAll keeps the adapter's list
                // instance.
                articles.clear();
                articles.addAll(loaded);
                articleAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
    }
    private void updateEmptyState() {
        // A non-empty list hides the empty view. An empty one shows it with the text "No Data" and
        // hides the progress bar.
        if (articles.size() > 0) {
            emptyView.setVisibility(View.GONE);
            articleAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            ((TextView)(rootView.findViewById(R.id.tv_no_data))).setText("No Data");
            rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        }
    }

}
