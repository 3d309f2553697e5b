/*
 * Holds a Hindi and English word pair. Both are set in the constructor, which takes hindi first,
 * and read through getters.
 */
package com.pelnerex.learning.model.vocab;

import com.midanix.BaseAdModelClass;

public class VocabModel extends BaseAdModelClass {

    private String hindi ;
    private String english;

    public VocabModel(String hindi, String english) {
        this.hindi = hindi;
        this.english = english;
    }
    public String getEnglish() {
        return english;
    }

    public String getHindi() {
        return hindi;
    }
}
