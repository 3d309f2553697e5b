/*
 * Callable passed to runInTransaction that writes its CategoryLoadTask's item list as article
 * links for the activity's category.
 */
package com.pelnerex.learning.advance.activity;

import app.database.LearningDbHelper;

import java.util.concurrent.Callable;

class CategorySaveTask implements Callable<Void>
{
    final CategoryLoadTask loadTask;
    final LearningDbHelper helper;

    CategorySaveTask(
        CategoryLoadTask loadTask,
        LearningDbHelper helper) {
        this.loadTask = loadTask;
        this.helper = helper;
    }

    @Override public Void call() throws Exception {

        // The id is read through the activity's accessor when this runs, not when the task was
        // built.
        helper.saveArticleLinks(loadTask.list, AdCategoryActivity.getCategoryId(loadTask.activity));
        return null;
    }
}
