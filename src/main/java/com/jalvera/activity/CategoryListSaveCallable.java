/*
 * Runs inside the transaction that CategoryListSaveTask opens, saving the task's content list as
 * links under the activity's categoryId. It returns null only because Callable<Void> requires a
 * return value.
 */
package com.jalvera.activity;

import java.util.concurrent.Callable;

import com.jalvera.util.db.EditorialDatabase;

class CategoryListSaveCallable implements Callable<Void> {
    final EditorialDatabase database;
    final CategoryListSaveTask task;

    CategoryListSaveCallable(CategoryListSaveTask categoryListSaveTask, EditorialDatabase editorialDatabase) {
        this.task = categoryListSaveTask;
        this.database = editorialDatabase;
    }

    @Override
    public Void call() throws Exception {
        this.database.saveCategoryLinks(this.task.contentList, this.task.activity.categoryId);
        return null;
    }
}
