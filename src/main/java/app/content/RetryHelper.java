/*
 * Static entry point that takes a result callback and a network retry handle.
 */
package app.content;

import com.helper.callback.NetworkListener;

public final class RetryHelper {
    public static void handleRetry(ConfigResultHandler.ResponseCallback resultListener,
                                   NetworkListener.Retry retry) {
    }
}
