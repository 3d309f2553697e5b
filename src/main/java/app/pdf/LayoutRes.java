package app.pdf;

import latest.hindi.english.translator.R;

/**
 * Layouts of the PDF bookmark screen.
 */
public final class LayoutRes {
    public static final int toolbar_custom = R.layout.toolbar_custom;
}
