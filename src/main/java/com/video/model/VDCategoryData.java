package com.video.model;

import com.google.gson.annotations.SerializedName;
import com.midanix.BaseAdModelClass;

import java.io.Serializable;

/**
 * A video category (exam or sub-category) as the content server sends it; imageRes and itemType
 * (1 grid, 2 list) are set by the screens. A category from the server opens as the list of its
 * videos (itemType 2), e.g. a tapped sub-category or the exam picked for a date.
 */
public class VDCategoryData extends BaseAdModelClass implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("bg_color")
    private String bgColor;
    @SerializedName("ranking")
    private double ranking;
    private int imageRes;
    private int itemType = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBgColor() {
        return bgColor;
    }

    public double getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
