package com.video.util;

/**
 * Set by the app on VideoContentSdk: opens a video's PDF, given its path and the URL prefix of
 * the server's PDFs.
 */
public interface OnPDFOpen {
    void onPdfOpen(String pdf, String prePdfUrl);
}
