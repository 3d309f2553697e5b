package com.landelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.config.config.ConfigManager;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.activity.MCQActivity;
import com.pelnerex.learning.model.MockTestBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.LearningDbHelper;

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
     * Makes sure the questions of a mock test are in the app's test table (article_list by
     * mock_test_id, which MCQActivity reads), downloading them first when none are stored: the
     * test is a category of the given host and its questions are that category's content
     * ("get-content-by-category-id" with the test id). Tells the callback, on the main thread,
     * whether the test has questions to open. The where clause and sub-category are those of the
     * test's rows; the stored rows are found by the test id alone.
     */
    public void handleNormalMCQ(final int mockTestId, int catId, String where, int subCatId, Activity activity,
                                final String host, final MCQTest.Download callback) {
        final LearningDbHelper db = LearningDbHelper.getInstance(activity.getApplicationContext());
        TaskRunner.getInstance().executeAsync(() -> !db.getMockTests(mockTestId).isEmpty(), stored -> {
            if (Boolean.TRUE.equals(stored) || ConfigManager.getInstance() == null) {
                callback.openMCQ(Boolean.TRUE.equals(stored));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(mockTestId));
            ConfigManager.getInstance().getData(0, host, "get-content-by-category-id", params, (success, response) -> {
                List<MockTestBean> questions = null;
                try {
                    questions = success ? ConfigManager.getGson().<List<MockTestBean>>fromJson(response,
                            new TypeToken<List<MockTestBean>>() {
                            }.getType()) : null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (questions == null || questions.isEmpty()) {
                    callback.openMCQ(false);
                    return;
                }
                final List<MockTestBean> save = questions;
                TaskRunner.getInstance().executeAsync(() -> db.saveMockQuestions(save, mockTestId),
                        result -> callback.openMCQ(true));
            });
        });
    }

    /**
     * Sets the given flag columns (e.g. is_attempted, is_downloaded) of the mock test's row in the
     * app's mock_test_list.
     */
    public void upDateMockDb(int mockTestId, int catId, String... flags) {
        LearningDbHelper db = LearningDbHelper.getInstance(AppApplication.getInstance());
        for (String flag : flags) {
            db.setMockFlag(flag, mockTestId);
        }
    }

    /**
     * Stand-in: the leaderboard ranks signed-in users on the maker's sign-in service, which is not
     * rebuilt. Callers reach it only for a signed-in user, and the login stand-in signs nobody in,
     * so there is no screen to open.
     */
    public void openLeaderBoard(Activity activity) {
    }
}
