/*
 * Gson model holding only an item id and its category id; either reads as 0 when its key is
 * absent.
 */
package com.pelnerex.learning.advance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemRef {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("category_id")
    @Expose
    private int categoryId;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
