package app.content;

import com.config.config.ConfigManager;

/**
 * Keeps the caller's position so ConfigResultHandler.onCategoryContentResponse receives it alongside
 * each result and the listener.
 */
public final class CategoryContentNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int position;

    public CategoryContentNetworkCall(int position, ConfigResultHandler.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onCategoryContentResponse(position, listener, success, response);
    }
    
}
