package com.pelnerex.learning.advance.activity;

import android.os.Handler;

import pdf.PdfPrinter;

import java.io.File;

/**
 * Called by {@link PdfPrinter} when the PDF has been saved.
 *
 * On success it shares the file and schedules a final content render.
 */
class PdfSaveCallback implements PdfPrinter.SaveCallback {

    final PdfExportTask task;

    PdfSaveCallback(PdfExportTask task) {
        this.task = task;
    }

    @Override
    public void onSaveFinished(boolean succeeded) {
        // On failure, nothing is shared and the WebView content is not reloaded.
        if (succeeded) {
            // Share the generated PDF
            task.activity.shareFile(new File(task.dir, task.fileName));

            Handler handler = task.activity.handler;
            // Reloads the content 100 ms after the share is started.
            handler.postDelayed(
                    new RenderAfterSaveRunnable(this), 100);
        }
    }
}
