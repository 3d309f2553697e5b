package app.content;

import com.config.config.ConfigManager;

/**
 * Passes each result and the stored listener unchanged to ConfigResultHandler.onGamesResponse,
 * without any position.
 */
public final class GamesNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;

    public GamesNetworkCall(ConfigResultHandler.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onGamesResponse(listener, success, response);
    }

}
