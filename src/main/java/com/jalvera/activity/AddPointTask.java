package com.jalvera.activity;

import java.util.concurrent.Callable;

/**
 * Background step that runs the point save inside the database helper's runInTransaction.
 */
class AddPointTask implements Callable<Void> {
    final EditorialMultipleActivity activity;
    final CharSequence sequence;

    AddPointTask(EditorialMultipleActivity activity, CharSequence sequence) {
        this.activity = activity;
        this.sequence = sequence;
    }

    @Override
    public Void call() throws Exception {
        activity.dbHelper.runInTransaction(new AddPointDbTask(this));
        return null;
    }
}
