package com.helper.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs callables on a background thread pool and hands each result to its callback on the main
 * thread. A callable that throws is logged and reported as null, the same as TaskRunner2 does.
 */
public class TaskRunner {

    private static TaskRunner instance;

    // Daemon threads, so that a pending task never keeps the process alive.
    private final Executor executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public interface Callback<R> {
        void onComplete(R result);
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * Runs the callable in the background; its result is dropped.
     */
    public <R> void executeAsync(Callable<R> callable) {
        executeAsync(callable, null);
    }

    public <R> void executeAsync(final Callable<R> callable, final Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final R delivered = result;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(delivered));
            }
        });
    }
}
