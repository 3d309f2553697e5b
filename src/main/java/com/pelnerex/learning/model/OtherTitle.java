/*
 * Gson model for the other_data object held by DictWordServer, with ant, ed, exm and word strings
 * and an Integer serial. DictWord has the same field names but keeps serial as a String, so
 * copying from this class to DictWord needs a conversion.
 */
package com.pelnerex.learning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherTitle {

    @SerializedName("ant")
    @Expose
    private String ant;
    @SerializedName("ed")
    @Expose
    private String ed;
    @SerializedName("exm")
    @Expose
    private String exm;
    @SerializedName("serial")
    @Expose
    private Integer serial;
    @SerializedName("word")
    @Expose
    private String word;

    public String getAnt() {
        return ant;
    }

    public String getEd() {
        return ed;
    }

    public String getExm() {
        return exm;
    }

    public Integer getSerial() {
        return serial;
    }

    public String getWord() {
        return word;
    }

    public void setAnt(String value) {
        this.ant = value;
    }

    public void setEd(String value) {
        this.ed = value;
    }

    public void setExm(String value) {
        this.exm = value;
    }

    public void setSerial(Integer value) {
        this.serial = value;
    }

    public void setWord(String value) {
        this.word = value;
    }

}
