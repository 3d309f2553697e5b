package com.pelnerex.learning.model;

/**
 * A mock test of the mock_test_list table: its id, the category it belongs to and its title.
 * Ids are kept as Strings; the database helpers parse them.
 */
public class MockBean {
    private String id;
    private String categoryId;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
