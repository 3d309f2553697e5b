/*
 * Holds one category row as a plain mutable bean: every field has a getter and a setter, no value
 * is checked and nothing is derived, so callers fill it field by field.
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * One category row of the test module's category tree (id, name, type, ranking, image and the raw
 * JSON of its children).
 */
public class MCQCategoryBean implements Serializable {
    /**
     * Until they are set, the int fields read 0 and the string fields read null; being
     * Serializable, all of them travel together when the bean is serialized.
     */
    private int categoryId;
    private int categoryType;
    private int ranking;
    /**
     * categoryImage is an int while imageUrl is a string, so the bean can carry two image sources
     * side by side; nothing here picks between them.
     */
    private int categoryImage;
    private String categoryName;
    private String imageUrl;
    private String rawData;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(int categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
