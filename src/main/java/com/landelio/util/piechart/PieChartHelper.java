/*
 * Sets up a PieChart's look and fills it with slices built from PieHelper items. initPiChart turns
 * on percent values and sets the center text, hole settings from the MCQTemplate singleton,
 * rotation, an entry animation and the legend. setPieData turns each item's percent, title and
 * color into a slice, attaches AppValueFormatter so values end in " %", replaces the center text
 * when one is given, and redraws. The template is read once, in the constructor, and both methods
 * use it.
 */
package com.landelio.util.piechart;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.behavior.e_2;

import c3.o_2;
import c3.p_2;
import c3.q_2;

import com.github.mikephil.charting.charts.PieChart;
import com.landelio.util.MCQTemplate;

import j3.a_2;

import java.util.ArrayList;

import z2.b_2;

public class PieChartHelper {

    private final MCQTemplate mcqTemplate;

    public PieChartHelper() {
        mcqTemplate = MCQTemplate.get();
    }

    private SpannableString generateCenterSpannableText(String msg) {
        SpannableString s = new SpannableString(msg);

        // The span runs from 0 to the string's length, so every character takes the color from
        // a_2.b().
        s.setSpan(new ForegroundColorSpan(a_2.b()), 0, s.length(), 0);
        return s;
    }

    public void initPiChart(PieChart pieChart, SpannableString spannableString) {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().g(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText(spannableString);


        // The hole and center text are drawn only when the template turns the hole on; otherwise
        // the center text set above stays stored but hidden.
        if (mcqTemplate.isChartHoleEnable()) {
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);

            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);

            pieChart.setHoleRadius(50f);
            // The transparent ring at 55 sits just outside the hole at 50, both being percent of
            // the pie radius.
            pieChart.setTransparentCircleRadius(55f);

            pieChart.setDrawCenterText(true);
        } else {
            pieChart.setDrawHoleEnabled(false);
            pieChart.setDrawCenterText(false);
        }


        pieChart.setRotationAngle(0);
        // enable rotation of the pieChart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.g(1400, b_2.c_2.EaseInOutQuad);


        e_2 l = pieChart.getLegend();
        l.L(e_2.g_2.TOP);
        l.J(e_2.d_2.RIGHT);
        l.K(e_2.e_3.VERTICAL);
        l.G(false);
        l.M(7f);
        l.N(0f);
        l.i(0f);
        l.g(false);


        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);

    }

    public void setPieData(PieChart pieChart, ArrayList<PieHelper> data, SpannableString spannableString) {
        ArrayList<q_2> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Entries and colors are added in the same order, so the first color goes with the first
        // slice.
        for (PieHelper pieHelper : data) {

            entries.add(new q_2(pieHelper.getPercent(), pieHelper.getTitle()));
            colors.add(pieHelper.getColor());
        }

        p_2 dataSet = new p_2(entries, "");
        dataSet.H0(false);
        // The gap between slices comes from the template rather than a fixed value.
        dataSet.U0(mcqTemplate.getChartSliceSpace());
        dataSet.L0(new j3.e_2(0f, 40f));
        dataSet.T0(5f);
        dataSet.G0(colors);


        o_2 pieData = new o_2(dataSet);
        pieData.t(new AppValueFormatter());
        pieData.v(14f);
        pieData.u(Color.WHITE);
        pieChart.setData(pieData);

        pieChart.setDrawEntryLabels(false);

        // A null span keeps the center text that initPiChart set.
        if (spannableString != null) {
            pieChart.setCenterText(spannableString);
        }
        // undo all highlights
        pieChart.p(null);
        pieChart.invalidate();
    }
}
