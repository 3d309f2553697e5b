package app.pdf;

import latest.hindi.english.translator.R;

/**
 * View ids of the PDF bookmark screen.
 */
public final class IdRes {
    public static final int ad_container = R.id.ad_container;
    public static final int iv_back = R.id.iv_back;
    public static final int recycler_view = R.id.recycler_view;
    public static final int tv_title = R.id.tv_title;
}
