package com.helper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the module databases: an SQLiteOpenHelper with the text cleaning its subclasses apply
 * before a value goes into a quoted SQL literal.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Replaces each single quote with a typographic apostrophe, so the text can sit between
     * quotes in SQL and reads back the same; a value stored this way is found by a lookup that
     * cleans its text the same way.
     */
    public static String sqlEscapeString(String text) {
        return text == null ? null : text.replace('\'', '\u2019');
    }
}
