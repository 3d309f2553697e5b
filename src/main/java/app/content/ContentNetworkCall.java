package app.content;

import com.config.config.ConfigManager;

/**
 * Carries position and listener so ContentApiManager.onContentResponse gets both together with
 * each result.
 */
public final class ContentNetworkCall implements ConfigManager.OnNetworkCall {

    public final ContentApiManager.ResponseCallback listener;
    public final int position;

    public ContentNetworkCall(int position, ContentApiManager.ResponseCallback listener) {
        this.position = position;

        this.listener = listener;
    }

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onContentResponse(position, listener, isError, data);
    }

}
