package com.landelio.tasks;

import android.os.Handler;
import android.os.Looper;

import com.landelio.listeners.MCQCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a bookmark query off the main thread and hands its result to the callback on the main
 * thread; a failed query is reported as false.
 */
abstract class BookmarkTask implements Callable<Boolean> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final MCQCallback<Boolean> callback;

    BookmarkTask(MCQCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void execute() {
        EXECUTOR.execute(() -> {
            Boolean result;
            try {
                result = call();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            final Boolean value = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onCallback(value);
                }
            });
        });
    }
}
