package com.jalvera.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the saved points and words: stored as "yyyy-MM-dd HH:mm:ss", shown relative to now
 * ("5 minutes ago"), and a timestamp for file names.
 */
public class DateUtils {

    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String currentDate() {
        return new SimpleDateFormat(STORED_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A stored date as time relative to now; text that is not a stored date comes back as it is.
     */
    public static String parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            long time = new SimpleDateFormat(STORED_FORMAT, Locale.US).parse(date).getTime();
            return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return date;
        }
    }
}
