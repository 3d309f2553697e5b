/*
 * A content item that also maps the "pdf" JSON key to pdfUrl.
 */
package com.pelnerex.learning.advance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdfContent extends Content {
    @SerializedName("pdf")
    @Expose
    private String pdfUrl;

    public String getPdfUrl() {
        return pdfUrl;
    }
}
