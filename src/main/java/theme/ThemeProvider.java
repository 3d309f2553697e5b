package theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import latest.hindi.english.translator.R;

/**
 * The look of the PDF library's screens and rows (PDFBookmarkActivity, PDFFileDownloadActivity,
 * app.catalog.ItemListAdapter): their layouts, the toolbar and the row texts. The app uses the
 * standard action bar, not a custom toolbar.
 */
public class ThemeProvider {

    private final Context context;

    private ThemeProvider(Context context) {
        this.context = context;
    }

    /** Bound to the given context: an activity's theme styles the views it makes. */
    public static ThemeProvider getInstance(Context context) {
        return new ThemeProvider(context);
    }

    public static ThemeProvider get(Context context) {
        return getInstance(context);
    }

    public static ThemeProvider of(Context context) {
        return getInstance(context);
    }

    public static boolean isCustomToolbar(Context context) {
        return false;
    }

    /** The list screen: recycler_view, the no-data view and ad_container. */
    public int getLayout() {
        return R.layout.activity_pdf_bookmark;
    }

    /** The download screen: layout_root, layout_download, layout_progress, layout_retry. */
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_pdf_download, null);
    }

    public int getItemLayout() {
        return R.layout.item_pdf;
    }

    public int getCompactItemLayout() {
        return R.layout.item_pdf;
    }

    /** Takes one argument, the bookmarked pages. */
    public int getAuthorFormat() {
        return R.string.pdf_pages_format;
    }

    public int getToolbarBackground() {
        return R.color.colorPrimary;
    }

    public int getToolbarTitleColor() {
        return ContextCompat.getColor(context, R.color.white);
    }

    public void applyTheme(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }
}
