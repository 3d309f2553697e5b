package app.core;

import latest.hindi.english.translator.R;

/**
 * Layouts of the editorial reader, points, translator and category screens.
 */
public final class LayoutIds {
    public static final int activity_editorial_multiple = R.layout.activity_editorial_multiple;
    public static final int activity_points = R.layout.activity_points;
    public static final int activity_translator = R.layout.activity_translator;
    public static final int fragment_content_list = R.layout.fragment_content_list;
    public static final int fragment_sub_category = R.layout.fragment_sub_category;
    public static final int item_sub_category = R.layout.item_sub_category;
}
