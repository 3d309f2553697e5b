package com.pelnerex.learning.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "word_data" part of a dictionary response: the serial of the English word.
 */
public class EngTitle {
    @SerializedName("serial")
    private Integer serial;

    public Integer getSerial() {
        return serial;
    }
}
