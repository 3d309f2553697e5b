package com.landelio.listeners;

/**
 * Callbacks of the test flow.
 */
public interface MCQTest {
    /**
     * Told whether a test's questions were downloaded, so the test can be opened.
     */
    interface Download {
        void openMCQ(boolean success);
    }
}
