package app.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.room.Room;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelvivik.activity.PDFBookmarkActivity;
import com.pelvivik.activity.PDFFileDownloadActivity;
import com.pelvivik.database.PDFDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.catalog.ContentItem;
import app.content.NavigationUtil;
import app.download.ActionSource;
import app.download.DataUpdateListener;
import dao.PdfViewerDao;
import loader.PdfLoader;
import util.ActionListener;

/**
 * Entry to the PDF library (com.pelvivik): opens a PDF through its download screen
 * (PDFFileDownloadActivity), which fetches it, or hands over the stored copy at once; stores each
 * downloaded PDF in the library's Room database (PDFDatabase, table pdf_viewer) and opens it in a
 * PDF viewer; opens the lists of bookmarked and downloaded PDFs (PDFBookmarkActivity).
 */
public class AppDataManager {

    /** The request code the download screen waits for (see saveDownload). */
    public static final int REQUEST_DOWNLOAD = 1000;

    private static AppDataManager instance;
    private PDFDatabase database;
    private final Map<Integer, ActionListener> downloadListeners = new HashMap<>();
    private final Set<DataUpdateListener> dataUpdateListeners = Collections.newSetFromMap(new WeakHashMap<>());

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    public synchronized PDFDatabase getDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), PDFDatabase.class, "pdf_viewer_db").build();
        }
        return database;
    }

    /** Whether the rows of the PDF lists show the item's note. */
    public boolean isNoteVisible() {
        return true;
    }

    /**
     * The item's stored value (its bookmarked pages) was changed: the PDF lists reload.
     */
    public void saveItemValue(int id, String value) {
        notifyDataUpdated();
    }

    public void addDataUpdateListener(DataUpdateListener listener) {
        dataUpdateListeners.add(listener);
    }

    public void addDownloadListener(int key, ActionListener listener) {
        downloadListeners.put(key, listener);
    }

    public void removeDownloadListener(int key) {
        downloadListeners.remove(key);
    }

    private void notifyDataUpdated() {
        for (DataUpdateListener listener : dataUpdateListeners.toArray(new DataUpdateListener[0])) {
            listener.onDataUpdated();
        }
    }

    private void notifyDownloadResult(int reqCode, int resCode) {
        for (ActionListener listener : downloadListeners.values().toArray(new ActionListener[0])) {
            listener.onActionResult(reqCode, resCode);
        }
    }

    /**
     * Downloads and opens a PDF. pdfUrl is fetched and stored under the last part of pdfPath (of
     * pdfUrl when pdfPath is empty); a stored copy opens at once. A pdfUrl without a scheme (a PDF
     * article's stored "id/file") lies below the app's PDF download path. An online PDF (isOnline) is
     * fetched at once and only shown; any other is kept among the downloaded books, and is fetched
     * at once unless isDownload asks for the download screen's button. fileName, when it is not the
     * title, is shown under it; from names the request's source.
     */
    public static void openPdf(Activity activity, int id, String title, String pdfPath, String pdfUrl,
                               String fileName, boolean isOnline, boolean isDownload, String from) {
        ContentItem item = new ContentItem();
        item.setContentId(id);
        item.setTitle(title);
        item.setSubTitle(TextUtils.equals(fileName, title) ? null : fileName);
        item.setPdfUrl(lastSegment(TextUtils.isEmpty(pdfPath) ? pdfUrl : pdfPath));
        item.setCover(pdfUrl != null && !pdfUrl.contains("://") ? NavigationUtil.getPdfDownloadBaseUrl(activity) + pdfUrl : pdfUrl);
        item.setSource(from);
        startDownload(activity, item, isOnline || !isDownload, isOnline);
    }

    /**
     * Opens a stored PDF (or fetches it again) through the download screen.
     */
    public static void openPdf(Activity activity, ContentItem item, boolean autoDownload) {
        startDownload(activity, item, autoDownload, false);
    }

    private static void startDownload(Activity activity, ContentItem item, boolean autoDownload, boolean openExternal) {
        Intent intent = new Intent(activity, PDFFileDownloadActivity.class);
        intent.putExtra("extra_property", item);
        intent.putExtra("is_auto_download", autoDownload);
        intent.putExtra("is_open_external", openExternal);
        activity.startActivity(intent);
    }

    public static void openBookmarkedPdfs(Activity activity) {
        activity.startActivity(new Intent(activity, PDFBookmarkActivity.class));
    }

    public static void openDownloadedBooks(Activity activity) {
        Intent intent = new Intent(activity, PDFBookmarkActivity.class);
        intent.putExtra("is_show_downloaded_list", true);
        activity.startActivity(intent);
    }

    /**
     * Keeps a downloaded PDF among the downloaded books (pdf_viewer, by id and title: a new row,
     * or one more view and the new file of the stored row), marks the book downloaded (its
     * download_time), opens it in a PDF viewer, and tells the download screen (REQUEST_DOWNLOAD,
     * RESULT_OK).
     */
    public static void saveDownload(Activity activity, ContentItem item, int id, String title, String fileName,
                                    String subTitle, String stats, Uri uri, Boolean isDownloaded, int pageCount) {
        final PdfViewerDao dao = getInstance().getDatabase(activity).getPdfViewerDao();
        TaskRunner.getInstance().executeAsync(() -> {
            String now = ActionSource.getTimeStamp();
            ContentItem stored = dao.getPdf(id, title);
            if (stored == null) {
                item.setContentId(id);
                item.setTitle(title);
                item.setPdfUrl(fileName);
                item.setSubTitle(subTitle);
                item.setTag(stats);
                item.setSummary(String.valueOf(uri));
                item.setPageCount(pageCount);
                item.setCreatedAt(now);
                item.setUpdatedAt(now);
                dao.insert(item);
            } else {
                dao.updateViewStats(id, title, stored.getType(), stored.getPageCount() + 1, stored.getNote(), now);
                dao.updateFilePath(stored.getOrder(), String.valueOf(uri));
            }
            // Marks the book downloaded now, as the app's other download screen does.
            AppApplication.getInstance().getDatabaseHelper().updatePdfDownloadTime(id);
            return true;
        }, result -> {
            getInstance().notifyDataUpdated();
            openFile(activity, uri);
            getInstance().notifyDownloadResult(REQUEST_DOWNLOAD, Activity.RESULT_OK);
        });
    }

    /** Hands the PDF to a viewer app. */
    private static void openFile(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PdfLoader.grantUriPermission(activity, intent, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ActionSource.showToast(activity, "No Application Available to View PDF");
        }
    }

    private static String lastSegment(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
