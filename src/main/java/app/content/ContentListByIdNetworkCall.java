package app.content;

import com.config.config.ConfigManager;

/**
 * Keeps the caller's categoryId so the static handler receives it alongside the result and listener,
 * in that order.
 */
public final class ContentListByIdNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int categoryId;

    public ContentListByIdNetworkCall(int categoryId, ConfigResultHandler.ResponseCallback listener) {
        this.categoryId = categoryId;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onContentListByIdResponse(categoryId, listener, success, response);
    }

}
