/*
 * A Gson model of one word-game question that can only be read. It has no setters, so every value
 * comes from deserialization. Keys missing from the JSON leave the int fields at 0 and the String
 * fields at null. @Expose only matters when the Gson instance is built to exclude fields without
 * it.
 */
package com.pelnerex.learning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of a word game, as "get-content-by-category-id" sends it. The keys are those of
 * CommonModel plus "answer_description".
 */
public class GameData {
    /**
     * If "id" is absent, id stays 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("small_description")
    @Expose
    private String smallDescription;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("answer_description")
    @Expose
    private String answerDescription;
    @SerializedName("option_question")
    @Expose
    private String optionQuestion;
    /**
     * With the alternate names, one class parses both spellings of a question:
     * "option1".."option4" with "option_answer", or "option_A".."option_D" with "option_ans". If
     * both spellings appear in one object, Gson keeps the value it reads last.
     */
    @SerializedName(value = "option1", alternate = "option_A")
    @Expose
    private String option1;
    @SerializedName(value = "option2", alternate = "option_B")
    @Expose
    private String option2;
    @SerializedName(value = "option3", alternate = "option_C")
    @Expose
    private String option3;
    @SerializedName(value = "option4", alternate = "option_D")
    @Expose
    private String option4;
    /**
     * The answer is kept as the server's text, exactly as sent.
     */
    @SerializedName(value = "option_answer", alternate = "option_ans")
    @Expose
    private String optionAnswer;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getSmallDescription() {
        return smallDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getAnswerDescription() {
        return answerDescription;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOptionAnswer() {
        return optionAnswer;
    }
}
