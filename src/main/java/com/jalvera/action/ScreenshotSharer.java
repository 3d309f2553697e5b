/*
 * Shares an on-screen view as a PNG image, falling back to sharing the message as plain text.
 * share() shows a progress dialog, then draws the view into a bitmap and writes it to external
 * storage on a background task. On completion it hides the dialog. It then shares the file through
 * a FileProvider URI with a link built from x and y, or, when no file came back, shares the
 * HTML-stripped message with the same coordinates.
 */
package com.jalvera.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.jalvera.util.AppUtils;
import com.jalvera.util.DateUtils;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ScreenshotSharer {
    private final String fileName;
    private final Context context;
    private final View view;
    private final int x;
    private final int y;
    private final String message;
    private final WindowManager windowManager;

    public ScreenshotSharer(View view, int x, int y, String message, WindowManager windowManager) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.message = message;
        this.context = view.getContext();
        this.windowManager = windowManager;
        // Fixed at construction, so every share() on one instance writes to the same file name.
        this.fileName = "Editorial-" + DateUtils.getTimestamp();
    }

    public void share() {
        BaseUtil.showDialog(context, "Creating file", true);
        TaskRunner.getInstance().executeAsync(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Below this API level no capture is tried; the null result sends onFileReady to
                // the text fallback.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return captureScreenshot();
                }
                return null;
            }
        }, new TaskRunner.Callback<File>() {
            @Override
            public void onComplete(File file) {
                onFileReady(file);
            }

            public void onFileReady(File file) {
                BaseUtil.hideDialog();
                if (file != null) {
                    shareFile(file);
                } else {
                    AppUtils.shareArticle(context, getPlainMessage(), x, y);
                }
            }
        });
    }

    private String getPlainMessage() {
        // FROM_HTML_MODE_LEGACY exists from API 24, the first level above M; older devices use the
        // one-argument form.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString()
                : Html.fromHtml(message).toString();
    }


    /**
     * Returns null on any failure so the caller falls back to text; for example a view not yet
     * laid out has width 0, createBitmap throws, and the catch below swallows it.
     */
    private File captureScreenshot() {
        File file = null;
        try {
            if (null != view) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int measuredHeight = size.y;

                Bitmap screenShot = captureView(view);
                String imageName = fileName + ".png";
                String dirPath = Environment.getExternalStorageDirectory() + "/Editorial";
                File directoryPath = new File(dirPath);
                if (!directoryPath.exists()) {
                    directoryPath.mkdir();
                }
                File imageFile = new File(dirPath, imageName);
                FileOutputStream fOut = new FileOutputStream(imageFile);
                try {
                    screenShot.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                file = imageFile;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private void shareFile(File file) {
        String articleUrl = AppUtils.buildArticleUrl(x, y);
        Uri path;
        // The authority must match a provider declared for this package with the ".provider"
        // suffix, or getUriForFile throws.
        path = FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider",
                file);
        AppUtils.shareImage(context, path, articleUrl);
    }

    private static Bitmap captureView(View view) {
        // The bitmap matches the view's current size, and only what draw() paints into it is
        // captured.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);
        return bm;
    }
}
