package app.core;

import latest.hindi.english.translator.R;

/**
 * Menus of the editorial reader.
 */
public final class MenuIds {
    public static final int menu_editorial = R.menu.menu_editorial;
}
