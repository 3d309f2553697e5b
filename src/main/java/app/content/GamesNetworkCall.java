package app.content;

import com.config.config.ConfigManager;

/**
 * Passes each result and the stored listener unchanged to ContentApiManager.onGamesResponse,
 * without any position.
 */
public final class GamesNetworkCall implements ConfigManager.OnNetworkCall {

    public final ContentApiManager.ResponseCallback listener;

    public GamesNetworkCall(ContentApiManager.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onGamesResponse(listener, isError, data);
    }

}
