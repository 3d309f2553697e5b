/*
 * Holds one pie slice's angles in degrees, a label and a colour index. A slice built from a
 * percentage gets only its sweep. The copy constructor starts from given current angles and takes
 * its target angles, sweep, label and colour from another slice's current state. animateStep then
 * moves the current angles a fixed step per call until isAtTarget reports true.
 */
package com.pelnerex.learning.piechart;

public class PieSlice {

    private float currentStart;
    private float currentEnd;

    private float targetStart;
    private float targetEnd;

    private float sweep;

    private String label;

    private int colorIndex;
    /**
     * Degrees moved per animateStep call.
     */
    int animationSpeed = 5;

    PieSlice(float currentStart, float currentEnd, PieSlice target){
        this.currentStart = currentStart;
        this.currentEnd = currentEnd;
        this.targetStart = target.getCurrentStart();
        this.targetEnd = target.getCurrentEnd();
        this.sweep = target.getSweep();
        this.label = target.getLabel();
        this.colorIndex = target.getColorIndex();
    }

    PieSlice(float progress, String label, int colorIndex){
        // A percentage becomes degrees, for example 25 gives 90.
        sweep = (360 * progress) / 100;
        this.label = label;
        this.colorIndex = colorIndex;
    }

    public PieSlice(float progress) {
        this(progress, null, 0);
    }

    void setCurrent(float s, float e) {
        this.currentStart = s;
        this.currentEnd = e;
    }

    /**
     * Colour index 0 means none was assigned, which is what the one-argument constructor sets.
     */
    boolean hasColorIndex() {
        return colorIndex != 0;
    }

    boolean isAtTarget(){
        return currentStart == targetStart && currentEnd == targetEnd;
    }

    void animateStep(){
        currentStart = stepToward(currentStart, targetStart, animationSpeed);
        // The sweep is recomputed from the stepped angles, so during animation it reflects the
        // current span, not the target one.
        sweep = (currentEnd = stepToward(currentEnd, targetEnd, animationSpeed)) - currentStart;
    }

    String getPercentText(){
        // The cast truncates, for example a sweep of 100 degrees gives 27.7, shown as "27%".
        return String.valueOf((int)(sweep / 360 * 100))+"%";
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public String getLabel() {
        return label;
    }

    public float getSweep() {
        return sweep;
    }

    public float getCurrentStart() {
        return currentStart;
    }

    public float getCurrentEnd() {
        return currentEnd;
    }

    /**
     * Moves one step toward the target and snaps to it once within a step, so isAtTarget's exact
     * comparison can succeed: from 0 toward 12 with step 5 gives 5, then 10, which is within 5 of
     * 12 and becomes 12.
     */
    private float stepToward(float from, float to, int step){
        if(from < to) from += step;
        else if(from > to) from -= step;
        return Math.abs(to-from) < step ? to : from;
    }
}
