/*
 * Plain holder for one word tile: its text, its translation, an index and a numeric id.
 */
package com.jalvera.model;

public class Meaning {
    private String translation;
    private int index;
    private String word;
    /**
     * TranslationHelper keys its word and translation lookups by this id, so two tiles with the
     * same id overwrite each other there.
     */
    private int wordId;

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }
}
