package com.pelnerex.learning.advance.util;

public class DebugLog {
    /**
     * Messages are discarded, so calls produce no output.
     */
    public static void log(String msg){
        // Intentionally does nothing.
    }
}
