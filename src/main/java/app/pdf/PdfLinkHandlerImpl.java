/*
 * Handles link taps in a PDFView. An external URI is opened with an ACTION_VIEW intent; otherwise
 * an internal link jumps the viewer to its target page.
 */
package app.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;

import events.LinkEvent;

public class PdfLinkHandlerImpl implements LinkHandler {
    private static final String TAG = "a";

    private PDFView pdfView;

    public PdfLinkHandlerImpl(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    private void jumpToPage(int pageIndex) {
        pdfView.jumpTo(pageIndex);
    }

    private void openUri(String uri) {
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        Context context = pdfView.getContext();
        // Starts the intent only if some app can handle it, which avoids
        // ActivityNotFoundException; otherwise it just logs a warning.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "No activity found for URI: " + uri);
        }
    }

    @Override
    public void handle(LinkEvent link) {
        String uri = link.getLink().getUri();
        Integer page = link.getLink().getPage();
        // A non-empty URI takes precedence over a page; a link with neither does nothing.
        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (page != null) {
            jumpToPage(page);
        }
    }
}
