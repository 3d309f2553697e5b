/*
 * Candle-chart data set over CandleEntry that extends DataSet directly rather than the line/radar
 * branch. Increasing and decreasing candles each get their own fill formatter and line width,
 * alongside shadow, bar and neutral colour settings.
 */
package app.chart.dataset;

import chartdata.CandleEntry;
import chartdata.CandleStyle;

public interface CandleDataSet extends DataSet<CandleEntry> {

    boolean isShadowEnabled();

    int getNeutralColor();

    float getShadowWidth();

    float getShadowSize();

    CandleStyle.FillFormatter getIncreasingFillFormatter();

    CandleStyle.FillFormatter getDecreasingFillFormatter();

    boolean isDrawDecreasingFilled();

    float getBarSpace();

    float getIncreasingLineWidth();

    float getDecreasingLineWidth();

    float getBarWidth();
}
