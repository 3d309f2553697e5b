package loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one PDF for PDFFileDownloadActivity into the app's storage directory
 * (FileUtils.getStorageDir) under its file name, reporting the progress, and hands the file to
 * the listener with a FileProvider URI. Once the file name is set, a file already stored is handed
 * over at once (as not downloaded); else loading ends and the download waits for start. A
 * download is written to a ".part" file that becomes the file only when complete, so a failed one
 * leaves no file that looks complete.
 */
public class PdfLoader {

    public interface Listener {
        void onRetry(NetworkListener.Retry retry);

        /** 0 to 100; called on the download thread. */
        void onProgressUpdate(int percentage);

        void onError(Exception ex);

        void onCancelled();

        /** isDownloaded is false for a file that was stored already. */
        void onDownloaded(File file, Uri fileUri, String url, String source, Boolean isDownloaded);

        void onLoadingChanged(boolean isLoading);

        void onStopped();

        void onShowProgress(boolean showProgress);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String link;
    private String source;
    private String fileName;
    private volatile boolean released;
    private volatile int generation;
    private final ThreadLocal<Integer> taskGeneration = new ThreadLocal<>();

    public PdfLoader(Activity activity) {
        this.activity = activity;
    }

    public PdfLoader setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** The address used when start is given none. */
    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            File file = getFile();
            if (file.exists()) {
                listener.onDownloaded(file, getUri(activity, file), null, source, false);
            } else {
                listener.onLoadingChanged(false);
            }
        });
    }

    /**
     * Downloads url (the link when url is empty). The statistics of the request are not sent: the
     * content server takes none.
     */
    public void start(String url, String statistics) {
        final String address = TextUtils.isEmpty(url) ? link : url;
        final int gen = ++generation;
        released = false;
        listener.onShowProgress(true);
        TaskRunner.getInstance().executeAsync(() -> {
            synchronized (PdfLoader.this) {
                taskGeneration.set(gen);
                File file = getFile();
                File part = new File(file.getPath() + ".part");
                try {
                    download(address, part);
                    if (released || gen != generation) {
                        part.delete();
                        if (gen == generation) {
                            mainHandler.post(listener::onCancelled);
                        }
                    } else if (!part.renameTo(file)) {
                        throw new IOException("Cannot store " + file);
                    } else {
                        mainHandler.post(() -> listener.onDownloaded(file, getUri(activity, file), address, source, true));
                    }
                } catch (Exception e) {
                    part.delete();
                    mainHandler.post(() -> {
                        if (released || gen != generation) {
                            return;
                        }
                        listener.onShowProgress(false);
                        listener.onStopped();
                        listener.onError(e);
                        listener.onRetry(() -> start(url, statistics));
                    });
                }
            }
            return null;
        });
    }

    /** Stops a running download; its partial file is removed and no more results are reported. */
    public void release() {
        released = true;
    }

    private void download(String address, File part) throws IOException {
        File dir = part.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Download failed: HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while (!released && taskGeneration.get() == generation && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        listener.onProgressUpdate((int) (total * 100 / length));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private File getFile() {
        return FileUtils.getFileInStorage(activity, fileName);
    }

    /** The file's content URI through the app's FileProvider (authority: package + ".provider"). */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Lets every activity that can handle the intent read the URI, as the viewer is not known in
     * advance.
     */
    public static void grantUriPermission(Context context, Intent intent, Uri uri) {
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
