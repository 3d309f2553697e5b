/*
 * Gson model of one category row: id, parent link, title, image, ranking and type, read from
 * snake_case JSON keys such as "parent_id" and "category_type". CategoryRepository parses lists of
 * it from the get-home-data response and passes them to BookDatabase.saveCategories. CategoryNode
 * and CategoryTree build on it.
 */
package com.pelnerex.learning.advance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("ranking")
    @Expose
    private Integer ranking;
    @SerializedName("category_type")
    @Expose
    private Integer categoryType;

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getRanking() {
        return ranking;
    }

}
