/*
 * Draws a page indicator under a horizontal RecyclerView, with one short line per adapter item and
 * the line of the first visible item highlighted. getItemOffsets reserves a strip below each item.
 * onDrawOver paints every inactive line in that strip, then reads the first visible item's left
 * edge to find how far the user has swiped. That fraction, eased by the interpolator, splits the
 * highlight between the current line and the next. The parent needs an adapter and a
 * LinearLayoutManager, since both are used without checks.
 */
package app.content;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LineIndicatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Screen density turns the dp sizes below into pixels; at density 2, bottomSpacing is 32 px
     * and each line is 32 px long.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private int activeColor = Color.parseColor("#5663FF");
    private int inactiveColor = Color.parseColor("#E4E4E4");
    private final int bottomSpacing = (int) (16 * density);
    private final float strokeWidth = 2 * density;
    private final float lineLength = 16 * density;
    private final float lineGap = 4 * density;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * One Paint serves both passes and only its color changes between them; the round caps extend
     * each line half a stroke width past its endpoints.
     */
    private final Paint paint;

    public LineIndicatorDecoration() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Gives every item a bottom gap equal to the strip where the indicator is drawn.
        outRect.bottom = bottomSpacing;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = lineLength * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * lineGap;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Example at density 2 with 3 items: 96 px of lines plus two 8 px gaps make 112 px, so in
        // a 400 px wide parent the first line starts at x 144.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - bottomSpacing / 2F;

        drawInactiveSegments(canvas, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        // When no child is visible, only the inactive lines are drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        // Example: a 300 px page at left -150 gives a raw fraction of 0.5, which this interpolator
        // maps to 0.5.
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveSegments(canvas, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveSegments(Canvas canvas, float startX, float startY, int itemCount) {
        paint.setColor(inactiveColor);
        float itemWidth = lineLength + lineGap;
        float start = startX;
        for (int i = 0; i < itemCount; i++) {
            // draw inactive lines
            canvas.drawLine(start, startY, start + lineLength, startY, paint);
            start += itemWidth;
        }
    }

    private void drawActiveSegments(Canvas canvas, float startX, float startY, int activePosition, float progress, int itemCount) {
        paint.setColor(activeColor);

        float itemWidth = lineLength + lineGap;

        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = startX + itemWidth * activePosition;
            canvas.drawLine(highlightStart, startY, highlightStart + lineLength, startY, paint);
        } else {
            // calculate partial highlight
            float partialLength = lineLength * progress;

            // draw the cut off highlight
            float highlightStart = startX + itemWidth * activePosition;
            // With progress 0.5 and 32 px lines, this keeps only the right 16 px of the current
            // line, and the next line gets its first 16 px below.
            canvas.drawLine(highlightStart + partialLength, startY, highlightStart + lineLength, startY, paint);

            // draw the highlight overlapping to the next item as well
            if (activePosition < itemCount - 1) {
                // This step is skipped on the last item, which has no following line to carry the
                // highlight onto.
                highlightStart += itemWidth;
                canvas.drawLine(highlightStart, startY, highlightStart + partialLength, startY, paint);
            }
        }
    }
}
