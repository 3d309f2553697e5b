/*
 * Subject record that Gson fills from the id, title, pdf and updated_at keys, plus local fields
 * for download state, a counter, subject and class names and an advance flag. The local fields
 * have no @Expose, so Gson skips them when built to require it. They start as false or empty
 * strings, while the JSON-mapped fields stay null until set.
 */
package com.pelnerex.learning.model;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectModel extends BaseAdModelClass {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("pdf")
    @Expose
    private String pdf;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Boxed, so setDownloaded can store null, but getisDownloaded unboxes the same field, so that
     * getter needs the value non-null.
     */
    private Boolean isDownloaded = false;
    private String counter = "";
    private String subjectName = "";
    private String className = "";
    private boolean advance = false;

    public String getClassName() {
        return className;
    }

    public String getCounter() {
        return counter;
    }

    public Boolean getDownloaded() {
        return isDownloaded;
    }

    public Integer getId() {
        return id;
    }

    public String getPdf() {
        return pdf;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean getisDownloaded() {
        return isDownloaded;
    }

    public boolean isAdvance() {
        return advance;
    }

    public void setAdvance(boolean advance) {
        this.advance = advance;
    }

    public void setClassName(String value) {
        this.className = value;
    }

    public void setCounter(String value) {
        this.counter = value;
    }

    public void setDownloaded(Boolean value) {
        this.isDownloaded = value;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public void setPdf(String value) {
        this.pdf = value;
    }

    public void setSubjectName(String value) {
        this.subjectName = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setUpdatedAt(String value) {
        this.updatedAt = value;
    }

    /**
     * Writes the same field as setDownloaded, one from a primitive and the other from a boxed
     * value.
     */
    public void setisDownloaded(boolean value) {
        this.isDownloaded = value;
    }

}
