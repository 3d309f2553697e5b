/*
 * A text span that draws its covered text in the theme title color and reports the width of that
 * text as its size.
 */
package com.pelnerex.learning.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.landelio.R;

public class ThemeColorSpan extends ReplacementSpan {
    private Context context;

    public ThemeColorSpan(Context context) {
        this.context = context;
    }

    @Override

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Draw the text in the theme title color
        paint.setColor(ContextCompat.getColor(context, R.color.themeTitleColor));
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
        // The font metrics are left unchanged, so only the width is reported, rounded to the
        // nearest pixel.
        return Math.round(measureText(paint, text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
