/*
 * Gson model for a response that holds an integer code and an image_url string; a missing code
 * reads as 0 and a missing image_url as null.
 */
package com.pelnerex.learning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookShareModel {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public int getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
