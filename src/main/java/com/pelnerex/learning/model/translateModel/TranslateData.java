/*
 * Holds a translation response that Gson reads: a numeric code, a lang string, the list of text
 * strings and a DetectedLang object. The accessors only store and return these values.
 */
package com.pelnerex.learning.model.translateModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslateData {

    /**
     * This is an Integer rather than an int, so an absent "code" stays null. Unboxing it into an
     * int without a null check throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("lang")
    @Expose
    private String lang;
    /**
     * Null when the "text" key is absent. If present, each array element becomes one String.
     */
    @SerializedName("text")
    @Expose
    private List<String> text = null;
    @SerializedName("detected")
    @Expose
    private DetectedLang detected;

    public Integer getCode() {
        return code;
    }

    public DetectedLang getDetected() {
        return detected;
    }

    public String getLang() {
        return lang;
    }

    public List<String> getText() {
        return text;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDetected(DetectedLang detected) {
        this.detected = detected;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setText(List<String> text) {
        this.text = text;
    }
}
