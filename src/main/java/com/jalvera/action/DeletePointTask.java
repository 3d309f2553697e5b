/*
 * Deletes one content item from the article cache on a background thread and reports back through
 * a value callback. execute() fetches the database from EditorialManager, runs the delete inside a
 * transaction via TaskRunner, and when the task completes hands the stored id to the callback.
 */
package com.jalvera.action;

import android.content.Context;

import com.jalvera.EditorialManager;
import com.jalvera.callback.Callbacks;
import com.jalvera.model.ContentItem;
import com.jalvera.util.db.EditorialDatabase;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

public class DeletePointTask {
    private final Callbacks.ValueCallback<Integer> callback;
    private EditorialDatabase database;
    /**
     * Only echoed back to the callback; the delete itself goes by the item object.
     */
    private final int pointId;
    private final ContentItem point;
    private Context context;

    public DeletePointTask(Context context, int pointId, ContentItem point, Callbacks.ValueCallback<Integer> callback) {
        this.context = context;
        this.pointId = pointId;
        this.point = point;
        this.callback = callback;
    }

    public void execute() {
        this.database = EditorialManager.getInstance().getArticleCache(context);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        database.deletePoint(point);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                notifyDeleted(null);
            }

            public void notifyDeleted(Void vocabulary) {
                // Reached only after the transaction call has returned.
                callback.onValue(pointId);
            }
        });
    }

}
