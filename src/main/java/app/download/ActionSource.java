package app.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.jalvera.util.DateUtils;

import app.content.NavigationUtil;

/**
 * Small shared helpers of the PDF library screens (PDFBookmarkActivity, PDFFileDownloadActivity,
 * the app.catalog adapters) and of ViewImageSaver.
 */
public class ActionSource {

    /** The pdf_viewer table's default time, in the form of its time columns. */
    private static final String DEFAULT_TIME = "2020-04-10 14:58:00";

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss", the form pdf_viewer's time columns hold and sort by.
     */
    public static String getTimeStamp() {
        return DateUtils.currentDate();
    }

    public static String getDefault() {
        return DEFAULT_TIME;
    }

    /** A suffix that makes a saved file's name unique: the current time in milliseconds. */
    public static String nameSuffix() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void showToast(Context context, String message) {
        NavigationUtil.showToast(context, message);
    }

    /** The app's banner, in the container when it is a RelativeLayout. */
    public static void loadBannerAd(Activity activity, View container) {
        if (container instanceof RelativeLayout) {
            NavigationUtil.showBannerAd((RelativeLayout) container, activity);
        }
    }

    /**
     * Shows the retry prompt; a tap hides it, starts the progress and sends the request again.
     */
    public static void showNoDataRetry(View view, final NetworkListener.Retry retry, final Response.Progress progress) {
        BaseUtil.showNoDataRetry(view, () -> {
            if (progress != null) {
                progress.onStartProgressBar();
            }
            if (retry != null) {
                retry.retryAgain();
            }
        });
    }

    /** Keeps the screen's content clear of the system bars. */
    public static void applyInsets(Activity activity, RelativeLayout root) {
        if (root == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, 0, bars.right, bars.bottom);
            return insets;
        });
    }
}
