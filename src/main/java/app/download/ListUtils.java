package app.download;

import android.text.TextUtils;

import java.util.List;

public class ListUtils {

    /**
     * The entries joined by the separator, "," when it is null.
     */
    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator == null ? "," : separator, items);
    }
}
