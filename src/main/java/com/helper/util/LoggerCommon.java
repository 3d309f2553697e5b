package com.helper.util;

import android.util.Log;

/**
 * Debug log whose tag names the class and method that wrote it.
 */
public class LoggerCommon {

    public static String getClassPath(Class<?> cls, String methodName) {
        return cls.getSimpleName() + "." + methodName;
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
