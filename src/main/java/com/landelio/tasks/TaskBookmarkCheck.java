/*
 * Runs as a read-only bookmark check on BookmarkTask's single shared thread, so it queues behind
 * any pending toggle and sees that toggle's result.
 */
package com.landelio.tasks;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Tells the callback whether the question is bookmarked in the given mock test and category.
 */
public class TaskBookmarkCheck extends BookmarkTask {
    private final MCQDbHelper dbHelper;
    private final MCQBaseMockTestBean bean;
    private final int mockTestId;
    private final int catId;

    public TaskBookmarkCheck(MCQDbHelper dbHelper, MCQBaseMockTestBean bean, int mockTestId, int catId, MCQCallback<Boolean> callback) {
        super(callback);
        this.dbHelper = dbHelper;
        this.bean = bean;
        this.mockTestId = mockTestId;
        this.catId = catId;
    }

    @Override
    public Boolean call() {
        // Looks the bookmark up by the question's own id plus the test and category ids passed in,
        // not by ids stored in the bean. An exception here reaches the callback as false.
        return dbHelper.isBookmarked(bean.getId(), mockTestId, catId);
    }
}
