/*
 * Lets ConfigManager report a dictionary lookup result to the static handler, along with the
 * DictWordCallback chosen at construction.
 */
package app.content;

import com.config.config.ConfigManager;

/**
 * Passes each result and the stored dictionary listener unchanged to
 * ConfigResultHandler.onDictWordResponse.
 */
public final class DictWordNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.DictWordCallback listener;

    public DictWordNetworkCall(ConfigResultHandler.DictWordCallback listener) {
        // The listener is stored as given, and the constructor does no null check.
        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onDictWordResponse(listener, success, response);
    }

}
