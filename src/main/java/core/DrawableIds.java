package core;

import latest.hindi.english.translator.R;

/**
 * Drawables of the ui.list rows and pages.
 */
public final class DrawableIds {
    public static final int BG_DARK = R.drawable.tag_background_dark;
    public static final int BG_LIGHT = R.drawable.tag_background_light;
    public static final int FAV_OFF = R.drawable.ic_article_bookmark;
    public static final int FAV_ON = R.drawable.ic_article_bookmark_fill;
    public static final int PLACEHOLDER = R.drawable.ic_study_placeholder;
}
