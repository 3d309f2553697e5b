/*
 * Runs a caller's Callable on a cached thread pool, inside a transaction of the app's
 * BookDatabase, and posts the result to the main thread's Handler for the Callback. execute hands
 * work to a pool thread, and runTask looks up the database lazily and wraps the call. The callback
 * gets null when no database is available or an exception escapes. getInstance creates the single
 * instance on its first call.
 */
package com.pelnerex.learning.utils;

import android.os.Handler;
import android.os.Looper;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.database.BookDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private final Executor executor;
    /**
     * Fetched from the application on the first task rather than in the constructor; while the
     * application returns null it stays null, so each later task looks it up again.
     */
    private BookDatabase runner;
    private static BackgroundExecutor instance;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever pool thread ran
     * the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
        // A cached pool reuses idle threads and creates new ones on demand, so several submitted
        // tasks can run at the same time, in no fixed order.
        executor = Executors.newCachedThreadPool();
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public <R> void execute(final Callable<R> callable, final Callback<R> callback) {
        executor.execute(new Runnable() {
            public void run() {
                runTask(callable, callback);
            }
        });
    }
    /**
     * Raw types let this one method serve any result type; the result travels to the callback as
     * an Object.
     */
    private void runTask(final Callable callable, final Callback callback) {
        try {
            if (runner == null) {
                runner = AppApplication.getInstance().getBookDatabase();
            }
            if (runner != null) {
                runner.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // An exception thrown here that propagates out of runInTransaction is
                        // caught below, and the callback then receives null.
                        final Object ret = callable.call();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliverResult(callback, ret);
                            }
                        });
                        return null;
                    }

                    private void deliverResult(Callback callback, Object ret) {
                        callback.onComplete(ret);
                    }
                });
            } else {
                // Without a database the task is skipped, but the caller still gets a callback,
                // with null.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }


    public interface Callback<R> {

        void onComplete(R result);
    }
}
