package com.landelio.bean;

/**
 * One attempted test in a result history: the row type of the list and the marks scored, in
 * percent, that the line chart plots.
 */
public class MCQTestEntity {
    private int itemType;
    private float marksPercent;

    public int getItemType() {
        return itemType;
    }

    public float getMarksPercent() {
        return marksPercent;
    }
}
