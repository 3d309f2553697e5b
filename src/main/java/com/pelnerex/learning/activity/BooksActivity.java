/*
 * Shows a horizontal list of books for one subject passed in the launching intent. The list is
 * loaded from the database on a background thread, and the user can filter it by search text,
 * switch to downloaded files only, and delete a downloaded file. onCreate reads the extras and may
 * start a ConfigResultHandler fetch whose onCustomResponse callback reloads from the database;
 * onResume reloads too. A delete goes from onDeleteClick to a confirm dialog, then a storage
 * permission check, then deleteFileAt and a reload, with the chosen row kept in pendingPosition.
 * Background callables read the activity's fields through static accessors.
 */
package com.pelnerex.learning.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigUtil;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.WrapContentLinearLayoutManager;

import app.content.ConfigResultHandler;
import app.content.NavigationUtil;

import com.pelnerex.learning.utils.FileUtils;

import app.database.LearningDatabaseHelper;
import app.database.LearningDbHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.pelnerex.learning.advance.activity.BaseActivity;
import core.ApiManager;

import app.adapters.SubjectAdapter;

import latest.hindi.english.translator.R;

public class BooksActivity extends BaseActivity implements ConfigResultHandler.ResponseCallback, SubjectAdapter.OnItemClickListener, SubjectAdapter.OnDeleteClickListener {

