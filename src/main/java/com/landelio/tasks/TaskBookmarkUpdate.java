/*
 * Flips a question's bookmark on the same single-thread executor as TaskBookmarkCheck, so a toggle
 * and a later check run in call order and never at once.
 */
package com.landelio.tasks;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Toggles the question's bookmark and tells the callback whether it is bookmarked afterwards.
 */
public class TaskBookmarkUpdate extends BookmarkTask {
    private final MCQDbHelper dbHelper;
    private final MCQBaseMockTestBean bean;
    private final int mockTestId;
    private final int catId;
    private final int subCatId;

    public TaskBookmarkUpdate(MCQDbHelper dbHelper, MCQBaseMockTestBean bean, int mockTestId, int catId, int subCatId, MCQCallback<Boolean> callback) {
        super(callback);
        this.dbHelper = dbHelper;
        this.bean = bean;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
    }

    @Override
    public Boolean call() {
        // The whole bean goes to toggleBookmark along with the ids, including subCatId, which the
        // check does not take. A thrown exception is reported as false, the same as not
        // bookmarked.
        return dbHelper.toggleBookmark(bean, mockTestId, catId, subCatId);
    }
}
