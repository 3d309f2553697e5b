/*
 * Reads a count from the book database on a background task and reports it through CountCallback
 * once the task completes. The background step stores the value in the count field, and the
 * completion callback reads it from there. If no database is available, the value reported is
 * whatever count last held, which starts at 0.
 */
package com.pelnerex.learning.advance.util;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.database.BookDatabase;

import java.util.concurrent.Callable;

public class AsyncCountLoader {

    private int count = 0;

    public void load(final CountCallback callback) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final BookDatabase database = AppApplication.getInstance().getBookDatabase();
                if (database != null) {
                    database.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The int returned by openExistingDatabase becomes the reported count.
                            count = database.openExistingDatabase();
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // A null callback is allowed, and the loaded count is then simply dropped.
                if (callback != null) {
                    callback.onLoaded(count);
                }
            }
        });
    }

    public interface CountCallback {
        void onLoaded(int count);
    }
}
