package com.landelio.util.linechart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.behavior.e_2;
import app.behavior.g_2;
import app.behavior.i_2;
import app.behavior.j_2;

import c3.k_2;
import c3.l_2;

import com.github.mikephil.charting.charts.LineChart;
import com.landelio.R;
import com.landelio.bean.MCQTestEntity;

import f3.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the LineChart found under R.id.lineChart in the given view. Styling is applied once, in
 * the constructor, and each setChartData call replaces the plotted data.
 */
@SuppressWarnings("unused")
public class LineChartView {
    public static final int ANIMATION_DURATION_IN_MILLIS = 1500;
    private static final float TEXT_SIZE_MARKS_PERCENT = 9f;
    private static final float TEXT_SIZE_X_AXIS_Y_AXIS_COUNT = 10f;
    private final Context context;
    private final LineChart chart;
    private boolean isShowAnimation = true;

    // To setup chart layout like color, size of text etc.
    public LineChartView(View view) {
        context = view.getContext();
        chart = view.findViewById(R.id.lineChart);
        // An empty no-data text keeps the chart blank until data is set, instead of showing a
        // placeholder message.
        chart.setNoDataText("");
        setupLineChart();
    }

    /**
     * To setup chart layout like color, size of text etc.
     */
    private void setupLineChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().g(false);
        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);

        // Custom marker with values
        LineMarkerView customMarkerView = new LineMarkerView(context, R.layout.mcq_custom_marker_view);
        customMarkerView.setChartView(chart);
        chart.setMarker(customMarkerView);

        // enable dragging
        chart.setDragEnabled(true);

        // enable scaling
        chart.setScaleEnabled(true);

        // if disabled, scaling can be done on axis individually
        chart.setPinchZoom(true);

        // Setup X axis values
        i_2 xAxis = chart.getXAxis();
        xAxis.l(10, 10, 0);
        xAxis.K(true);
        xAxis.J(true);
        xAxis.L(1);
        xAxis.h(TEXT_SIZE_X_AXIS_Y_AXIS_COUNT); // set the text size

        // Setup left values of y axis
        j_2 leftAxis = chart.getAxisLeft();

        // Disable right values of y axis
        j_2 rightAxis = chart.getAxisRight();
        rightAxis.g(false);

        leftAxis.l(10, 10, 0);
        leftAxis.H(100);
        leftAxis.I(0);
        leftAxis.h(TEXT_SIZE_X_AXIS_Y_AXIS_COUNT); // set the text size
        leftAxis.K(true);
    }

    public LineChart getChart() {
        return chart;
    }

    /**
     * Returns this so it can be chained before setChartData. It only affects later setChartData
     * calls, because the animation is started there.
     */
    public LineChartView setEnableAnimation(boolean showAnimation) {
        isShowAnimation = showAnimation;
        return this;
    }

    /**
     * The legend form is set on every call, whether or not animation is enabled.
     */
    private void startChartAnimation() {
        if (isShowAnimation) {
            chart.f(ANIMATION_DURATION_IN_MILLIS);
        }
        e_2 l = chart.getLegend();
        l.I(e_2.c_2.LINE);
    }

    // Adds a limit line at the given value, ignored when it is not positive
    public void setUpperLimit(int maxValue) {
        // Zero or negative values leave the left axis limit lines untouched.
        if (maxValue > 0) {
            g_2 upperLimit = new g_2((float) maxValue);
            upperLimit.s(2f);
            upperLimit.j(10f, 20f, 0f);
            upperLimit.r(g_2.a_2.RIGHT_TOP);
            upperLimit.h(10f);

            chart.getAxisLeft().G();
            chart.getAxisLeft().j(upperLimit);
        }
    }

    // To populate line chart with plot points
    public k_2 setChartData(List<MCQTestEntity> testResults, String chartLabel) {
        ArrayList<c3.j_2> values = new ArrayList<>();
        // The x value comes from the position in the full list, so skipped items leave gaps. For
        // item types [0, 1, 0], points are plotted at x = 1 and x = 3.
        for (int i = 0; i < testResults.size(); i++) {
            // items of type 1 are not plotted
            if (testResults.get(i).getItemType() != 1) {
                MCQTestEntity testResult = testResults.get(i);
                values.add(new c3.j_2(i + 1, testResult.getMarksPercent()));
            }
        }

        l_2 set1;
        set1 = new l_2(values, chartLabel);
        set1.H0(false);
        set1.d1(l_2.a_2.CUBIC_BEZIER);
        set1.X0(10f, 5f, 0f);
        set1.F0(Color.BLACK);
        set1.Z0(Color.BLACK);
        set1.W0(1f);
        set1.a1(3f);
        set1.b1(false);
        set1.J0(1f);
        set1.I0(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.K0(15f);
        set1.b0(9f);
        set1.S0(10f, 5f, 0f);
        set1.T0(true);

        // set the filled area
        set1.c1(new d3.e_2() {
            @Override
            public float getFillLinePosition(g3.e_2 dataSet, d_2 dataProvider) {
                // This is read from the left axis each time the fill is drawn, so the fill follows
                // later axis changes.
                return chart.getAxisLeft().p();
            }
        });

        // set color of filled area
        if (j3.i_2.u() >= 18) {
            // drawables only supported on api level 18 and above
            set1.V0(ContextCompat.getDrawable(context,
                    R.drawable.mcq_line_chart_fade_red));
        } else {
            // Plain colour fill used when the drawable is not applied.
            set1.U0(Color.BLACK);
        }

        ArrayList<g3.e_2> dataSets = new ArrayList<>();
        dataSets.add(set1);

        k_2 data = new k_2(dataSets);

        // Data must be set before the animation starts, so that the new points are what gets
        // animated.
        chart.setData(data);

        startChartAnimation();

        // Returned so callers can adjust the data after it has been attached to the chart.
        return data;
    }

    public void clearChart() {

    }
}
