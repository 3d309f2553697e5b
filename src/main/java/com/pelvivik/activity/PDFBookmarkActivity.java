/*
 * Lists PDF items that are in the app database and also have a matching file in the app's cache.
 * By default it shows bookmarked items; with an intent flag it shows downloaded items instead.
 * onCreate reads the flag, builds the adapter over the shared bookmarks list and registers a
 * listener that reloads the list whenever data updates, and onResume reloads it as well. Loading
 * and deleting go through TaskRunner.executeAsync, and their callbacks change the bookmarks list
 * and the no-data view. The flag chooses the DAO query, the delete action and the title, so it is
 * set before setupRecyclerView runs and before any load.
 */
package com.pelvivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.ContentItem;
import app.catalog.ItemListAdapter;

import app.download.ActionSource;
import app.download.DataUpdateListener;

import app.pdf.AppDataManager;
import app.pdf.IdRes;
import app.pdf.LayoutRes;
import app.pdf.StringRes;

import theme.ThemeProvider;

import app.tracking.ItemClickTracker;

import com.midanix.PageAdsAppCompactActivity;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PDFBookmarkActivity extends PageAdsAppCompactActivity {

    /**
     * The adapter shares this list, which is changed only in place (cleared, refilled, items
     * removed) and never replaced, so the adapter always sees the current contents.
     */
    private final List<ContentItem> bookmarks = new ArrayList<>();
    private ItemListAdapter adapter;
    private Handler handler;
    private View emptyView;
    /**
     * Stays false without the intent extra, so the screen shows bookmarks by default.
     */
    private boolean showDownloadedList = false;
    /**
     * Registered with AppDataManager in setupRecyclerView; every data update triggers a full
     * reload.
     */
    private final DataUpdateListener listener = new DataUpdateListener() {
        @Override
        public void onDataUpdated() {
            loadBookmarks();
        }
    };

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // The extra is read only when the intent carries extras; otherwise the false default
        // stays.
        if (intent != null && intent.getExtras() != null) {
            showDownloadedList = intent.getBooleanExtra("is_show_downloaded_list", false);
        }
    }

    private void loadBookmarks() {
        TaskRunner.getInstance().executeAsync(new Callable<List<ContentItem>>() {
            @Override
            public List<ContentItem> call() throws Exception {
                List<ContentItem> contentItems = new ArrayList<>();
                List<ContentItem> items;
                // The two modes use different queries, but in both only items whose file name is
                // among the cached files are kept.
                if (showDownloadedList) {
                    items = AppDataManager.getInstance().getDatabase(PDFBookmarkActivity.this).getPdfViewerDao().getAllWithTitle();
                } else {
                    items = AppDataManager.getInstance().getDatabase(PDFBookmarkActivity.this).getPdfViewerDao().getAllWithBookmarks();
                }
                List<String> downloadedFilePaths = FileUtils.listCachedFiles(PDFBookmarkActivity.this);
                // If either list is null or there are no items, an empty list is returned and the
                // screen shows its no-data view.
                if (downloadedFilePaths != null && items != null && items.size() > 0) {
                    for (ContentItem item : items) {
                        // Items match by file name alone: a URL ending in "docs/report.pdf" is
                        // kept when downloadedFilePaths contains "report.pdf".
                        String extractFileUrl = extractFileName(item.getPdfUrl());
                        if (downloadedFilePaths.contains(extractFileUrl)) {
                            contentItems.add(item);
                        }
                    }
                }
                return contentItems;
            }
        }, new TaskRunner.Callback<List<ContentItem>>() {
            @Override
            public void onComplete(List<ContentItem> result) {
                // Both branches reach showBookmarks, which treats null the same as an empty list.
                if (result != null)
                    showBookmarks(result);
                else
                    showBookmarks(null);
            }
        });
    }

    /**
     * Returns the text after the last slash: "" for null or empty input, the input unchanged when
     * it has no slash, and "f.pdf" for "dir/sub/f.pdf". A trailing slash gives "".
     */
    private String extractFileName(String fileUrl) {
        String fileName = "";
        if (TextUtils.isEmpty(fileUrl)) {
            return fileName;
        }
        if (!fileUrl.contains("/")) {
            return fileUrl;
        } else {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    private void deleteBookmark(View view, int position, ContentItem item) {
        // A null item does nothing.
        if (item != null) {
            TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // In downloads mode both the row and the cached file are deleted. In bookmarks
                    // mode the row stays, its bookmark value is set to "" and its timestamp is
                    // renewed.
                    if (showDownloadedList) {
                        AppDataManager.getInstance().getDatabase(view.getContext()).getPdfViewerDao().deleteByIdAndTitle(item.getContentId(), item.getTitle());
                        FileUtils.deleteCachedFile(PDFBookmarkActivity.this, extractFileName(item.getPdfUrl()));
                    } else {
                        AppDataManager.getInstance().getDatabase(view.getContext()).getPdfViewerDao().updateBookmarksAndTime(item.getContentId(), item.getTitle(),
                                "", ActionSource.getTimeStamp());
                    }

                    return true;
                }
            }, new TaskRunner.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    try {
                        if (bookmarks != null) {
                            // The position comes from the click. The size check skips the removal
                            // when the list no longer has that index, such as after a reload has
                            // emptied it.
                            if (bookmarks.size() > 0 && bookmarks.size() > position) {
                                bookmarks.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebinds the rows from the removed position onward so that later
                                // rows pick up their new positions.
                                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                            }
                            // Checked after the removal, so deleting the last item brings up the
                            // no-data view.
                            if (bookmarks.size() == 0) {
                                BaseUtil.showNoData(emptyView, View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setupRecyclerView() {
        // ll_no_data is a resource of the helper library, not of this app.
        emptyView = findViewById(com.helper.R.id.ll_no_data);
        RecyclerView recyclerView = findViewById(IdRes.recycler_view);
        ThemeProvider.getInstance(this)
                .applyTheme(recyclerView);

        // The adapter gets the flag and the shared list, and its delete and click callbacks come
        // back here.
        adapter = new ItemListAdapter(
                bookmarks,
                showDownloadedList,
                new Response.OnListClickListener<ContentItem>() {
                    @Override
                    public void onDeleteClicked(View view, int position, ContentItem item) {
                        deleteBookmark(view, position, item);
                    }

                    @Override
                    public void onItemClicked(View view, ContentItem item) {
                        ItemClickTracker.track(PDFBookmarkActivity.this, item);
                        // Tracks the click first, then opens the PDF, passing true.
                        AppDataManager.openPdf(PDFBookmarkActivity.this, item, true);
                    }
                }
        );
        recyclerView.setAdapter(adapter);

        // Registered only after the adapter exists, because each reload ends in
        // adapter.notifyDataSetChanged.
        AppDataManager.getInstance().addDataUpdateListener(listener);
    }

    private void showBookmarks(List<ContentItem> contents) {
        // The no-data view is hidden first and shown again only when the new contents are null or
        // empty.
        BaseUtil.showNoData(emptyView, View.GONE);
        bookmarks.clear();
        if (contents != null && contents.size() > 0) {
            bookmarks.addAll(contents);
        } else {
            BaseUtil.showNoData(emptyView, View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        // The views looked up below through IdRes must exist in whichever layout ThemeProvider
        // returns, or findViewById gives null.
        setContentView(ThemeProvider.getInstance(this).getLayout());
        // The flag must be read before setupRecyclerView, which passes it to the adapter.
        getDataFromIntent();
        setupRecyclerView();

        if (getSupportActionBar() != null) {
            // Custom toolbar path: the back icon and title view are optional, and each is skipped
            // when the custom layout lacks it.
            if (ThemeProvider.isCustomToolbar(this)) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(LayoutRes.toolbar_custom);
                getSupportActionBar().setBackgroundDrawable(
                        ContextCompat.getDrawable(
                                this,
                                ThemeProvider.getInstance(this).getToolbarBackground()
                        )
                );
                View imgViewBack = findViewById(IdRes.iv_back);
                TextView txtViewTitle = findViewById(IdRes.tv_title);
                if (imgViewBack != null)
                    imgViewBack.setOnClickListener(view -> onBackPressed());
                if (txtViewTitle != null) {
                    txtViewTitle.setTextColor(ThemeProvider.getInstance(this).getToolbarTitleColor());
                    // The custom toolbar uses StringRes.bookmarks, while the default bar below
                    // uses StringRes.title_bookmarks.
                    txtViewTitle.setText(getString(showDownloadedList ? StringRes.downloads : StringRes.bookmarks));
                }
            } else {
                String title = getString(showDownloadedList ? StringRes.downloads : StringRes.title_bookmarks);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(title);
                }
            }
        }
        ActionSource.loadBannerAd(
                this,
                findViewById(IdRes.ad_container)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is created once, on the current thread's looper, and kept across resumes.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        // Reloading on every resume shows any changes made while this screen was not in front.
        loadBookmarks();
    }
}
