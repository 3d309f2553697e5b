package core;

import latest.hindi.english.translator.R;

/**
 * Row layouts of the PDF outline and name lists.
 */
public final class LayoutRes {
    public static final int nameItem = R.layout.name_item;
    public static final int outlineItem = R.layout.outline_item;
}
