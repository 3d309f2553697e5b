/*
 * Formats each chart value as a whole number with grouping, followed by " %".
 */
package com.landelio.util.piechart;

import c3.j_2;

import d3.f_2;

import java.text.DecimalFormat;

public class AppValueFormatter implements f_2 {

    private final DecimalFormat mFormat;

    public AppValueFormatter() {
        // The pattern has no fraction digits, so 1234.6f prints as 1,235 in an English locale.
        mFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, j_2 entry, int dataSetIndex, j3.j_2 viewPortHandler) {
        return mFormat.format(value) + " %";
    }
}
