/*
 * Maps a JSON object with three keys onto Java objects through Gson: oten_data to a list of
 * OTenEntity, other_data to an OtherTitle and word_data to an EngTitle. A key missing from the
 * JSON leaves its field null.
 */
package com.pelnerex.learning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DictWordServer {
    @SerializedName("oten_data")
    @Expose
    private List<OTenEntity> otenTitleList;
    @SerializedName("other_data")
    @Expose
    private OtherTitle otherTitle;
    @SerializedName("word_data")
    @Expose
    private EngTitle wordData;

    public List<OTenEntity> getOTenEntityList() {
        return otenTitleList;
    }

    public OtherTitle getOtherTitle() {
        return otherTitle;
    }

    public EngTitle getWordData() {
        return wordData;
    }

    public void setOTenEntityList(List<OTenEntity> value) {
        this.otenTitleList = value;
    }

    public void setOtherTitle(OtherTitle value) {
        this.otherTitle = value;
    }

    public void setWordData(EngTitle value) {
        this.wordData = value;
    }

}
