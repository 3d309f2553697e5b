/*
 * Gives the bookmark icon resources short constant names.
 */
package app.core;

import latest.hindi.english.translator.R;

/**
 * Drawables of the editorial reader.
 */
public final class DrawableIds {
    public static final int ic_save = R.drawable.ic_article_bookmark;
    public static final int ic_saved = R.drawable.ic_article_bookmark_fill;
}
