/*
 * Connects ConfigManager's completion callback to the content-list handler for one stored
 * listener.
 */
package app.content;

import com.config.config.ConfigManager;

/**
 * Passes each network result and the stored listener unchanged to
 * ConfigResultHandler.onContentListResponse.
 */
public final class ContentListNetworkCall implements ConfigManager.OnNetworkCall {

    public final ConfigResultHandler.ResponseCallback listener;

    public ContentListNetworkCall(ConfigResultHandler.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        // No category id is passed here, unlike the id-based content calls, and success and
        // response go through as received.
        ConfigResultHandler.onContentListResponse(listener, success, response);
    }

}
