package app.content;

import com.config.config.ConfigManager;

/**
 * Carries position and listener so ConfigResultHandler.onArticlesResponse gets both together with
 * each result.
 */
public final class ArticlesNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int position;

    public ArticlesNetworkCall(int position, ConfigResultHandler.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onArticlesResponse(position, listener, success, response);
    }

}
