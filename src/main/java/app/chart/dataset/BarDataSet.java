/*
 * Bar-chart data set over BarEntry that adds group and stack counts.
 */
package app.chart.dataset;

import chartdata.BarEntry;

public interface BarDataSet extends LineRadarDataSet<BarEntry> {
    int getGroupCount();
    int getStackCount();
}
