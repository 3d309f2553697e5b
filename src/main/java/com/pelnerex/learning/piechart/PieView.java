package com.pelnerex.learning.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the PieSlice list it is given as one pie: the slices follow each other clockwise from the
 * top, each grows from nothing to its sweep, and a slice that is not empty shows its percentage.
 * A slice with no colour index takes the colour of its position (green, red, grey, ...), so the
 * result screen's correct, wrong and unattended slices are told apart.
 */
public class PieView extends View {

    private static final int[] COLORS = {
            Color.parseColor("#4CAF50"), Color.parseColor("#F44336"), Color.parseColor("#9E9E9E"),
            Color.parseColor("#2196F3"), Color.parseColor("#FF9800")};
    private final ArrayList<PieSlice> slices = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(ArrayList<PieSlice> data) {
        slices.clear();
        float start = -90;
        for (PieSlice slice : data) {
            slice.setCurrent(start, start + slice.getSweep());
            slices.add(new PieSlice(start, start, slice));
            start += slice.getSweep();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        boolean animating = false;
        for (int i = 0; i < slices.size(); i++) {
            PieSlice slice = slices.get(i);
            if (!slice.isAtTarget()) {
                slice.animateStep();
                animating = true;
            }
            float sweep = slice.getCurrentEnd() - slice.getCurrentStart();
            int colorIndex = slice.hasColorIndex() ? slice.getColorIndex() : i;
            slicePaint.setColor(COLORS[colorIndex % COLORS.length]);
            canvas.drawArc(oval, slice.getCurrentStart(), sweep, true, slicePaint);
            if (sweep > 0) {
                double middle = Math.toRadians(slice.getCurrentStart() + sweep / 2);
                float radius = size / 3;
                canvas.drawText(slice.getPercentText(), oval.centerX() + (float) (radius * Math.cos(middle)),
                        oval.centerY() + (float) (radius * Math.sin(middle)), textPaint);
            }
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
