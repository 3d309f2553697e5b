/*
 * Pairs a word with its answer text. Both are set in the constructor and read through getters.
 */
package com.pelnerex.learning.model.dictioneryModel;

public class DictionerySearch {

    String word ;
    String ans ;
    public DictionerySearch(String word, String ans) {
        this.word = word;
        this.ans = ans;
    }
    public String getAns() {
        return ans;
    }

    public String getWord() {
        return word;
    }
}
