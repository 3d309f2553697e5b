package com.landelio.bean;

import java.io.Serializable;

/**
 * Describes one category that a screen opens: it travels between screens as the "cat_property"
 * extra, so it is Serializable, and screens that change it per tab or per tap work on a copy
 * (getClone), so it is Cloneable. App classes such as CategoryProperty extend it.
 */
public class MCQCategoryProperty implements Serializable, Cloneable {

    private int catId;
    private int type;
    private int position;
    private int imageResId;
    private String title;
    private String imageUrl;
    private String host;
    // The where clause that selects the category's stored rows; set by MCQUtil.getCatProperty.
    private String query;
    private boolean subCat;
    private boolean webView;
    private boolean seeAnswer;
    private boolean date;
    private boolean useImageResId;

    public MCQCategoryProperty() {
    }

    public MCQCategoryProperty(boolean subCat) {
        this.subCat = subCat;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A field-by-field copy; a subclass that refuses cloning gets a new empty property.
     */
    public MCQCategoryProperty getClone() {
        try {
            return (MCQCategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            return new MCQCategoryProperty();
        }
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isSubCat() {
        return subCat;
    }

    public void setSubCat(boolean subCat) {
        this.subCat = subCat;
    }

    public boolean isWebView() {
        return webView;
    }

    public void setWebView(boolean webView) {
        this.webView = webView;
    }

    public boolean isSeeAnswer() {
        return seeAnswer;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public boolean isDate() {
        return date;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public void setUseImageResId(boolean useImageResId) {
        this.useImageResId = useImageResId;
    }
}
