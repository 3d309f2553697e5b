/*
 * A Gson model of one mock-test question. The ids are kept as text rather than parsed. The
 * question, description, four options and answer have setters, so they can be filled or
 * overwritten after parsing. The id, categoryId and small_description have no setters and are only
 * ever set by Gson. Only the letter keys "option_A".."option_D" and "option_ans" are read here.
 */
package com.pelnerex.learning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of a mock test, as "download-test-by-test-title" sends it and as the article_list
 * table stores it. The id stays a String (the database helpers parse it).
 */
public class MockTestBean {
    /**
     * Gson reads a numeric JSON id such as 12 into the String "12", so both quoted and unquoted
     * ids parse.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("option_question")
    @Expose
    private String optionQuestion;
    /**
     * The snake_case field name carries through to its getter, getSmall_description.
     */
    @SerializedName("small_description")
    @Expose
    private String small_description;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("option_A")
    @Expose
    private String optionA;
    @SerializedName("option_B")
    @Expose
    private String optionB;
    @SerializedName("option_C")
    @Expose
    private String optionC;
    @SerializedName("option_D")
    @Expose
    private String optionD;
    /**
     * The answer stays the text the server sent and is not checked against the four options.
     */
    @SerializedName("option_ans")
    @Expose
    private String optionAns;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public String getSmall_description() {
        return small_description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }
}
