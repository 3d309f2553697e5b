/*
 * Adds bar shadow, highlight dash, gradient and line spacing settings to ChartDataSetBase; the
 * bar, icon and line data sets all build on it.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;

import chartdata.ChartEntry;

public interface LineRadarDataSet<T extends ChartEntry> extends ChartDataSetBase<T> {

    boolean isDrawBarShadow();

    DashPathEffect getHighlightDashEffect();

    boolean isDrawGradient();

    float getLineSpacing();
}
