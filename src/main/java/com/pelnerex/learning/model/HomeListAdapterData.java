/*
 * Groups a title, a list of CategoryProperty and a HomeListAdapterDataUI. The setters return this
 * so calls can be chained, for example new
 * HomeListAdapterData().setTitle(t).setCategoryPropertyList(list).
 */
package com.pelnerex.learning.model;

import com.pelnerex.learning.model.ui.HomeListAdapterDataUI;

import java.util.List;

public class HomeListAdapterData {
    private List<CategoryProperty> categoryPropertyList;
    private HomeListAdapterDataUI dataUI;
    private String title;

    public List<CategoryProperty> getCategoryPropertyList() {
        return categoryPropertyList;
    }

    public HomeListAdapterDataUI getDataUI() {
        // Creates the UI object on first read, so this getter returns a non-null value even after
        // setDataUI(null).
        if (dataUI == null)
            dataUI = new HomeListAdapterDataUI();
        return dataUI;
    }

    public String getTitle() {
        return title;
    }

    public HomeListAdapterData setCategoryPropertyList(List<CategoryProperty> value) {
        this.categoryPropertyList = value;
        return this;
    }

    public HomeListAdapterData setDataUI(HomeListAdapterDataUI value) {
        this.dataUI = value;
        return this;
    }

    public HomeListAdapterData setTitle(String value) {
        this.title = value;
        return this;
    }

}
