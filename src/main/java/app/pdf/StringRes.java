package app.pdf;

import latest.hindi.english.translator.R;

/**
 * Strings of the PDF bookmark screen.
 */
public final class StringRes {
    public static final int bookmarks = R.string.bookmarks;
    public static final int downloads = R.string.downloads;
    public static final int title_bookmarks = R.string.title_bookmarks;
}
