package com.landelio.bean;

import java.io.Serializable;

/**
 * One question of a mock test: direction, question, options A to E, the right option ("a".."e")
 * and the solution. It is stored as JSON in the bookmark table and travels in the "data" list of
 * MCQBookmarkViewActivity.
 */
public class MCQBaseMockTestBean implements Serializable {
    private int id;
    private int mockTestId;
    private int catId;
    private int subCatId;
    private String catName;
    private String date;
    private String direction;
    private String optionQuestion;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionAns;
    private String description;

    public int getId() {
        return id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public int getCatId() {
        return catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public String getCatName() {
        return catName;
    }

    public String getDate() {
        return date;
    }

    public String getDirection() {
        return direction;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public String getDescription() {
        return description;
    }
}
