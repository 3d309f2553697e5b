/*
 * Line-chart data set that fixes the entry type to ChartEntry itself, so its inherited entry
 * getters return ChartEntry. It adds cubic drawing, dashing, circle, fill drawable and highlight
 * settings to IconDataSet.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;

import chartdata.ChartEntry;
import chartdata.LineStyle;
import chartformat.FillDrawable;

public interface LineDataSet extends IconDataSet<ChartEntry> {
    float getCubicIntensity();
    boolean isDrawCubic();

    LineStyle.LineFormatter getLineFormatter();
    /**
     * The annotation makes each use of this method produce a deprecation warning at compile time.
     */
    @Deprecated
    boolean isDrawSteppedLine();
    int getHighlightColor();

    FillDrawable getFillDrawable();

    int getCircleColorAt(int index);

    DashPathEffect getDashPathEffect();

    boolean isLineDashed();

    int getValueCount();

    float getCircleHoleRadius();

    boolean isDrawHighlightCircle();
    float getHighlightCircleWidth();
}
