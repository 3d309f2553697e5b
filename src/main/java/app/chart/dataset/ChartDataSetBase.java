/*
 * Adds a maximum visible count on top of the base data set contract.
 */
package app.chart.dataset;

import chartdata.ChartEntry;

public interface ChartDataSetBase<T extends ChartEntry> extends DataSet<T> {
    int getMaxVisibleCount();
}
