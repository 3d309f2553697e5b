package app.content;

import com.helper.callback.NetworkListener;

public final class RetryHelper {
    public static void handleRetry(ConfigResultHandler.ConfigResultListener resultListener,
                                   NetworkListener.Retry retry) {
    }
}
