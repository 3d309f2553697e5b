package app.tracking;

import android.content.Context;

import app.catalog.ContentItem;
import com.pelnerex.learning.utils.StringHelper;

/**
 * Reports a tap on a stored PDF to the app's event tracking.
 */
public class ItemClickTracker {
    public static void track(Context context, ContentItem item) {
        StringHelper.trackEvent("PDF Click", item.getTitle());
    }
}
