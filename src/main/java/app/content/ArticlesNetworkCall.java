package app.content;

import com.config.config.ConfigManager;

/**
 * Carries position and listener so ContentApiManager.onArticlesResponse gets both together with
 * each result.
 */
public final class ArticlesNetworkCall implements ConfigManager.OnNetworkCall {

    public final ContentApiManager.ResponseCallback listener;
    public final int position;

    public ArticlesNetworkCall(int position, ContentApiManager.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onArticlesResponse(position, listener, isError, data);
    }

}
