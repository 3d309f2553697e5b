/*
 * Callback with two methods: one takes a result string with ResultDetails, the other a separate
 * plain message.
 */
package app.listener;

import result.ResultDetails;

public interface StringCallback {
    void onResult(String result, ResultDetails finalResult);
    void onMessage(String message);
}
