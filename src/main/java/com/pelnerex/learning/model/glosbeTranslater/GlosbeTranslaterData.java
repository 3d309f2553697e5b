/*
 * Holds a translation lookup response that Gson reads: a result string, the from and dest values,
 * the queried phrase and a list of Tuc entries. Every method is a plain getter or setter with no
 * checks or conversion.
 */
package com.pelnerex.learning.model.glosbeTranslater;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlosbeTranslaterData {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("dest")
    @Expose
    private String dest;
    @SerializedName("phrase")
    @Expose
    private String phrase;
    /**
     * Stays null when the response has no "tuc" key, so callers must check for null before
     * iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("tuc")
    @Expose
    private List<Tuc> tuc = null;

    public String getDest() {
        return dest;
    }

    public String getFrom() {
        return from;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getResult() {
        return result;
    }

    public List<Tuc> getTuc() {
        return tuc;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTuc(List<Tuc> tuc) {
        this.tuc = tuc;
    }
}
