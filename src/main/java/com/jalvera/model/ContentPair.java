/*
 * Pairs a content item with the search options it belongs to; the setters return this, so a pair
 * can be built from create() in one chain.
 */
package com.jalvera.model;

import java.io.Serializable;

public class ContentPair implements Serializable, Cloneable {

    private SearchOptions options;
    private ContentItem item;


    public ContentItem getItem() {
        return item;
    }

    public ContentPair setItem(ContentItem item) {
        this.item = item;
        return this;
    }

    public SearchOptions getOptions() {
        return options;
    }

    public ContentPair setOptions(SearchOptions options) {
        this.options = options;
        return this;
    }

    public static ContentPair create() {
        return new ContentPair();
    }

    /**
     * Object.clone is shallow, so the copy shares the same options and item objects with the
     * original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
