package com.landelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.database.MCQDbHelper;
import com.pelnerex.learning.activity.MCQActivity;

/**
 * Entry point of the test module: its database and the screens it opens. Process-wide; the first
 * getInstance call creates it.
 */
public class MCQSdk {
    private static MCQSdk instance;
    private MCQDbHelper dbHelper;

    public static MCQSdk getInstance() {
        if (instance == null) {
            instance = new MCQSdk();
        }
        return instance;
    }

    public MCQDbHelper getDBObject(Context context) {
        if (dbHelper == null) {
            dbHelper = new MCQDbHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    /**
     * Opens the test in the program's test screen, MCQActivity, with the extras it reads: the test
     * id ("data"), title, category id, the where clause of the test's rows ("query") and, for a
     * timed test, its minutes ("_Click_Article").
     */
    public void openMockTest(Activity activity, MCQTestProperty property) {
        Intent intent = new Intent(activity, MCQActivity.class);
        intent.putExtra("data", property.getTestId());
        intent.putExtra("title", property.getTestTitle());
        MCQCategoryProperty category = property.getCategoryProperty();
        if (category != null) {
            intent.putExtra("cat_id", category.getCatId());
            intent.putExtra("query", category.getQuery());
        }
        if (property.getMockBean() != null && property.getMockBean().getTestTime() > 0) {
            intent.putExtra("_Click_Article", property.getMockBean().getTestTime());
        }
        activity.startActivity(intent);
    }

    /**
     * Stand-in: the leaderboard ranks signed-in users on the maker's sign-in service, which is not
     * rebuilt. Callers reach it only for a signed-in user, and the login stand-in signs nobody in,
     * so there is no screen to open.
     */
    public void openLeaderBoard(Activity activity) {
    }
}
