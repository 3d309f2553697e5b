package app.core;

import latest.hindi.english.translator.R;

/**
 * Layouts of the editorial reader, points and translator screens.
 */
public final class LayoutIds {
    public static final int activity_editorial_multiple = R.layout.activity_editorial_multiple;
    public static final int activity_points = R.layout.activity_points;
    public static final int activity_translator = R.layout.activity_translator;
}
