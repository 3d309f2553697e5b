package app.content;

import com.config.config.ConfigManager;

/**
 * Carries position and listener so ConfigResultHandler.onContentResponse gets both together with
 * each result.
 */
public final class ContentNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int position;

    public ContentNetworkCall(int position, ConfigResultHandler.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onContentResponse(position, listener, success, response);
    }

}
