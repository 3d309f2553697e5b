/*
 * Lists the books of one category, given as a CategoryProperty argument, with a banner ad and a
 * filter for downloaded files. onCreateView reads the arguments. Unless recent mode is on, it
 * computes the latest book id in the background and passes it to
 * CategoryRepository.fetchNcrtContent, whose onResult triggers refreshList. refreshList also runs
 * on resume, on a filter toggle and after a file delete. It reloads subjects from the database off
 * the main thread and picks the empty-state text from the flags loaded, showRecentOnly and
 * showDownloadedOnly. Deleting goes through a confirm dialog, then a storage permission request on
 * API 23+, then deletePdf on the position kept in selectedPosition.
 */
package com.pelnerex.learning.advance.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.util.AdsCallBack;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.advance.adapter.SubjectAdapter;
import com.pelnerex.learning.advance.util.CategoryRepository;
import com.pelnerex.learning.database.BookDatabase;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.BackgroundExecutor;
import com.pelnerex.learning.utils.FileUtils;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class BooksFragment extends Fragment implements AdsCallBack, SubjectAdapter.OnItemClickListener,
        SubjectAdapter.OnDeleteListener, CategoryRepository.ResultCallback {
    private Activity activity;
    private View rootView;
    private CategoryProperty categoryProperty;
    /**
     * Stays 0 when no CategoryProperty argument is present.
     */
    private int catId = 0;
    private String title = "";
    private View emptyView;
    private RecyclerView recyclerView;
    private ArrayList<SubjectModel> subjects = new ArrayList<>();
    /**
     * Passed to the adapter as its selection mode; item clicks are only routed onward when true.
     */
    boolean isContentArticle = false;
    private SubjectAdapter adapter;
    /**
     * Holds the delete target across the dialog and the permission request, which return through
     * separate callbacks.
     */
    private int selectedPosition;
    /**
     * True until the remote fetch calls onResult. While it is true, an empty list outside recent
     * mode leaves the empty view as it is instead of showing a "No Data" or "No Internet" message.
     */
    private Boolean loaded = true;
    private Boolean showDownloadedOnly = false;
    private Boolean showRecentOnly = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_books, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        // Runs after rootView and activity are set, which loadContent checks right after reading
        // the arguments.
        loadContent();
        return rootView;
    }

    private void loadContent() {
        readArguments();
        // readArguments may already have called activity.finish() when no arguments exist.
        if (rootView == null || activity == null) {
            return;
        }
        RelativeLayout bannerLayout = rootView.findViewById(R.id.ll_ad);
        LearningUtils.setBannerAds(bannerLayout, activity);
        if (!LearningUtils.isNetworkConnected(activity)) {
            LearningUtils.showShortToast(activity,"No Internet");
        }
        // Recent mode skips the remote fetch, so onResult never fires; refreshList shows the empty
        // message anyway because it also tests showRecentOnly.
        if (!showRecentOnly) {
            // countSubjects runs through BackgroundExecutor, and its returned value becomes the
            // count argument of loadPdfs.
            BackgroundExecutor.getInstance().execute(
                    () -> countSubjects(),
                    (count) -> loadPdfs(count));
        }
        setupRecycler();
        setActionBarTitle();
    }

    private Integer countSubjects() throws Exception {
        BookDatabase repository = AppApplication.getInstance2().getBookDatabase();
        // The value used as the "count" is the database's latest book id for catId, not a row
        // count.
        return repository.getLatestBookId(catId);
    }

    private void loadPdfs(Integer count) {
        // Passes this fragment as the ResultCallback, so the fetch ends in onResult.
        CategoryRepository.fetchNcrtContent(catId, count, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Also gives the first local load on screen, before the remote fetch has answered.
        refreshList();
    }

    private void setActionBarTitle() {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            ActionBar ab = appCompatActivity.getSupportActionBar();
            // With no arguments, title stays "", so the action bar keeps whatever title it already
            // had.
            if (ab != null && !TextUtils.isEmpty(title)) {
                ab.setTitle(title);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_downloaded, menu);
        MenuItem item = menu.findItem(R.id.action_downloaded_check);
        // The initial icon matches showDownloadedOnly starting as false.
        item.setIcon(R.drawable.allpdfs);
        item.setTitle("Download");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            activity.onBackPressed();
            return true;
        } else if (itemId == R.id.action_downloaded_check) {
            // The filter is flipped before refreshList runs, since refreshList reads
            // showDownloadedOnly on its background thread; the icon and toast then show the new
            // state.
            showDownloadedOnly = !showDownloadedOnly;
            refreshList();
            if (showDownloadedOnly) {
                item.setIcon(getResources().getDrawable(R.drawable.downloded));
                Toast.makeText(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
            } else {
                item.setIcon(getResources().getDrawable(R.drawable.allpdfs));
                Toast.makeText(activity, "Show All Files", Toast.LENGTH_SHORT).show();
            }

        }

        // The toggle branch falls through to the superclass; only the home branch returns true
        // itself.
        return super.onOptionsItemSelected(item);
    }

    private void setupRecycler() {
        emptyView = rootView.findViewById(com.helper.R.id.ll_no_data);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new SubjectAdapter(activity, categoryProperty, subjects, 3, this);
        adapter.setSelectionMode(isContentArticle);
        adapter.setDeleteListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryProperty = (CategoryProperty) bundle.getSerializable("cat_property");
            if (categoryProperty == null) {
                return;
            }
            showBackButton = bundle.getBoolean("back_button", true);
            catId = categoryProperty.getCatId();
            title = categoryProperty.getTitle();
            isContentArticle = bundle.getBoolean("IS_CONTENT_ARTICLE", false);
            showRecentOnly = bundle.getBoolean("isShowRecentDownloaded");
        } else {
            activity.finish();
            return;
        }
    }

    @Override
    public void onResult(boolean success, String reason) {
        // success and reason are ignored; any end of the remote fetch counts as loading done, so
        // an empty list now shows a message.
        loaded = false;
        refreshList();
    }

    @Override
    public void onItemClick(int position) {
        if (isContentArticle) {
            onItemSelected(position);
        }
    }

    private void onItemSelected(int position) {
    }

    private boolean showBackButton = true;

    @Override
    public void onDelete(int position) {
        selectedPosition = position;
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder;
        // The Material light alert theme is used on API 21 and up; older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        // The custom layout supplies its own delete and cancel buttons, so the builder's standard
        // buttons are not set.
        View rowView = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
        builder.setView(rowView);

        Button deleteBtn = (Button) rowView.findViewById(R.id.dialog_positive_btn);
        Button cancelBtn = (Button) rowView.findViewById(R.id.dialog_neutral_btn);

        final AlertDialog dialog = builder.create();

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                confirmDelete();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void confirmDelete() {
        // LOLLIPOP_MR1 is API 22, so the runtime permission check happens only on API 23 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (needsStoragePermission()) {
                requestStoragePermission();
            } else {
                deletePdf(selectedPosition);
            }
        } else {
            deletePdf(selectedPosition);
        }
    }

    private void deletePdf(final int position) {
        // Guards against a position that no longer exists after a refresh shrank subjects.
        if (activity != null && subjects.size() > position) {
            final SubjectModel subject = subjects.get(position);
            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Removes the cached PDF file for this subject off the main thread. The
                    // callback then refreshes the list, which drops the row when the
                    // downloaded-only filter is on.
                    FileUtils.deleteCachedFile(activity, subject.getPdf());
                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                @Override
                public void onComplete(Void result) {
                    LearningUtils.showShortToast(activity, "File is deleted");
                    refreshList();
                }
            });
        }
    }

    private boolean needsStoragePermission() {
        return ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_PERMISSION_REQUEST:
                // Granted deletes the remembered position; a denial or an empty result closes the
                // whole activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    deletePdf(selectedPosition);
                    break;
                } else {
                    activity.finish();
                }
                break;
        }
    }

    private void requestStoragePermission() {
        // Asks for read and write storage together; the result comes back under
        // WRITE_PERMISSION_REQUEST.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST);
    }


    private static final int WRITE_PERMISSION_REQUEST = 200;
    /**
     * Makes onNativeAdsCache act only once per fragment instance.
     */
    private boolean adsHandled = false;

    @Override
    public void onNativeAdsCache() {
        if (!adsHandled) {
            adsHandled = true;
            // The callback key is the class name plus catId, e.g.
            // "com.pelnerex.learning.advance.fragment.BooksFragment12" for catId 12.
            String name = getClass().getName() + catId;
            if (AdsSDK.getInstance() != null) {
                AdsSDK.getInstance().removeAdsCallBack(name);
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * The database fills a new list inside a transaction on a background thread, and its rows
     * then replace the contents of subjects on the main thread. Recent mode ignores catId and
     * showDownloadedOnly.
     */
    private void refreshList() {
        // A fresh empty list on every call, filled only inside the database transaction.
        final ArrayList<SubjectModel> loadedSubjects = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final BookDatabase database = AppApplication.getInstance2().getBookDatabase();
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Recent mode loads downloaded books across all categories and ignores
                        // catId and showDownloadedOnly.
                        if (showRecentOnly) {
                            database.loadDownloadedBooks(activity, true, loadedSubjects);
                        } else
                            database.loadBooksBySubject(activity, true, loadedSubjects, catId, showDownloadedOnly);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The callback may arrive after the view is gone or the fragment is detached, so
                // nothing is touched then.
                if (rootView == null || activity == null || !isAdded()) {
                    return;
                }
                subjects.clear();
                subjects.addAll(loadedSubjects);
                // Example: empty result, loaded still true, not recent, so the empty view is left
                // unchanged and the progress view stays. After onResult, the same result shows "No
                // Data", or "No Internet" when offline.
                if (subjects.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (!loaded || showRecentOnly) {
                    emptyView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                    if (!LearningUtils.isNetworkConnected(activity)) {
                        ((TextView) (rootView.findViewById(R.id.tv_no_data))).setText("No Internet");
                    }else{
                        ((TextView) (rootView.findViewById(R.id.tv_no_data))).setText("No Data");
                    }
                }
                // Cached row views are discarded so every row is rebuilt from the new data.
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            }
        });
    }


}
