/*
 * Adds an icon, a stacking flag, fill alpha and bar border settings to the line/radar data set
 * contract.
 */
package app.chart.dataset;

import android.graphics.drawable.Drawable;

import chartdata.ChartEntry;

public interface IconDataSet<T extends ChartEntry> extends LineRadarDataSet<T> {
    Drawable getIcon();

    boolean isStacked();

    int getFillAlpha();

    int getBarBorderColor();
    float getBarBorderWidth();
}
