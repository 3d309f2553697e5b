package com.landelio.util;

/**
 * The look of the test module's result charts: a pie with a centre hole, slices 2dp apart.
 */
public class MCQTemplate {
    private static MCQTemplate template;

    private final boolean chartHoleEnable = true;
    private final float chartSliceSpace = 2f;

    public static MCQTemplate get() {
        if (template == null) {
            template = new MCQTemplate();
        }
        return template;
    }

    public boolean isChartHoleEnable() {
        return chartHoleEnable;
    }

    public float getChartSliceSpace() {
        return chartSliceSpace;
    }
}
