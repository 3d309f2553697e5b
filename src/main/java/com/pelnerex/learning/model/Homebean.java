/*
 * Holds one home-list entry on top of BaseAdModelClass: ints for its own id, its sub-category id
 * and a download value, a title and an attempted flag. Until set, title is empty, the ints are 0
 * and isAttempted is false.
 */
package com.pelnerex.learning.model;

import com.midanix.BaseAdModelClass;

public class Homebean extends BaseAdModelClass {
    private int download, id, subCatId;
    private String title = "";
    private boolean isAttempted;


    public int getDownload() {
        return download;
    }

    public int getId() {
        return id;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean isAttempted) {
        this.isAttempted = isAttempted;
    }

    public void setDownload(int value) {
        this.download = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setSubCatId(int value) {
        this.subCatId = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
