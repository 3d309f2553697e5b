/*
 * Lists the books of one subject, or only downloaded books, and lets the user delete a book's
 * cached file. onCreateView reads the CategoryProperty argument and shows a banner ad. Unless in
 * downloaded-only mode, it looks up a book id off the main thread and passes it to
 * CategoryRepository.fetchNcrtContent, whose answer arrives in onResult. onResult and every
 * onResume call refreshSubjects. That method reloads from the database on a background thread and
 * swaps the result into the list the adapter holds. Deletion runs from the adapter's delete
 * callback through a confirmation dialog and a storage permission check, then refreshes the list.
 */
package app.article;

import app.database.LearningDbHelper;

import android.Manifest;
import android.annotation.TargetApi;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.util.AdsCallBack;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;

import app.content.TaskRunner2;
import app.content.NavigationUtil;
import com.pelnerex.learning.utils.FileUtils;

import adapters.SubjectListAdapter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.util.CategoryRepository;

public class DownloadedFilesFragment extends Fragment implements
        SubjectListAdapter.OnItemClickListener,
        SubjectListAdapter.OnDeleteListener,
        CategoryRepository.ResultCallback, AdsCallBack {

    /**
     * Identifies this fragment's storage permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 200;

    private Activity activity;

    private View rootView;

    private View noDataView;
    private RecyclerView recyclerView;

    private SubjectListAdapter adapter;

    private int catId = 0;

    // Title of fragment/activity
    private String title = "";

    /**
     * The same list object is handed to SubjectListAdapter, so its contents must only be changed
     * on the main thread, followed by a notify.
     */
    private ArrayList<SubjectModel> subjects = new ArrayList<>();
    private CategoryProperty property;
    /**
     * Holds the row chosen in onDelete, so the deletion can go ahead after the permission round
     * trip.
     */
    private int selectedPosition;

    boolean isContentArticle = false;
    /**
     * Stays true until the first onResult. While it is true, an empty result in the normal mode
     * leaves the no-data view untouched.
     */
    private Boolean showAll = true;
    /**
     * Toggled from the options menu and passed to the subject query as its downloaded-only filter.
     */
    private Boolean showOnlyDownloaded = false;
    /**
     * Set from isShowRecentDownloaded. It switches to loadBooksAdvance and skips the book-id
     * lookup in init.
     */
    private Boolean onlyDownloaded = false;
    private boolean showBackButton = true;
    /**
     * Makes onNativeAdsCache act only once.
     */
    private boolean adsLoaded = false;

    /**
     * Runtime permission requests exist only from API 23. This is reached only when
     * the storage permission is required.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_PERMISSION);
    }

    private void deleteFile(int position) {
        // The bounds check drops a stale position, for example one from a list that shrank after
        // the dialog opened.
        if (activity != null && subjects.size() > position) {
            // The model is captured on the main thread before the background work, so the file
            // deleted does not depend on later changes to subjects.
            final SubjectModel model = subjects.get(position);
            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    FileUtils.deleteCachedFile(activity, model.getPdf());
                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                @Override
                public void onComplete(Void result) {
                    // Runs after the file is removed; the list is reloaded so the row reflects the
                    // deletion.
                    NavigationUtil.showToast(activity, "File is deleted");
                    refreshSubjects();
                }
            });

        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            property = (CategoryProperty) bundle.getSerializable("cat_property");
            // Without a property, catId stays 0, title stays empty and the mode flags keep their
            // defaults.
            if (property != null) {
                showBackButton = bundle.getBoolean("back_button", true);
                catId = property.getCatId();
                title = property.getTitle();
                isContentArticle = bundle.getBoolean("IS_CONTENT_ARTICLE", false);
                onlyDownloaded = bundle.getBoolean("isShowRecentDownloaded");

            }
        } else {
            // With no arguments at all, the host activity is closed.
            activity.finish();
        }
    }

    private Integer loadCount() throws Exception {
        // Runs on TaskRunner2's background side; its result becomes the bookId passed to
        // setCountAndShow.
        return AppApplication.getInstance().getLearningDbHelper().getBookIdForSubject(catId);
    }

    private void setCountAndShow(Integer bookId) {
        // The result is delivered to this fragment's onResult.
        CategoryRepository.fetchNcrtContent(catId, bookId, this);
    }

    private void onArticleSelected(int position) {
    }


    private void checkPermissionAndDeleteSelected() {
        // If the permission is needed, the deletion is deferred to onRequestPermissionsResult.
        if (FileUtils.needsStoragePermission(activity)) {
            requestStoragePermissions();
        } else {
            deleteFile(selectedPosition);
        }
    }

    /**
     * Loads a copy of the subjects list inside a transaction on a background thread, then puts it
     * in the list the adapter holds and notifies. The completion checks that the view and activity
     * still exist, because the fragment may have been detached in the meantime.
     */
    private void refreshSubjects() {
        // A layout while the shown list were refilled off the main thread would throw.
        final ArrayList<SubjectModel> loaded = new ArrayList<>(subjects);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LearningDbHelper dbHelper = AppApplication.getInstance().getLearningDbHelper();
                // Both queries fill the copy named loaded inside one transaction, leaving the
                // adapter's list untouched until the completion.
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Downloaded-only mode ignores catId and showOnlyDownloaded; the subject
                        // query uses both.
                        if (onlyDownloaded) {
                            dbHelper.loadBooksAdvance(activity, true, loaded);
                        } else {
                            dbHelper.loadBooksBySubject(activity, true, loaded, catId, showOnlyDownloaded);
                        }
                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (rootView != null && activity != null && isAdded()) {
                    subjects.clear();
                    subjects.addAll(loaded);
                    if (subjects.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                    } else if(!showAll || onlyDownloaded) {
                        noDataView.setVisibility(View.VISIBLE);
                        rootView.findViewById(com.landelio.R.id.tv_no_data).setVisibility(View.VISIBLE);
                        rootView.findViewById(com.video.R.id.player_progressbar).setVisibility(View.GONE);
                        if (!(NavigationUtil.isConnected(activity))) {
                            ((TextView)rootView.findViewById(com.landelio.R.id.tv_no_data)).setText("No Internet");
                        } else {
                            ((TextView)rootView.findViewById(com.landelio.R.id.tv_no_data)).setText("No Data");
                        }
                    }
                    // The recycled view pool is cleared before the full notify, so no recycled row
                    // view from the old data is reused.
                    recyclerView.getRecycledViewPool().clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setActionBarTitle() {
        // The title is set only in an AppCompatActivity that has a support action bar, and only
        // when the property supplied a non-empty title.
        if (activity != null && activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && !TextUtils.isEmpty(title))
                actionBar.setTitle(title);
        }
    }


    @Override
    public void onItemClick(int viewPosition) {
        // Clicks are acted on only in content-article mode, the same flag that puts the adapter
        // into select mode.
        if (isContentArticle)
            onArticleSelected(viewPosition);
    }


    @Override
    public void onDelete(int position) {
        selectedPosition = position;
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog;
        // From API 21, the dialog uses the platform Material light alert theme; older devices use
        // the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            alertDialog = new AlertDialog.Builder(activity);

        View view_ = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
        alertDialog.setView(view_);
        Button deleteButton = (Button) view_.findViewById(R.id.dialog_positive_btn);
        Button cancelButton = (Button) view_.findViewById(R.id.dialog_neutral_btn);
        final AlertDialog dialog = alertDialog.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the permission check, so a permission prompt does
                // not appear on top of it.
                dialog.cancel();
                checkPermissionAndDeleteSelected();
            }
        });

        dialog.show();
    }

    private void init() {
        readArguments();
        // Argument reading runs first, since the steps below depend on catId, title and
        // onlyDownloaded.
        if (rootView != null && activity != null) {
            // Show Banner Ad
            NavigationUtil.showBannerAd((RelativeLayout) rootView.findViewById(R.id.ll_ad), activity);

            if (!NavigationUtil.isConnected(activity)) {
                NavigationUtil.showToast(activity, "No Internet");
            }

            if (!onlyDownloaded) {

                // Looks up the bookId for catId off the main thread, then requests the book list.
                // The answer arrives in onResult.
                TaskRunner2.getInstance().executeWithCallback(
                        this::loadCount,
                        this::setCountAndShow);

            }

            initView();

            setActionBarTitle();
        }
    }

    private void initView() {
        noDataView = rootView.findViewById(com.video.R.id.ll_no_data);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter is given the shared subjects list, which refreshSubjects later fills in
        // place.
        adapter = new SubjectListAdapter(activity, property, subjects, 3, this);
        adapter.setSelectMode(isContentArticle);
        adapter.setDeleteListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_downloaded, menu);
        MenuItem item = menu.findItem(R.id.action_downloaded_check);
        // The initial icon matches the default showOnlyDownloaded value of false.
        item.setIcon(R.drawable.allpdfs);
        item.setTitle("Download");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_books, container, false);
        activity = getActivity();
        // Repeats the call made in onCreate; the options menu stays enabled either way.
        setHasOptionsMenu(true);
        init();
        return rootView;
    }

    @Override
    public void onResult(boolean loadFromServer, String response) {
        showAll = false;
        refreshSubjects();
    }

    @Override
    public void onNativeAdsCache() {
        if (!adsLoaded) {
            adsLoaded = true;
            if (AdsSDK.getInstance() != null)
                AdsSDK.getInstance().removeAdsCallBack(this.getClass().getName() + catId);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation is handled as a back press and consumed here.
            activity.onBackPressed();
            return true;
        }

        if (id == R.id.action_downloaded_check) {
            // The toggle flips the query filter, reloads the list, then updates the icon and toast
            // to match the new state.
            showOnlyDownloaded = !showOnlyDownloaded;

            refreshSubjects();
            if (showOnlyDownloaded) {
                item.setIcon(getResources().getDrawable(R.drawable.downloded));
                Toast.makeText(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
            } else {
                item.setIcon(getResources().getDrawable(R.drawable.allpdfs));
                Toast.makeText(activity, "Show All Files", Toast.LENGTH_SHORT).show();

            }

        }


        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Only the first result is checked, which is the read permission in the request order.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deleteFile(selectedPosition);
            } else {
                // A denied permission closes the host activity, not just the dialog.
                activity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so deletions or downloads made elsewhere show
        // up.
        refreshSubjects();
    }

}
