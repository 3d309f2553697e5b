package core;

import latest.hindi.english.translator.R;

/**
 * Strings of the PDF lists.
 */
public final class StringRes {
    /** Takes one argument, the note. */
    public static final int noteFormat = R.string.note_format;
}
