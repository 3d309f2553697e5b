/*
 * Content subtype adding one string, read by Gson from the JSON key option1 or its alternate
 * option_A.
 */
package com.jalvera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnerex.learning.advance.model.Content;

public class TranslatedItem extends Content {


    @Expose
    @SerializedName(value = "option1", alternate = {"option_A"})
    private String primaryOption;

    public String getPrimaryOption() {
        return primaryOption;
    }
}
