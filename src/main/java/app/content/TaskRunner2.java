/*
 * Runs Callables on a cached thread pool, each inside a database transaction from the
 * application's LearningDbHelper, and delivers the result to an optional callback on the main
 * thread. executeWithCallback hands the work to the pool; runWithCache fetches the helper lazily,
 * runs the callable within runInTransaction and posts the result through mainHandler. The callback
 * gets null both when no helper is available and when an exception escapes, so callers cannot tell
 * those cases from a genuine null result.
 */
package app.content;

import android.os.Handler;
import android.os.Looper;

import app.database.LearningDbHelper;

import com.pelnerex.learning.AppApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner2 {

    /**
     * Bound to the main looper, so every onComplete call, after success or failure, runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor executor;

    /**
     * Fetched on first use and kept; while the application returns null, it is looked up again for
     * each task.
     */
    private LearningDbHelper cacheManager;

    private static TaskRunner2 instance;

    private TaskRunner2() {
        // Threads are created on demand and idle ones are reused, so tasks do not queue behind
        // each other.
        executor = Executors.newCachedThreadPool();
    }

    public static TaskRunner2 getInstance() {

        if (instance == null) {
            instance = new TaskRunner2();
        }

        return instance;
    }

    public interface ResultCallback<R> {
        void onComplete(R result);
    }

    /**
     * Runs on a pool thread. The posted callback receives the result only after call() returns,
     * and it is skipped when callback is null.
     */
    private void runWithCache(final Callable callable, final ResultCallback callback) {
        try {

            if (cacheManager == null) {
                cacheManager = AppApplication.getInstance().getLearningDbHelper();
            }

            if (cacheManager != null) {
                cacheManager.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        final Object result;
                        // An exception here leaves the inner call before anything is posted; if it
                        // propagates out of runInTransaction, the catch below reports null to the
                        // callback.
                        result = callable.call();

                        TaskRunner2.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onComplete(result);
                                }
                            }
                        });

                        return null;
                    }
                });
            } else {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyEmptyResult(callback);
                    }
                });
            }
        } catch (Exception e) {
            // The exception is only logged; the callback then receives null on the main thread.
            e.printStackTrace();

            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(callback);
                }
            });
        }
    }

    /**
     * Fire-and-forget: the result is computed and then dropped, but the callable still runs inside
     * the transaction.
     */
    public <R> void execute(final Callable<R> callable) {
        executeWithCallback(callable, null);
    }

    public <R> void executeWithCallback(final Callable<R> callable, final ResultCallback<R> callback) {
        this.executor.execute(new Runnable() {
            public void run() {
                TaskRunner2.this.runWithCache(callable, callback);
            }
        });
    }

    /**
     * This and notifyFailure both pass null, so the callback gets the same signal for either case.
     */
    private static void notifyEmptyResult(ResultCallback callback) {

        if (callback != null) {
            callback.onComplete(null);
        }
    }

    private static void notifyFailure(ResultCallback callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
