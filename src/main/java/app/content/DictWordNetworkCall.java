package app.content;

import com.config.config.ConfigManager;

/**
 * Passes each result and the stored dictionary listener unchanged to
 * ContentApiManager.onDictWordResponse.
 */
public final class DictWordNetworkCall implements ConfigManager.OnNetworkCall {

    public final ContentApiManager.DictWordCallback listener;

    public DictWordNetworkCall(ContentApiManager.DictWordCallback listener) {
        this.listener = listener;
    }

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onDictWordResponse(listener, isError, data);
    }

}
