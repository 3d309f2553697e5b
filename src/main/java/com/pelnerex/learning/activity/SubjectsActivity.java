/*
 * Shows the subjects of one class, read from the intent's classid, as a horizontal list that can
 * be searched and filtered to downloaded items. On create it asks ConfigResultHandler to fetch
 * sub-category titles, and its onCustomResponse callback marks the first load done and reloads;
 * onResume and the download toggle reload too. Each reload reads the database on a TaskRunner
 * thread into a fresh list, and the callback swaps it into subjects, which the adapter shares. A
 * tap opens another level of this screen or the books screen, depending on the subject's id.
 */
package com.pelnerex.learning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SubjectAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.PredefinedCategoryIds;
import app.database.LearningDatabaseHelper;

import com.config.util.ConfigUtil;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

/**
 * Activity to display Subjects in a horizontal list
 */
public class SubjectsActivity extends BaseActivity implements ConfigResultHandler.ResponseCallback, SubjectAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SubjectAdapter adapter;
    private final ArrayList<SubjectModel> subjects = new ArrayList<>();
    /**
     * Each background load fills its own local list of this name, declared in loadSubjects; the
     * callback then copies it into subjects and empties it.
     */
    private final ArrayList<SubjectModel> loadedSubjects = new ArrayList<>();
    private View noDataView;
    /**
     * Stays true until the config response arrives, so loads before then never show the no-data
     * view.
     */
    private Boolean isFirstLoad = true;
    private Handler handler;

    /**
     * do show Only Download items
     */
    private Boolean showOnlyDownloaded = false;
    /**
     * Read from the intent; when true, every tapped subject opens another level of this screen
     * instead of the books list.
     */
    private Boolean isSubjectAgainOpen = false;
    private SearchView searchView;
    private String title;
    /**
     * Class whose subjects are listed; stays 0 when the intent has no extras.
     */
    int classId = 0;

    /**
     * Set from the return of database.loadSubjects on each reload, on the background thread; the
     * download menu item only toggles while it is true.
     */
    private boolean downloadFilterEnabled = false;

    /**
     * Called when the activity is first created. This is where you should do all
     * of your normal static set up: create views, bind data to lists, and so on.
     * This method is passed a Bundle object containing the activity's previous
     * state, if that state was captured. Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        RelativeLayout adView = findViewById(R.id.adViewtop);
        NavigationUtil.showBannerAd(adView, this);

        // Assign Data to ClassId and Display Title
        readIntentExtras();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
        }


        // Do check Internet Connection
        if (!ConfigUtil.isConnected(this)) {
            NavigationUtil.showToast(this, "Check Internet connection to Download Files");
        }
        // Uses classId, so it must come after readIntentExtras; the result arrives in
        // onCustomResponse or onRetry.
        ConfigResultHandler.fetchSubCategoryTitles(classId, this);
        // Init Subjects list
        init();
    }

    boolean isContentArticle = false;

    /**
     * Initialize
     */
    private void init() {
        noDataView = findViewById(com.video.R.id.ll_no_data);
        recyclerView = findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the subjects list itself, so loadSubjects changes that list in place
        // rather than replacing it.
        adapter = new SubjectAdapter(this, subjects, 2, this, "subject");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem testingItem = menu.findItem(R.id.action_testing);
        if (testingItem != null) {
            testingItem.setVisible(false);
        }

        MenuItem searchMenuItem = menu.findItem(R.id.app_bar_search);
        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke stores the query on the adapter and refilters; returning false
                // keeps the SearchView's default handling.
                adapter.setSearchQuery(newText);
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        return true;
    }

    /*
     * Check and Call When Search item close
     * */
    private void collapseSearchViewDelayed() {
        // Nothing to do when the search view was never created or is already closed.
        if (searchView == null || searchView.isIconified()) {
            return;
        }

        // Collapses the search 800 ms after a tap has started the next screen.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                searchView.onActionViewCollapsed();
            }
        }, 800);
    }

    /**
     * Created lazily on first use and kept for later delayed posts.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_downloaded_check:
                // If the list shows downloaded items only while the last load returned false, the
                // filter is forced on so the flip below switches back to all files.
                if (showOnlyDownloaded && !downloadFilterEnabled) {
                    downloadFilterEnabled = true;
                    showOnlyDownloaded = true;
                }
                if (downloadFilterEnabled) {
                    // Flips the mode and reloads; the icon and toast then describe the new mode.
                    showOnlyDownloaded = !showOnlyDownloaded;
                    loadSubjects();
                    if (showOnlyDownloaded) {
                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.downloded));
                        Toast.makeText(this, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
                    } else {
                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.allpdfs));
                        Toast.makeText(this, "Show All Files", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Download files not found.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On Resume reload the items
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including the first start, which may come before the
        // config response has arrived.
        loadSubjects();
    }

    /**
     * Check Valid Position
     *
     * @param position Position
     * @return True if Position valid else false
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < subjects.size();
    }

    /**
     * Load Items from DB
     */
    private void loadSubjects() {
        final ArrayList<SubjectModel> loadedSubjects = new ArrayList<>();
        // Executing DB Operations in a DB Thread to avoid UI Blocking
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final LearningDatabaseHelper database = ApiManager.getInstance().getDbHelper();
                // The query runs inside one transaction; it fills loadedSubjects for classId,
                // honouring showOnlyDownloaded, and its return becomes downloadFilterEnabled.
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        downloadFilterEnabled = database.loadSubjects(SubjectsActivity.this,
                                true, loadedSubjects, classId, showOnlyDownloaded);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Without the no-data view the result is dropped and subjects are left unchanged.
                if (noDataView == null) {
                    return;
                }
                if (loadedSubjects.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else if (!isFirstLoad) {
                    BaseUtil.showNoData(noDataView, View.VISIBLE);
                }

                // The adapter is told the list is empty before refilling, then its filtered copy
                // is replaced and every row rebinds; the local list is emptied once copied.
                subjects.clear();
                adapter.notifyDataSetChanged();
                subjects.addAll(loadedSubjects);
                loadedSubjects.clear();
                adapter.replaceFilteredList(subjects);
                adapter.notifyItemRangeChanged(0, subjects.size());
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Opens Subjects or Books List Activity for Selected Position Item
        try {
            // The position indexes subjects, so out-of-range taps are ignored.
            if (isValidPosition(position)) {
                if (subjects.size() > 0) {
                    // Move to Subject Activity
                    if (PredefinedCategoryIds.getCategoryIds().contains(subjects.get(position).getId()) || isSubjectAgainOpen) {

                            Intent intent = new Intent(this, SubjectsActivity.class);
                            intent.putExtra("classid", subjects.get(position).getId());
                            intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
                            startActivity(intent);

                    } else {
                        Intent intent = new Intent(this, BooksActivity.class);
                        intent.putExtra("subjectId", subjects.get(position).getId());
                        intent.putExtra("subjectName", subjects.get(position).getTitle());
                        intent.putExtra("miscellaneous", false);
                        intent.putExtra("isShowRecentDownloaded", false);
                        intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
                        startActivity(intent);
                    }
                    collapseSearchViewDelayed();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored
        }
    }

    @Override
    public void onCustomResponse(boolean done, String msg) {
        // From now on empty loads may show the no-data view.
        isFirstLoad = false;
        // Load Items From DB
        loadSubjects();
        // On failure the empty state is judged from subjects as they are now, before the reload
        // above has delivered.
        if (!done) {
            if (subjects.size() == 0) {
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            } else {
                BaseUtil.showNoData(noDataView, View.GONE);
            }
        }
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // The retry view appears only when the shown list is empty.
        if (subjects.size() > 0) {
        } else {
            BaseUtil.showNoDataRetry(noDataView, retry);
        }
    }

    /**
     * Read Intent Params
     */
    public void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classId = extras.getInt("classid");
            title = extras.getString("title");
            isContentArticle = extras.getBoolean("IS_CONTENT_ARTICLE", false);
            isSubjectAgainOpen = extras.getBoolean("isSubjectAgainOpen", false);
        } else {
            // finish only schedules closing; onCreate carries on with classId 0 and no title.
            finish();
        }
    }

}
