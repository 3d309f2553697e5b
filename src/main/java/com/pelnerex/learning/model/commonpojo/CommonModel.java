/*
 * Holds one content item that Gson reads from JSON: its title, descriptions and update time, plus
 * a multiple-choice question with four options and an answer. Fields marked with @Expose and
 * @SerializedName are filled by Gson, and alternate names let either of two key spellings fill the
 * same field. The String fields start as "", so a key missing from the JSON leaves an empty
 * string, while an explicit JSON null replaces it with null. The fav, score and maxScore fields
 * have no annotations and are changed through their setters.
 */
package com.pelnerex.learning.model.commonpojo;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonModel extends BaseAdModelClass {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("category_id")
    @Expose
    private int categoryId;

    @SerializedName("title")
    @Expose
    private String title = "";

    @SerializedName("updated_at")
    @Expose
    private String updatedAt = "";

    @SerializedName("small_description")
    @Expose
    private String smallDescription = "";

    @SerializedName("description")
    @Expose
    private String description = "";

    @SerializedName("option_question")
    @Expose
    private String optionQuestion = "";

    @SerializedName("option_type")
    @Expose
    private String optionType = "";

    /**
     * When reading, either "option1" or "option_A" fills this field, and if both keys appear, the
     * one read last wins. When writing, Gson uses only "option1". The same rule applies to options
     * B to D.
     */
    @SerializedName(value = "option1", alternate = "option_A")
    @Expose
    private String optionA = "";

    @SerializedName(value = "option2", alternate = "option_B")
    @Expose
    private String optionB = "";

    @SerializedName(value = "option3", alternate = "option_C")
    @Expose
    private String optionC = "";

    @SerializedName(value = "option4", alternate = "option_D")
    @Expose
    private String optionD = "";

    /**
     * Holds the answer key for the four options. It can come from "option_answer" or "option_ans".
     * No check ties its value to one of the option fields.
     */
    @SerializedName(value = "option_answer", alternate = "option_ans")
    @Expose
    private String optionAns = "";

    private boolean fav;
    private int score;
    private int maxScore;

    public int getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionAns() {
        return optionAns;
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

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public String getOptionType() {
        return optionType;
    }

    public int getScore() {
        return score;
    }

    public String getSmallDescription() {
        return smallDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isFav() {
        return fav;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSmallDescription(String smallDescription) {
        this.smallDescription = smallDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
