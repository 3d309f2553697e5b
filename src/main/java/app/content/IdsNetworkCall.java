package app.content;

import com.config.config.ConfigManager;

/**
 * Carries position and listener so ContentApiManager.onIdsResponse gets both together with each
 * result.
 */
public final class IdsNetworkCall implements ConfigManager.OnNetworkCall {

    public final ContentApiManager.ResponseCallback listener;
    public final int position;

    public IdsNetworkCall(int position, ContentApiManager.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onIdsResponse(position, listener, isError, data);
    }

}
