/*
 * Mutable options for a search or load: languages, host, query, paging numbers, flags and an
 * optional map of page ranges per parent id. Setters return this, so options are built by chaining
 * from create(). copy() gives a separate top-level object that can be changed without touching the
 * original. TranslationHelper reads the host and the page ranges.
 */
package com.jalvera.model;

import com.jalvera.util.Logger2;

import java.io.Serializable;
import java.util.HashMap;

public class SearchOptions implements Serializable, Cloneable {


    /**
     * Strings start empty and numbers and flags start at zero or false, so the string getters
     * return non-null values unless a setter stores null.
     */
    private String sourceLang = "";
    private String targetLang = "";
    private String host = "";
    private String query = "";
    private String subTitle = "";
    private int offset = 0;
    private int limit = 0;
    private int maxResults = 0;
    private int pageSize = 0;
    private boolean useCache = false;
    private boolean allowSuggestions = false;
    private boolean showNotes = false;
    private boolean verbose = false;
    /**
     * Keyed by parent id; each value is the int array handed to the database read for that parent.
     */
    private HashMap<Integer, int[]> pageRanges;

    public String getQuery() {
        return query;
    }

    public SearchOptions setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public SearchOptions setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public SearchOptions setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public SearchOptions setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    /**
     * Returns null both when no map is set and when index has no entry, so callers cannot tell
     * these two cases apart.
     */
    public int[] getPageRanges(int index) {
        return pageRanges != null ? pageRanges.get(index) : null;
    }

    public boolean isAllowSuggestions() {
        return allowSuggestions;
    }

    public SearchOptions setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
        return this;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public SearchOptions setAllowSuggestions(boolean allowSuggestions) {
        this.allowSuggestions = allowSuggestions;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public SearchOptions setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public String getHost() {
        return host;
    }

    public SearchOptions setHost(String host) {
        this.host = host;
        return this;
    }

    public String getSourceLang() {
        return sourceLang;
    }

    public SearchOptions setSourceLang(String sourceLang) {
        this.sourceLang = sourceLang;
        return this;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public SearchOptions setTargetLang(String targetLang) {
        this.targetLang = targetLang;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public SearchOptions setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public SearchOptions setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }


    public static SearchOptions create() {
        return new SearchOptions();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Shallow copy: strings and primitives become independent once either side calls a setter, but
     * pageRanges and its arrays stay shared with the original. The class implements Cloneable, so
     * Object.clone does not throw here; the catch branch would log and return a default instance
     * instead of a copy.
     */
    public SearchOptions copy() {
        try {
            return (SearchOptions) clone();
        } catch (CloneNotSupportedException ex) {
            Logger2.logLines(Logger2.formatTag(getClass(), "getClone"), ex.toString());
        }
        return SearchOptions.create();
    }
}
