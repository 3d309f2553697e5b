/*
 * Sends each completion that ConfigManager reports to the static articles handler, together with
 * the category id and callback fixed at construction.
 */
package app.content;

import com.config.config.ConfigManager;

/**
 * Carries categoryId and listener so ConfigResultHandler.onArticlesResponse gets both together with
 * each result.
 */
public final class ArticlesNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int categoryId;

    public ArticlesNetworkCall(int categoryId, ConfigResultHandler.ResponseCallback listener) {
        this.categoryId = categoryId;

        this.listener = listener;
    }

    /**
     * Both fields are final, so every result this object receives goes to the same category and
     * listener.
     */
    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onArticlesResponse(categoryId, listener, success, response);
    }

}
