package app.content;

import com.config.config.ConfigManager;

/**
 * Holds no state; every result goes straight to ContentApiManager.onCacheListResponse.
 */
public final class CacheListNetworkCall implements ConfigManager.OnNetworkCall {

    @Override public final void onComplete(boolean isError, String data) {
        ContentApiManager.onCacheListResponse(isError, data);
    }

}
