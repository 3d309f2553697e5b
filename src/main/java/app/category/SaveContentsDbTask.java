/*
 * Runs inside callDBFunction: saves the fetched contents under the fragment's category, then
 * reloads the fragment's items using its filter, and finally refreshes the pending content ids.
 */
package app.category;

import app.editorial2.EditorialDatabase;

import java.util.concurrent.Callable;

class SaveContentsDbTask implements Callable<Void> {
    final EditorialDatabase database;
    final SaveContentsTask task;

    SaveContentsDbTask(SaveContentsTask task, EditorialDatabase database) {
        this.task = task;
        this.database = database;
    }

    @Override
    public Void call() throws Exception {
        database.saveEditorials(task.contents, task.fragment.catId, task.inCategory);
        database.loadEditorialList(task.fragment.items, task.fragment.catFilter, task.fragment.catId, task.fragment.canRefresh);
        task.fragment.loadContentIds();

        return null;
    }
}
