package app.content;

import com.config.config.ConfigManager;

/**
 * Keeps the caller's categoryId so ConfigResultHandler.onCategoryContentResponse receives it alongside
 * each result and the listener.
 */
public final class CategoryContentNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int categoryId;

    public CategoryContentNetworkCall(int categoryId, ConfigResultHandler.ResponseCallback listener) {
        this.categoryId = categoryId;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onCategoryContentResponse(categoryId, listener, success, response);
    }
    
}
