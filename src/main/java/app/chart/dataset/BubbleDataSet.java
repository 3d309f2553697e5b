/*
 * Bubble-chart data set over BubbleEntry that adds a size range, colours, a shape type, stroke
 * settings and a shadow flag on top of IconDataSet.
 */
package app.chart.dataset;

import chartdata.BubbleEntry;

public interface BubbleDataSet extends IconDataSet<BubbleEntry> {
    float getMaxSize();

    int getBubbleColor();

    float getMinSize();
    int getBubbleShapeType();

    float getBubbleStrokeWidth();
    boolean isDrawBubbleShadow();
    int getBubbleStrokeColor();
}