    private View noDataView;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private SubjectAdapter adapter;
    /**
     * Stays 0 when the launching intent has extras but no "subjectId" key, since getInt defaults
     * to 0. It is read in the background book query and in the book-id lookup in onCreate.
     */
    private int subjectId = 0;
    private Handler handler;
    /**
     * Adapter position of the row chosen for deletion. It is kept in a field because
     * onRequestPermissionsResult, which resumes the delete after a permission prompt, gets no
     * position.
     */
    private int pendingPosition;
    private String subjectName = "";
    private final ArrayList<SubjectModel> subjects = new ArrayList<>();
    /**
     * Not filled by reloads. Each reload fills its own list on a background thread, then moves it
     * into subjects on the main thread.
     */
    private final ArrayList<SubjectModel> loadedSubjects = new ArrayList<>();
    /**
     * Counts reloads so that only the latest one updates the list.
     */
    private int reloadGeneration = 0;
    boolean isContentArticle = false;
    /**
     * Stays TRUE until the first ConfigResultHandler response. While it is TRUE, an empty load
     * does not show the no-data view unless recent-downloaded mode is on.
     */
    private Boolean firstLoad = Boolean.TRUE;
    private Boolean miscellaneous = Boolean.FALSE;
    /**
     * Flipped by the downloaded-files menu item and passed to getBooks as its last argument.
     */
    private Boolean showDownloadedOnly = Boolean.FALSE;
    /**
     * Set from the launching intent. When true, reloads call loadDownloadedSubjects instead of
     * getBooks, and onCreate starts no server fetch.
     */
    private Boolean showRecentDownloaded = Boolean.FALSE;
    /**
     * Holds the boolean returned by the most recent database load. It decides whether the
     * downloaded-only toggle is allowed.
     */
    private boolean hasDownloadedFiles = false;
    /**
     * Created lazily with the no-argument constructor, so it posts to the looper of the thread
     * that first calls it. Here that is collapseSearchView on the main thread.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }
    private void handleItemTap(int position) {
    }

    // Asks for storage permission first when needed, otherwise deletes the pending file right away
    private void checkStoragePermission() {
        if (FileUtils.needsStoragePermission(this)) {
            requestStoragePermission();
        } else {
            deleteFileAt(pendingPosition);
        }
    }

    /**
     * Loads books into a fresh local list inside a database transaction off the main thread, then
     * copies them into subjects in the completion callback. Each call takes a new generation
     * number, and a callback whose number is no longer current drops its result. For example, if
     * reload A takes 1 and reload B takes 2 before A finishes, A's callback sees 2 and returns.
     */
    private void reloadSubjects() {
        final ArrayList<SubjectModel> loaded = new ArrayList<>();
        final int generation = ++reloadGeneration;
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LearningDatabaseHelper dbHelper = ApiManager.getInstance().getDbHelper();
                // The query and the hasDownloadedFiles update run together in one transaction, and
                // the query fills loaded.
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        if (isShowRecentDownloaded(BooksActivity.this)) {
                            setHasDownloadedFiles(BooksActivity.this,
                                    dbHelper.loadDownloadedSubjects(BooksActivity.this, true, loaded));
                        } else {
                            setHasDownloadedFiles(BooksActivity.this,
                                    dbHelper.getBooks(BooksActivity.this, true, loaded, getSubjectId(BooksActivity.this), getShowDownloadedOnly(BooksActivity.this)));
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // A newer reload has started, so its result replaces this one.
                if (generation != reloadGeneration) {
                    return;
                }
                if (loaded.size() > 0) {
                    getNoDataView(BooksActivity.this).setVisibility(View.GONE);
                } else if (!getFirstLoad(BooksActivity.this) || isShowRecentDownloaded(BooksActivity.this)) {
                    BaseUtil.showNoData(getNoDataView(BooksActivity.this), 0);
                }
                // Order matters here. The shared list is cleared and the adapter told before
                // refilling, and each load fills its own list, so the next load starts from an
                // empty list.
                getSubjects(BooksActivity.this).clear();
                getAdapter(BooksActivity.this).notifyDataSetChanged();
                getSubjects(BooksActivity.this).addAll(loaded);
                loaded.clear();
                // The adapter keeps a filtered list apart from subjects. Replacing it with the
                // full list drops any filter left from an earlier search.
                getAdapter(BooksActivity.this).replaceFilteredList(getSubjects(BooksActivity.this));
                getAdapter(BooksActivity.this).notifyItemRangeChanged(0, getSubjects(BooksActivity.this).size());
                // Emptying the recycled view pool makes the following notifyDataSetChanged bind
                // fresh views rather than reuse old ones.
                getRecyclerView(BooksActivity.this).getRecycledViewPool().clear();
                getAdapter(BooksActivity.this).notifyDataSetChanged();
            }
        });
    }

    /**
     * The positive button closes the dialog and then starts the permission check that leads to the
     * delete. The neutral button only closes it, and pendingPosition keeps its value for the next
     * tap.
     */
    private void showConfirmDialog() {

        AlertDialog.Builder builder;
        // Uses the Material light alert theme on API 21 and above, and the default dialog theme
        // below that.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(BooksActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(BooksActivity.this);
        }


        // Inflated with no parent because the dialog provides the container through setView.
        View dialogView = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
        builder.setView(dialogView);
        Button mPositiveBtn = (Button) dialogView.findViewById(R.id.dialog_positive_btn);
        Button mNeutralBtn = (Button) dialogView.findViewById(R.id.dialog_neutral_btn);


        final AlertDialog dialog = builder.create();
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                runPermissionCheck(BooksActivity.this);
            }
        });
        mNeutralBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * These static accessors let the anonymous callbacks and runnables below read and write the
     * activity's fields through an explicit instance.
     */
    static SubjectAdapter getAdapter(BooksActivity booksactivity) {
        return booksactivity.adapter;
    }

    static ArrayList getSubjects(BooksActivity booksactivity) {
        return booksactivity.subjects;
    }

    static ArrayList getLoadedSubjects(BooksActivity booksactivity) {
        return booksactivity.loadedSubjects;
    }


    private void init() {
        noDataView = findViewById(com.video.R.id.ll_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new SubjectAdapter(this, subjects, 3, this, subjectName);
        adapter.setSelectionMode(isContentArticle);
        adapter.setDeleteListener(this);
        recyclerView.setAdapter(adapter);
    }

    static Boolean getShowDownloadedOnly(BooksActivity booksactivity) {
        return booksactivity.showDownloadedOnly;
    }

    static Boolean getFirstLoad(BooksActivity booksactivity) {
        return booksactivity.firstLoad;
    }

    static Boolean isShowRecentDownloaded(BooksActivity booksactivity) {
        return booksactivity.showRecentDownloaded;
    }

    static View getNoDataView(BooksActivity booksactivity) {
        return booksactivity.noDataView;
    }

    static RecyclerView getRecyclerView(BooksActivity booksactivity) {
        return booksactivity.recyclerView;
    }

    static SearchView getSearchView(BooksActivity booksactivity) {
        return booksactivity.searchView;
    }

    static int getSubjectId(BooksActivity booksactivity) {
        return booksactivity.subjectId;
    }

    static void setHasDownloadedFiles(BooksActivity booksactivity, boolean hasdownloadedfiles) {
        booksactivity.hasDownloadedFiles = hasdownloadedfiles;
    }

    static void setRecentCount(BooksActivity booksactivity, int count) {
        booksactivity.updateRecentCount(count);
    }

    static void runPermissionCheck(BooksActivity booksactivity) {
        booksactivity.checkStoragePermission();
    }

    static void reloadSubjectsStatic(BooksActivity booksactivity) {
        booksactivity.reloadSubjects();
    }

    /**
     * In miscellaneous mode it fetches titles using the looked-up count, and a count of 0 is sent
     * as 99999999 (count 5 is sent as 5). Otherwise it fetches content for subjectId. Either way
     * this activity is the callback, so the response ends in onCustomResponse and a reload.
     */
    private void updateRecentCount(int count) {
        if (miscellaneous) {
            ConfigResultHandler.fetchNcertTitles(-1111111, count == 0 ? 99999999 : count, this);
        } else {
            ConfigResultHandler.fetchNcrtContent(subjectId, 99999999, this);
        }
    }

    private void collapseSearchView() {

        SearchView currentView = searchView;
        if (currentView != null && !currentView.isIconified()) {
            // The collapse runs 800 ms later and reads searchView again through the accessor
            // rather than using the captured reference.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSearchView(BooksActivity.this).onActionViewCollapsed();
                }
            }, 800);
        }
    }

    /**
     * Positions at or beyond the current list size are ignored, for example when a reload has
     * shortened the list since the tap. The model is read on the calling thread before the
     * background delete, so a reload during deletion cannot change which file is removed.
     */
    private void deleteFileAt(int position) {
        if (subjects.size() > position) {
            final SubjectModel subject = (SubjectModel) getSubjects(BooksActivity.this).get(position);
            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    FileUtils.deleteCachedFile(BooksActivity.this, subject.getPdf());
                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                @Override
                public void onComplete(Void result) {
                    // The toast and the reload run in the completion callback, after
                    // deleteCachedFile has returned, so the reload sees the file gone.
                    NavigationUtil.showToast(BooksActivity.this, "File is deleted");
                    reloadSubjectsStatic(BooksActivity.this);
                }
            });
        }
    }

    @Override
    public void onDeleteClick(int position) {
        pendingPosition = position;
        showConfirmDialog();
    }

    @Override
    public void onItemClick(int position) {
        if (isContentArticle) {
            handleItemTap(position);
        }
        collapseSearchView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Extras must be read before the title is set and before init, because the adapter is
        // built with subjectName and isContentArticle.
        loadIntentExtras();
        getSupportActionBar().setTitle(subjectName);

        if (!ConfigUtil.isConnected(this)) {
            NavigationUtil.showToast(this, "Check Internet connection to Download Files");
        }
        // The book-id lookup runs off the main thread, and its result becomes the count passed to
        // updateRecentCount.
        if (!showRecentDownloaded) {
            final LearningDbHelper learningDb = AppApplication.getInstance().getLearningDbHelper();
            learningDb.runAsync(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return learningDb.getBookIdForSubject(getSubjectId(BooksActivity.this));
                }
            }, new TaskRunner.Callback<Integer>() {
                @Override
                public void onComplete(Integer result) {
                    setRecentCount(BooksActivity.this, result);
                }
            });
        }
        // init runs after the async lookup is queued, so the adapter exists before any reload
        // callback touches it.
        init();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem testing = menu.findItem(R.id.action_testing);
        if (testing != null) {
            testing.setVisible(false);
        }
        // searchView stays null until the menu is created. This is why collapseSearchView checks
        // for null before using it.
        searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearchView(BooksActivity.this).clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter receives the text both as its stored query and through its Filter.
                // Returning false leaves the SearchView's default handling in place.
                getAdapter(BooksActivity.this).setSearchQuery(newText);
                getAdapter(BooksActivity.this).getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onCustomResponse(boolean isSuccess, String message) {
        // Success and failure are treated alike: either one marks the first load done and reloads
        // from the database.
        firstLoad = Boolean.FALSE;
        reloadSubjects();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_downloaded_check:
                // The flag flips before reloadSubjects, so the reload already uses the new value.
                // The icon and toast then describe that new state.
                if (hasDownloadedFiles) {
                    showDownloadedOnly = !showDownloadedOnly;
                    reloadSubjects();
                    if (showDownloadedOnly) {
                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.downloded));
                        Toast.makeText(this, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
                    } else {
                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.allpdfs));
                        Toast.makeText(this, "Show All Files", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Download files not found.", Toast.LENGTH_SHORT).show();
                }
                // falls through to the default handling

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 matches the one sent by requestStoragePermission. An empty result, as from a
        // cancelled prompt, or a first result other than PERMISSION_GRANTED (0) closes the
        // activity. A grant resumes deleting the pending row.
        if (requestCode == 200) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                finish();
            } else {
                deleteFileAt(pendingPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume follows onCreate, this also performs the first load. Every later return
        // to the screen refreshes the list as well.
        reloadSubjects();
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // The retry view replaces the no-data view only when nothing is listed. A list that is
        // already filled stays visible.
        if (subjects.size() <= 0) {
            BaseUtil.showNoDataRetry(noDataView, retry);
        }
    }

    @TargetApi(23)
    protected void requestStoragePermission() {
        // Requests both storage permissions under code 200, and the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
    }


    /**
     * Missing boolean extras default to false. With no extras at all, the activity calls finish.
     */
    public void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subjectId = extras.getInt("subjectId");
            subjectName = extras.getString("subjectName");
            isContentArticle = extras.getBoolean("IS_CONTENT_ARTICLE", false);
            miscellaneous = extras.getBoolean("miscellaneous");
            showRecentDownloaded = extras.getBoolean("isShowRecentDownloaded");
        } else {
            finish();
        }
    }
}
