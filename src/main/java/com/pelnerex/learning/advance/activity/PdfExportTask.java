/*
 * Runnable posted by saveAsPdf after the article is loaded into the WebView. It prints that
 * WebView to a PDF in the given directory and passes a PdfSaveCallback, which shares the file and
 * schedules a re-render.
 */
package com.pelnerex.learning.advance.activity;

import pdf.PdfPrinter;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;

import java.io.File;

import com.pelnerex.learning.advance.model.AdBannerConfig;

/**
 * Builds a print document from the WebView and saves it as a PDF.
 */
class PdfExportTask implements Runnable {

    final AdvanceDescActivity activity;
    final WebView webView;
    final String appName;
    final File dir;
    final String fileName;
    final AdBannerConfig article;

    PdfExportTask(AdvanceDescActivity activity, WebView webView,
                  String appName, File dir, String fileName, AdBannerConfig article) {
        this.activity = activity;
        this.webView = webView;
        this.appName = appName;
        this.dir = dir;
        this.fileName = fileName;
        this.article = article;
    }

    @Override
    public void run() {
        // Uses A4 pages at 600 dpi with no margins. The print adapter is taken from the WebView at
        // run time, so it prints whatever the WebView holds when this task runs.
        PrintAttributes printAttrs = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        PrintDocumentAdapter adapter = webView
                .createPrintDocumentAdapter(appName);

        new PdfPrinter(printAttrs).savePdf(
                adapter, dir, fileName, new PdfSaveCallback(this));
    }
}
