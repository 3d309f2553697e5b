package app.content;

import com.config.config.ConfigManager;

/**
 * Keeps the caller's position so the static handler receives it alongside the result and listener,
 * in that order.
 */
public final class ContentListByIdNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int position;

    public ContentListByIdNetworkCall(int position, ConfigResultHandler.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onContentListByIdResponse(position, listener, success, response);
    }

}
