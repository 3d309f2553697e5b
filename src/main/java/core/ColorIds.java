package core;

import latest.hindi.english.translator.R;

/**
 * Colours of the editorial pages: the dark page background and the light-page title.
 */
public final class ColorIds {
    public static final int BACKGROUND = R.color.dark_background;
    public static final int TEXT = R.color.colorPrimaryDark;
}
