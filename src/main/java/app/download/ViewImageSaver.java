/*
 * Captures a View as a bitmap and inserts it into the device's image MediaStore, handing the work
 * to TaskRunner's executeAsync and the resulting content Uri, or null on any failure, to the given
 * callback. The stored title is the caller's title with spaces turned into underscores, followed
 * by ActionSource's suffix.
 */
package app.download;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

public class ViewImageSaver {

    static String makeFileName(String title) {
        return buildFileName(title);
    }

    private static String buildFileName(String title) {
        // A null or empty title gives the suffix alone; "My Card" gives "My_Card_" plus the
        // suffix.
        if (!(TextUtils.isEmpty(title))) {
            return title.replaceAll(" ", "_") + "_" + ActionSource.nameSuffix();
        }
        return ActionSource.nameSuffix();
    }

    public static void saveViewToGallery(String title, final View view, TaskRunner.Callback<Uri> callbackSaver) {
        TaskRunner.getInstance().executeAsync(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                String path = null;
                try {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache(true);
                    // getDrawingCache can return null, for example for a zero-sized view;
                    // createBitmap then throws, and the catch returns null.
                    Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                    view.setDrawingCacheEnabled(false);
                    path = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap, makeFileName(title), null);

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // insertImage signals failure with a null string, which is passed on as a null
                // Uri.
                return path == null ? null :  Uri.parse(path);
            }
        }, callbackSaver);
    }

}
