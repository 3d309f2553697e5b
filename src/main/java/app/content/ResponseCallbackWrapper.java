/*
 * Lets a Response.Callback from the helper library receive ConfigManager completions through the
 * static mock test handler.
 */
package app.content;

import com.config.config.ConfigManager;
import com.helper.callback.Response;

/**
 * Adapts a Response.Callback to ConfigManager's callback; results go to
 * ConfigResultHandler.onMockTestResponse.
 */
public final class ResponseCallbackWrapper implements ConfigManager.OnNetworkCall {

    public final Response.Callback listener;

    public ResponseCallbackWrapper(Response.Callback listener) {
        this.listener = listener;
    }

    @Override public final void onComplete(boolean success, String response) {
        // The wrapper only stores the listener, and success and response are handled in that
        // handler.
        ConfigResultHandler.onMockTestResponse(listener, success, response);
    }

}
