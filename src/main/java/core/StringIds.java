package core;

import latest.hindi.english.translator.R;

/**
 * Strings of the editorial module.
 */
public final class StringIds {
    public static final int appName = R.string.app_name;
}
