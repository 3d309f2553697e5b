/*
 * Fills the marker's text view with text built by i_2.h from a value read off the highlighted
 * entry, then places the marker relative to the entry's point.
 */
package com.landelio.util.linechart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.behavior.h_2;

import c3.g_2;
import c3.j_2;

import com.landelio.R;

import e3.c_2;

import j3.e_2;
import j3.i_2;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class LineMarkerView extends h_2 {
    private final TextView tvContent;

    public LineMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(j_2 entry, c_2 highlight) {
        // Entries of type g_2 take their value from g() rather than c(); both paths use the same
        // i_2.h call with 0 and true.
        if (entry instanceof g_2) {
            g_2 candleEntry = (g_2) entry;
            tvContent.setText(i_2.h(candleEntry.g(), 0, true));
        } else {
            tvContent.setText(i_2.h(entry.c(), 0, true));
        }
        super.refreshContent(entry, highlight);
    }

    @Override
    public e_2 getOffset() {
        // Offset is minus half the width and minus the full height. A 120x40 marker gives (-60,
        // -40), centering it above its point.
        return new e_2(-(getWidth() / 2), -getHeight());
    }
}
