/*
 * Opens a named file from app storage, or downloads it there from a URL, and reports to the
 * hosting Context, which must implement DownloadCallback. saveFile comes first: it records the
 * file name and, after any storage-permission prompt, either opens the cached file or reports
 * onFileMissing. The caller then calls downloadFromUrl, which streams the URL into that name on a
 * TaskRunner task, posts progress through a Handler and opens the file on success. Opening
 * resolves the stored file, derives its extension and MIME type and passes on a URI that other
 * apps can read.
 */
package com.pelnerex.learning.advance.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.config.util.ConfigUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;

public class FileDownloader {

    public interface DownloadCallback {
        void onError(Exception ex);

        void onFileReady(File file,Uri uri, String extension,String mimeType);

        void onLoadingChanged(boolean loading);

        void onFileMissing();

        void onProgress(int progress);
    }

    /**
     * Set only by saveFile. downloadFromUrl and openFile depend on it, so saveFile must run first.
     */
    private String fileName;
    private final DownloadCallback callback;
    private Context context;
    /**
     * A no-argument Handler binds to the constructing thread's Looper and throws if that thread
     * has none. Progress callbacks therefore run on the thread that built this object.
     */
    private Handler handler = new Handler();

    public FileDownloader(@NonNull Context context) {
        this.context=context;
        // Throws ClassCastException unless the context implements DownloadCallback.
        this.callback=(DownloadCallback)context;
    }

    /**
     * A null name is reported through onError and never stored.
     */
    public void saveFile(@NonNull String fileName) {
        if (fileName == null) {
            callback.onError(new Exception("Invalid file name."));
            return;
        }
        this.fileName = fileName;
        if (needsStoragePermission())
            requestStoragePermission();
        else
            openOrDownload();
    }

    /**
     * Checks, in order, that saveFile set a name, that url is non-empty and that the device is
     * connected; the first failed check ends in onError.
     */
    public void downloadFromUrl(String url) {
        if (fileName == null) {
            callback.onError(new Exception("Invalid file name."));
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callback.onError(new Exception("Invalid file url."));
            return;
        }

        if (ConfigUtil.isConnected(context))
            downloadInBackground(url);
        else
            callback.onError(new Exception("No internet connection."));
    }

    /**
     * Shows loading, then downloads urls[0] off the calling thread. The worker returns "success"
     * or the exception's text, and the completion callback turns that into openFile or onError.
     */
    private void downloadInBackground(final String... urls) {
        callback.onLoadingChanged(true);
        TaskRunner.getInstance().executeAsync(
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return download();
                    }

                    public String download() throws Exception {
                        File file = null;
                        try {
                            URL url = new URL(urls[0]);
                            if (isExternalStorageMounted())
                                file = FileUtils.getStorageDir(context);

                            if (file != null && !file.exists())
                                file.mkdir();

                            File outputFile = new File(file, fileName);

                            if (!outputFile.exists())
                                outputFile.createNewFile();

                            URLConnection connection = url.openConnection();
                            connection.connect();

                            // -1 when the server sends no length; progress is then not reported.
                            int fileLength = connection.getContentLength();

                            // download the file
                            try (InputStream input = new BufferedInputStream(url.openStream(),
                                    8192);

                                 OutputStream output = new FileOutputStream(outputFile)) {

                            byte data[] = new byte[1024];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1) {
                                total += count;

                                // total is a long, so the product cannot overflow int before the
                                // division. Example: 524288 of 2097152 bytes gives 25.
                                if (fileLength > 0)
                                    publishProgress((int) (total * 100 / fileLength));

                                output.write(data, 0, count);
                            }

                            output.flush();
                            }

                            return "success";
                        } catch (Exception ex) {
                            Log.e("Error: ", String.valueOf(ex.getMessage()));
                            // Every exception, including a malformed URL, becomes the returned
                            // string and reaches handleResult as a non-"success" message.
                            return ex.toString();
                        }
                    }
                },
                new TaskRunner.Callback() {
                    @Override
                    public void onComplete(Object result) {
                        handleResult((String) result);
                    }

                    public void handleResult(@NonNull String result) {
                        callback.onLoadingChanged(false);
                        // Any result other than "success" is treated as the error message.
                        if (result.equalsIgnoreCase("success")) {
                            openFile();
                        } else {
                            callback.onError(new Exception(result));
                        }
                    }
                }
        );
    }


    /**
     * Posts to the handler so onProgress runs on the handler's thread, not the download thread;
     * only values[0] is used.
     */
    protected void publishProgress(final Integer... values) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(values[0]);
            }
        });

    }

    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * A runtime prompt is needed only from API 23 (above LOLLIPOP_MR1), only under legacy storage,
     * and only while WRITE_EXTERNAL_STORAGE is not granted.
     */
    private boolean needsStoragePermission() {
        // From API 30 the files are app-private (FileUtils.getStorageDir) and need no permission.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && FileUtils.isLegacyStorage() && context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for read and write storage. Granting continues with openOrDownload; denial only shows a
     * toast and sends no callback.
     */
    private void requestStoragePermission() {
        TedPermission.with(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            openOrDownload();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Opens the cached copy when present; otherwise it reports onFileMissing so the caller can
     * start downloadFromUrl. Loading is switched off in both cases.
     */
    private void openOrDownload() {
        if (FileUtils.isFileCached(context, fileName))
            openFile();
        else
            callback.onFileMissing();

        callback.onLoadingChanged(false);
    }

    /**
     * Does nothing when the resolved file does not exist, so no callback fires in that case.
     */
    private void openFile() {

        File file = FileUtils.resolvePdfFile(FileUtils.getFileInStorage(context, this.fileName));

        if (file.exists()) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            // Takes the text after the last dot. A name without a dot gives the whole name, since
            // lastIndexOf returns -1 and the substring starts at 0. An unknown extension makes
            // mimeType null.
            String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String mimeType = map.getMimeTypeFromExtension(extension);

            Uri fileUri = getUriForFile(file);
            callback.onFileReady(file,fileUri,extension,mimeType);
        }
    }

    private Uri getUriForFile(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            fileUri = FileProvider.getUriForFile(context, "latest.hindi.english.translator.provider", file);
        else fileUri = Uri.fromFile(file);

        return fileUri;
    }

    /**
     * Grants read and write access on uri to every package with an activity that can handle
     * intent, so a content URI from getUriForFile can be opened by whichever app is chosen.
     */
    public static void grantUriToHandlers(Context context, Intent intent, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

}
