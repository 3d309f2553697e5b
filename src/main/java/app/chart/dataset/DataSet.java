/*
 * Root contract for every chart data set interface in this package: x and y ranges, entry lookup
 * by index, x value or pixel position, axis dependency, colours, value text styling, visibility,
 * and the renderer that draws the set. Only four members change state: setValueTextColor,
 * setAxisDependency, setLineWidth and setRange.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import chartcomponents.FillStyle;
import chartcomponents.ValueStyle;
import chartdata.ChartEntry;
import chartdata.EntryLookup;
import chartformat.AxisDependency;
import chartrender.DataSetRenderer;

import java.util.List;

/**
 * The chart-specific sub-interfaces fix T as BarEntry, BubbleEntry, CandleEntry or PieEntry, and
 * as ChartEntry for LineDataSet, so entry lookups return that type without casts.
 */
public interface DataSet<T extends ChartEntry> {

    void setValueTextColor(int color);

    float getYMin();

    float getYMax();

    AxisDependency getAxisDependency();

    float getXMin();

    T getEntryForIndex(int index);

    float getXMax();

    int getColorAt(int index);

    Typeface getValueTypeface();

    boolean isHighlightEnabled();

    void setAxisDependency(AxisDependency dependency);

    int getValueTextColorAt(int index);

    void setLineWidth(float width);

    List<Integer> getColors();

    void setRange(float start, float end);

    List<T> getEntriesForXValue(float x);

    int getEntryIndex(T e);

    boolean isVisible();

    float getFormSize();

    float getCircleRadius();

    float getHighlightLineWidth();

    boolean isDrawIcons();

    DashPathEffect getFormLineDashEffect();

    T getEntryForXValue(float xValue, float closestToY);

    ValueStyle.ValueFormatter getValueFormatter();

    boolean isDrawCircles();

    int getCircleColorCount();

    FillStyle.StyleFormatter getFillStyleFormatter();

    DataSetRenderer getRenderer();

    T getEntryForPixels(float x, float y, EntryLookup.LookupMode ignorance);

    int getCircleHoleColor();

    boolean isDrawFilled();

    String getLabel();
}
