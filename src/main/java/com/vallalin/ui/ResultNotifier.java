/*
 * Compares a caller-supplied count with the response's max and current counts, and reports the
 * outcome with the prompt text to one listener.
 */
package com.vallalin.ui;

import com.vallalin.listener.ResultCallback;
import com.vallalin.model.ResponseData;
import com.vallalin.model.ReviewLog;

public class ResultNotifier {

    private ResultCallback listener;

    /**
     * AppRater passes its threshold here.
     */
    private int count;
    private final ResponseData info;

    private ResultNotifier(int count, ResponseData info) {
        this.info = info;
        this.count = count;
    }

    public static ResultNotifier create(int count, ResponseData info) {
        return new ResultNotifier(count, info);
    }

    /**
     * Logs at once when chained, before dispatch runs.
     */
    public ResultNotifier withLogMessage(String message) {
        ReviewLog.log(message);
        return this;
    }

    public ResultNotifier setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }

    public void dispatch() {
        int prevCount = count;
        int currCount = info.getCurrentCount();
        // Example: count 3, max 5, current 4 gives onResult(true, ...); with current 2 it gives
        // false; with max 3 no call is made. setListener must come before dispatch, or nothing is
        // reported.
        if(info.getMaxCount() > prevCount) {
            if(listener != null)
                listener.onResult(prevCount < currCount, info.getPromptText());
        }
    }
}
