/*
 * Replacement span that draws its covered text in the themeTitleColor resource colour, resolved
 * from the stored context on every draw. It reports a width equal to the text's measured width,
 * rounded to whole pixels.
 */
package app.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.video.R;

public class ThemedTextSpan extends ReplacementSpan {

    private Context context;

    public ThemedTextSpan(Context context) {
        this.context = context;
    }

    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        // Sets the colour on the Paint object passed in, not on a copy of it.
        paint.setColor(ContextCompat.getColor(context, R.color.themeTitleColor));

        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // A measured width of 41.5, for example, becomes 42. The fm argument is left unchanged.
        return Math.round(measureTextWidth(paint, text, start, end));
    }
}
