/*
 * Background step that runs CategoryFetcher inside a database transaction for a
 * CategoryListActivity, carrying an optional server list that the fetcher saves before it re-reads
 * the rows.
 */
package com.pelnerex.learning.advance.activity;

import com.pelnerex.learning.AppApplication;

import java.util.List;
import java.util.concurrent.Callable;

class CategoryLoader implements Callable<Void> {
    final CategoryListActivity activity;
    /**
     * A raw List. Null means the fetcher only re-reads the local rows.
     */
    final List categories;

    CategoryLoader(CategoryListActivity activity, List list) {
        this.activity = activity;
        this.categories = list;
    }

    @Override
    public Void call() throws Exception {

        // Falls back to the application's shared instance when none is set yet
        if (activity.database == null)
            activity.database = AppApplication.getInstance().getLearningDbHelper();
        activity.database.runInTransaction(new CategoryFetcher(this));
        return null;
    }

}
