/*
 * Carries one mock test's settings. Most fields are write-only here: of the ten, only id, title
 * and testTime can be read back. MCQSdk.openMockTest reads testTime to decide whether to pass a
 * time extra.
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * The settings of one mock test: id, title, instructions, time in minutes (0 is untimed), marks,
 * negative marking and whether answers may be seen.
 */
public class MCQMockHomeBean implements Serializable {
    private int id;
    private int subCatId;
    private String title;
    private String instruction;
    private boolean seeAnswer;
    private boolean sync;
    /**
     * Given in minutes. MCQSdk.openMockTest forwards it only when it is above 0, so 0 or a
     * negative value sends no time extra at all.
     */
    private int testTime;
    /**
     * testMarks and negativeMarking are doubles, so they allow fractions such as 0.25, while
     * questMarks is an int.
     */
    private double testMarks;
    private double negativeMarking;
    private int questMarks;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setTestMarks(double testMarks) {
        this.testMarks = testMarks;
    }

    public void setNegativeMarking(double negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public void setQuestMarks(int questMarks) {
        this.questMarks = questMarks;
    }
}
