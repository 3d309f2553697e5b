package editorial;

import latest.hindi.english.translator.R;

/**
 * Menus of the editorial search screen.
 */
public final class MenuIds {
    public static final int menuSearch = R.menu.menu_editorial_search;
}
