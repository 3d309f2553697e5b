package tracking;

import android.content.Context;

import app.catalog.ContentItem;
import com.pelnerex.learning.utils.StringHelper;

/**
 * Reports a freshly downloaded PDF opened for reading to the app's event tracking.
 */
public class ReadingTracker {
    public static void recordReading(Context context, ContentItem item) {
        StringHelper.trackEvent("PDF Read", item.getTitle());
    }
}
