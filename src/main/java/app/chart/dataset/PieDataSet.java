/*
 * Pie-chart data set over PieEntry that adds line width, counts, fill colour, value text colour
 * and labels.
 */
package app.chart.dataset;

import chartdata.PieEntry;

public interface PieDataSet extends ChartDataSetBase<PieEntry> {

    float getLineWidth();

    int getCircleCount();

    boolean isDrawValues();

    int getEntryCount();

    int getFillColor();

    int getValueTextColor();

    String[] getLabels();
}
