/*
 * Callable run by TaskRunner that stores the fetched item list in one database transaction,
 * delegating to CategorySaveTask, which reads the list and activity back from this task.
 */
package com.pelnerex.learning.advance.activity;

import app.database.LearningDbHelper;

import com.pelnerex.learning.AppApplication;

import java.util.List;
import java.util.concurrent.Callable;

class CategoryLoadTask implements Callable<Void>
{
    final AdCategoryActivity activity;
    final List list;

    CategoryLoadTask(AdCategoryActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override public Void call() throws Exception {

        LearningDbHelper helper = AppApplication.getInstance().getLearningDbHelper();
        helper.runInTransaction(new CategorySaveTask(this, helper));
        return null;
    }
}
