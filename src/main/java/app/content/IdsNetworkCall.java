package app.content;

import com.config.config.ConfigManager;

/**
 * Carries position and listener so ConfigResultHandler.onIdsResponse gets both together with each
 * result.
 */
public final class IdsNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;
    public final int position;

    public IdsNetworkCall(int position, ConfigResultHandler.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onIdsResponse(position, listener, success, response);
    }

}
