package core;

import latest.hindi.english.translator.R;

/**
 * Menus of the editorial text selection.
 */
public final class MenuIds {
    public static final int selectionMenu = R.menu.menu_text_selection;
}
