/*
 * trackEvent ignores both arguments, so callers need no setup and their calls have no effect.
 */
package com.pelnerex.learning.utils;

public final class StringHelper {
    // no-op
    public static void trackEvent(String category, String eventName) {
    }
}
