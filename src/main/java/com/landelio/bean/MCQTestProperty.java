package com.landelio.bean;

import java.io.Serializable;

/**
 * What MCQSdk.openMockTest needs to open one test: its id and title, its settings, the category
 * it belongs to, and whether the result is shown instead of the test. The setters chain.
 */
public class MCQTestProperty implements Serializable {
    private int testId;
    private String testTitle;
    private MCQMockHomeBean mockBean;
    private boolean result;
    private MCQCategoryProperty categoryProperty;

    public int getTestId() {
        return testId;
    }

    public MCQTestProperty setTestId(int testId) {
        this.testId = testId;
        return this;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public MCQTestProperty setTestTitle(String testTitle) {
        this.testTitle = testTitle;
        return this;
    }

    public MCQMockHomeBean getMockBean() {
        return mockBean;
    }

    public MCQTestProperty setMockBean(MCQMockHomeBean mockBean) {
        this.mockBean = mockBean;
        return this;
    }

    public MCQTestProperty setResult(boolean result) {
        this.result = result;
        return this;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public MCQTestProperty setCategoryProperty(MCQCategoryProperty categoryProperty) {
        this.categoryProperty = categoryProperty;
        return this;
    }
}
