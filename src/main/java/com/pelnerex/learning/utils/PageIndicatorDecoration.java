/*
 * RecyclerView decoration that draws page indicators as short lines under a list laid out by a
 * LinearLayoutManager. getItemOffsets reserves a strip under each item. onDraw centers one grey
 * segment per adapter item in the parent's width, then draws a coloured segment at the first
 * visible position. While a page is swiped, the coloured segment is split between the current and
 * next dot in proportion to an interpolated scroll progress. An adapter and a LinearLayoutManager
 * must be set, since onDraw reads both.
 */
package com.pelnerex.learning.utils;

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

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once, when the class loads, from the system display metrics; every size below is that
     * density times a dp value.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private final Paint paint;
    private final int bottomMargin;
    private final float dotSpacing;
    private final float dotWidth;
    private final float dotStrokeWidth;
    private final Interpolator interpolator;
    private int selectedColor = Color.parseColor("#5663FF");
    private int unselectedColor = Color.parseColor("#E4E4E4");

    public PageIndicatorDecoration() {
        // 16dp under every item; at density 2 that is 32 pixels.
        bottomMargin = (int) (density *  16);
        dotStrokeWidth = 2 * density;
        dotWidth = 16 * density;
        dotSpacing = 4 * density;

        interpolator = new AccelerateDecelerateInterpolator();

        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dotStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                       RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        final float totalLength = dotWidth * itemCount;
        // With 5 items at density 2, the dots are 32px and the gaps 8px, so the total is 5*32 +
        // 4*8 = 192; in a 1080px-wide parent, drawing starts at (1080 - 192) / 2 = 444.
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - bottomMargin / 2F;

        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount);

        // The cast assumes a LinearLayoutManager; with no visible item the grey dots stay and no
        // highlight is drawn.
        final int activePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = ((LinearLayoutManager) parent.getLayoutManager()).findViewByPosition(activePosition);
        // The left edge goes from 0 toward -width as the first visible page moves out to the left.
        final int left = activeChild.getLeft();
        final int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        final float progress =  (-1 * left) / (float) width;

        // Example: width 1000 and left -250 give progress 0.25, which the accelerate-decelerate
        // curve maps to about 0.146.
        drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition, interpolator.getInterpolation(progress), itemCount);
    }

    private void drawInactiveDots(final Canvas c,float indicatorStartX,float indicatorPosY,int itemCount){
        paint.setColor(unselectedColor);

        // Each dot advances by its width plus one gap, so dot i starts at indicatorStartX + i *
        // itemWidth.
        final float itemWidth = dotWidth + dotSpacing;
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            c.drawLine(start, indicatorPosY, start + dotWidth, indicatorPosY, paint);
            start += itemWidth;
        }
    }

    private void drawActiveDot(Canvas c, float indicatorStartX, float indicatorPosY,
                               int highlightPosition, float progress, int itemCount) {
        paint.setColor(selectedColor);

        final float itemWidth = dotWidth + dotSpacing;

        // Progress is exactly zero only when the first visible page is fully aligned.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            c.drawLine(highlightStart, indicatorPosY,
                    highlightStart + dotWidth, indicatorPosY, paint);
        } else {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // With 32px dots and progress 0.146, partialLength is about 4.7px: the current dot is
            // drawn from 4.7 to 32, and the next one from 0 to 4.7.
            float partialLength = dotWidth * progress;

            // draw the cut off highlight
            c.drawLine(highlightStart + partialLength, indicatorPosY,
                    highlightStart + dotWidth, indicatorPosY, paint);

            // draw the highlight overlapping to the next item as well
            if (highlightPosition < itemCount - 1) {
                // The last dot has no successor, so on the final page only the shrinking part is
                // drawn.
                highlightStart += itemWidth;
                c.drawLine(highlightStart, indicatorPosY,
                        highlightStart + partialLength, indicatorPosY, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The same bottom inset on every item makes room for the indicator row below the content.
        outRect.bottom = bottomMargin;
    }
}
