package com.vallalin.model;

/**
 * Times of the rating prompt are kept as epoch milliseconds in text form.
 */
public class TimeUtils {
    private static final long HOUR = 60L * 60L * 1000L;

    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Whole hours from then to now; 0 when either time is missing or unreadable.
     */
    public static long elapsed(String now, String then) {
        try {
            return (Long.parseLong(now) - Long.parseLong(then)) / HOUR;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
