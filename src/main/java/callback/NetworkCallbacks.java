package callback;

import android.util.Log;

import com.config.config.ConfigManager;
import com.helper.callback.NetworkListener;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The default bodies of ConfigManager.OnNetworkCall's optional events, so that an implementation
 * that overrides one can still hand it on to the default. By default an event is only logged;
 * onComplete carries the result.
 */
public final class NetworkCallbacks {

    private static final String TAG = "OnNetworkCall";

    public static void onError(ConfigManager.OnNetworkCall callback, int code, Throwable e) {
        Log.d(TAG, "onError " + code + ": " + e);
    }

    public static void onFailure(ConfigManager.OnNetworkCall callback, Call<ResponseBody> call, Throwable e) {
        Log.d(TAG, "onFailure " + (call != null ? call.request().url() : "") + ": " + e);
    }

    public static void onResponse(ConfigManager.OnNetworkCall callback, Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d(TAG, "onResponse " + (response != null ? response.code() : 0));
    }

    public static void onRetry(ConfigManager.OnNetworkCall callback, NetworkListener.Retry retry, Throwable e) {
        Log.d(TAG, "onRetry: " + e);
    }
}
