/*
 * Holds one element of the "tuc" list: a Phrase object and a list of Meaning objects, which Gson
 * fills from the "phrase" and "meanings" keys.
 */
package com.pelnerex.learning.model.glosbeTranslater;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tuc extends BaseAdModelClass {
    @SerializedName("phrase")
    @Expose
    private Phrase phrase;
    /**
     * Stays null if "meanings" is missing from the JSON, so check for null before looping over it.
     */
    @SerializedName("meanings")
    @Expose
    private List<Meaning> meanings = null;

    public List<Meaning> getMeanings() {
        return meanings;
    }

    public Phrase getPhrase() {
        return phrase;
    }
    public void setMeanings(List<Meaning> meanings) {
        this.meanings = meanings;
    }

    public void setPhrase(Phrase phrase) {
        this.phrase = phrase;
    }
}
