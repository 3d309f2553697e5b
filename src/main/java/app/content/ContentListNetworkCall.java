package app.content;

import com.config.config.ConfigManager;

/**
 * Passes each network result and the stored listener unchanged to
 * ContentApiManager.onContentListResponse.
 */
public final class ContentListNetworkCall implements ConfigManager.OnNetworkCall {

    public final ContentApiManager.ResponseCallback listener;

    public ContentListNetworkCall(ContentApiManager.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onContentListResponse(listener, isError, data);
    }

}
