package com.jalvera.activity;

import java.util.List;
import java.util.concurrent.Callable;

import app.editorial2.EditorialDatabase;

import editorial.AppContainer;

/**
 * Run through TaskRunner by the activity. It takes the database for that activity and does the
 * actual save through callDBFunction.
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
        EditorialDatabase database = AppContainer.getInstance().getDatabase(this.activity);
        database.callDBFunction(new CategoryListSaveCallable(this, database));
        return null;
    }
}
