/*
 * Robolectric test of the result screen, opened with the extras MCQActivity sends. It checks the
 * three count labels, the arcs the pie draws and the share intent from the menu. arcs records
 * drawArc calls through an overriding Canvas instead of comparing pixels.
 */
package com.pelnerex.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.pelnerex.learning.piechart.PieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /** The arcs of one drawing of the pie, once its slices have grown to their size: start, sweep, colour. */
    static List<float[]> arcs(PieView pie) {
        List<float[]> arcs = new ArrayList<>();
        // The Canvas subclass draws nothing. It records each arc's start angle, sweep and paint
        // colour, with the colour stored as a float.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arcs.add(new float[]{start, sweep, paint.getColor()});
            }
        };
        // Each pass clears the list before drawing, so only the arcs of the last of the 100 draws
        // are returned.
        for (int i = 0; i < 100; i++) {
            arcs.clear();
            pie.draw(canvas);
        }
        return arcs;
    }

    @Test
    public void resultShowsTheCountsAndTheirPie() {
        Application app = RuntimeEnvironment.getApplication();
        // the extras of MCQActivity.openResultScreen
        Intent intent = new Intent(app, ResultActivity.class).putExtra("correct_ans", 2).putExtra("num_que", 4)
                .putExtra("wrong_ans", 1).putExtra("title", "Clean rivers").putExtra("data", 0L).putExtra("cat_id", 0).putExtra("query", true);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_correct)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_wrong)).getText().toString());
        // Unattended is num_que minus correct minus wrong: 4 − 2 − 1 = 1.
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_unattended)).getText().toString());
        List<float[]> arcs = arcs(result.findViewById(R.id.pie_view));
        assertEquals(3, arcs.size());
        // half correct in green from the top, a quarter wrong in red, a quarter unattended in grey
        float[][] expected = {{-90, 180, Color.parseColor("#4CAF50")}, {90, 90, Color.parseColor("#F44336")}, {180, 90, Color.parseColor("#9E9E9E")}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], arcs.get(i)[0], 0.01);
            assertEquals(expected[i][1], arcs.get(i)[1], 0.01);
            // A delta of 0 makes the colour comparison exact.
            assertEquals(expected[i][2], arcs.get(i)[2], 0);
        }
        // The share item's id comes from the com.video resources, not from the app's own R.
        shadowOf(result).clickMenuItem(com.video.R.id.action_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store-page suffix for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }
}
