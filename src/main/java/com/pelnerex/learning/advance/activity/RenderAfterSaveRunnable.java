/*
 * Posted after a saved PDF is shared; reloads the article's getUrl() text into the same WebView,
 * without the link line that saveAsPdf appended.
 */
package com.pelnerex.learning.advance.activity;

/**
 * Loads the article description into the WebView again.
 */
class RenderAfterSaveRunnable implements Runnable {

    final PdfSaveCallback saveCallback;

    RenderAfterSaveRunnable(PdfSaveCallback callback) {
        this.saveCallback = callback;
    }

    @Override
    public void run() {
        PdfExportTask task = saveCallback.task;
        task.activity.loadWebContent(
                task.webView, task.article.getUrl(), task.article);
    }
}
