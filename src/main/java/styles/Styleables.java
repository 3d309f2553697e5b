package styles;

import latest.hindi.english.translator.R;

/**
 * The text appearance attributes read for a style's text size.
 */
public final class Styleables {
    public static final int[] styleAttrs = R.styleable.TextAppearance;
    public static final int styleAttrsSize = R.styleable.TextAppearance_android_textSize;
}
