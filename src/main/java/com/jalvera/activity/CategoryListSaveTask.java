package com.jalvera.activity;

import java.util.List;
import java.util.concurrent.Callable;

import com.jalvera.EditorialManager;
import com.jalvera.util.db.EditorialDatabase;

/**
 * Run through TaskRunner by the activity. It takes the database for that activity and does the
 * actual save through runInTransaction.
 */
class CategoryListSaveTask implements Callable<Void> {
    final ETCategoryActivity activity;
    final List contentList;

    CategoryListSaveTask(ETCategoryActivity eTCategoryActivity, List list) {
        this.activity = eTCategoryActivity;
        this.contentList = list;
    }

    @Override
    public Void call() throws Exception {
        EditorialDatabase database = EditorialManager.getInstance().getArticleCache(this.activity);
        database.runInTransaction(new CategoryListSaveCallable(this, database));
        return null;
    }
}
