/*
 * Stores one test result: the question count and the correct, wrong and skipped counts; ids for
 * the result, its category and its mock test; the date, time taken and title as strings; and a
 * completed flag. The class computes nothing from these values and no setter checks ranges, so a
 * result with 10 questions can hold 8 correct and 5 wrong. date and timeTaken are free-form
 * strings that are never parsed here.
 */
package com.pelnerex.learning.model;

public class ResultBean {
    private int catID, correctAns, id, mockTestId, numberQue, skipQue, wrongAns;
    private String date, timeTaken, title;
    private boolean isCompleted;

    public int getCatID() {
        return catID;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public int getNumberQue() {
        return numberQue;
    }

    public int getSkipQue() {
        return skipQue;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getTitle() {
        return title;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCatID(int value) {
        this.catID = value;
    }

    public void setCompleted(boolean value) {
        this.isCompleted = value;
    }

    public void setCorrectAns(int value) {
        this.correctAns = value;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setMockTestId(int value) {
        this.mockTestId = value;
    }

    public void setNumberQue(int value) {
        this.numberQue = value;
    }

    public void setSkipQue(int value) {
        this.skipQue = value;
    }

    public void setTimeTaken(String value) {
        this.timeTaken = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setWrongAns(int value) {
        this.wrongAns = value;
    }

}
