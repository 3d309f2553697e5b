/*
 * Ties one category id and one callback to a ConfigManager request and hands each completion to
 * the static content handler.
 */
package app.content;

import com.config.config.ConfigManager;

/**
 * Carries categoryId and listener so ConfigResultHandler.onContentResponse gets both together with
 * each result.
 */
public final class ContentNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int categoryId;

    public ContentNetworkCall(int categoryId, ConfigResultHandler.ResponseCallback listener) {
        this.categoryId = categoryId;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        // Arguments go in the order id, listener, flag, then body, so the handler sees exactly
        // what ConfigManager delivered.
        ConfigResultHandler.onContentResponse(categoryId, listener, success, response);
    }

}
