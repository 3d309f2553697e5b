package com.video.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of get-cat-mapping-for-specific-app: the exam category and the video category mapped
 * to it.
 */
public class VDCategoryMapping {
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("mapping_id")
    private int mappingId;
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;

    public int getCategoryId() {
        return categoryId;
    }

    public int getMappingId() {
        return mappingId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
