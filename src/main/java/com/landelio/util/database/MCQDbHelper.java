package com.landelio.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.landelio.bean.MCQBaseMockTestBean;

import java.util.ArrayList;

/**
 * The test module's database. Its bookmark table holds the questions the user bookmarked, keyed
 * by question, mock test and category, with the question itself kept as JSON so that the
 * bookmarked list can be shown again (MCQBookmarkViewActivity's "data").
 */
public class MCQDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mcq_test.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_BOOKMARK = "mcq_bookmark";
    private static final String WHERE_QUESTION = "que_id=? AND mock_test_id=? AND cat_id=?";

    private final Gson gson = new Gson();

    public MCQDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARK + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " que_id INTEGER, mock_test_id INTEGER, cat_id INTEGER, sub_cat_id INTEGER,"
                + " data TEXT, created_at INTEGER,"
                + " UNIQUE (que_id, mock_test_id, cat_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized boolean isBookmarked(int queId, int mockTestId, int catId) {
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARK, new String[]{"id"}, WHERE_QUESTION,
                args(queId, mockTestId, catId), null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes the question's bookmark when it has one, else adds it.
     *
     * @return true when the question is bookmarked afterwards
     */
    public synchronized boolean toggleBookmark(MCQBaseMockTestBean bean, int mockTestId, int catId, int subCatId) {
        SQLiteDatabase db = getWritableDatabase();
        if (db.delete(TABLE_BOOKMARK, WHERE_QUESTION, args(bean.getId(), mockTestId, catId)) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("que_id", bean.getId());
        values.put("mock_test_id", mockTestId);
        values.put("cat_id", catId);
        values.put("sub_cat_id", subCatId);
        values.put("data", gson.toJson(bean));
        values.put("created_at", System.currentTimeMillis());
        return db.insert(TABLE_BOOKMARK, null, values) != -1;
    }

    /**
     * The bookmarked questions, newest first.
     */
    public synchronized ArrayList<MCQBaseMockTestBean> getBookmarks() {
        ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARK, new String[]{"data"}, null, null,
                null, null, "created_at DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), MCQBaseMockTestBean.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Strips paragraph tags and line breaks so that the text fits on one line, e.g. "<p>Hi</p>\r\n"
     * gives "Hi".
     */
    public String removePadding(String data) {
        if (data == null) {
            return null;
        }
        return data.replace("\r\n", "").replace("<p>", "").replace("</p>", "");
    }

    private static String[] args(int queId, int mockTestId, int catId) {
        return new String[]{String.valueOf(queId), String.valueOf(mockTestId), String.valueOf(catId)};
    }
}
