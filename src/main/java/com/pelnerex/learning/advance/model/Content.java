/*
 * Read-only Gson model of a content item, mapped from snake_case JSON keys. It has no setters, so
 * its values come only from deserialization. The primitive id and categoryId read as 0 when their
 * key is absent, and updatedAt is kept as raw text.
 */
package com.pelnerex.learning.advance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Content implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
