/*
 * Run by AddPointTask inside runInTransaction, it saves the selected text as a point for the
 * activity's current item, reading the activity's fields when called.
 */
package com.jalvera.activity;

import java.util.concurrent.Callable;

class AddPointDbTask implements Callable<Void> {
    final AddPointTask task;

    AddPointDbTask(AddPointTask task) {
        this.task = task;
    }

    @Override
    public Void call() throws Exception {
        task.activity.dbHelper.savePoint(task.activity.editorialItem, task.activity.items.get(task.activity.currentIndex), task.sequence, task.activity.editorialType);
        return null;
    }
}
