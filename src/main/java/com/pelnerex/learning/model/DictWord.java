/*
 * Holds one dictionary word in memory: the word, its meaning, serial, example, antonym and an ed
 * string, plus a list of EdData entries and a bookmark flag that starts false. The accessors do no
 * validation, and edData stays null until setEdData is called.
 */
package com.pelnerex.learning.model;

import java.util.List;

public class DictWord {
    /**
     * serial is a String here, while OtherTitle and OTenEntity hold it as an Integer, so copying
     * values between them needs a conversion.
     */
    private String ant, ed, exm, meaning, serial, word;
    List<EdData> edData;
    boolean isBookmarked = false;

    public String getAnt() {
        return ant;
    }

    public String getEd() {
        return ed;
    }

    public List<EdData> getEdData() {
        return edData;
    }

    public String getExm() {
        return exm;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getSerial() {
        return serial;
    }

    public String getWord() {
        return word;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setAnt(String value) {
        this.ant = value;
    }

    public void setBookmarked(boolean value) {
        this.isBookmarked = value;
    }

    public void setEd(String value) {
        this.ed = value;
    }

    public void setEdData(List<EdData> value) {
        this.edData = value;
    }

    public void setExm(String value) {
        this.exm = value;
    }

    public void setMeaning(String value) {
        this.meaning = value;
    }

    public void setSerial(String value) {
        this.serial = value;
    }

    public void setWord(String value) {
        this.word = value;
    }

}
