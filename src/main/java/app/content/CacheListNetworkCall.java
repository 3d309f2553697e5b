package app.content;

import com.config.config.ConfigManager;

/**
 * Holds no state; every result goes straight to ConfigResultHandler.onCacheListResponse.
 */
public final class CacheListNetworkCall implements ConfigManager.OnNetworkCall {

    @Override public final void onComplete(boolean success, String response) {
        ConfigResultHandler.onCacheListResponse(success, response);
    }

}
