package com.landelio.listeners;

/**
 * Result of a test-module task, delivered on the main thread.
 */
public interface MCQCallback<T> {
    void onCallback(T t);
}
