package com.config.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.network.NetworkMonitor;
import com.config.util.ConfigUtil;
import com.google.gson.Gson;
import com.helper.callback.NetworkListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import callback.NetworkCallbacks;
import latest.hindi.english.translator.R;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The app's path to its content servers. A request names a host alias, an endpoint and its
 * parameters; the alias resolves to a base URL (see getHostAlias), the request goes there as an
 * HTTP POST, and the raw body comes back to OnNetworkCall.onComplete on the main thread.
 * <p/>
 * The application creates it once with getInstance(Context); the rest of the app then reaches it
 * through getInstance().
 */
public class ConfigManager {

    /**
     * The result of getData: onComplete(true, body) for an HTTP 2xx answer, otherwise
     * onComplete(false, message). The other events are optional.
     */
    public interface OnNetworkCall {
        void onComplete(boolean success, String response);

        /** An HTTP answer outside 2xx. */
        default void onError(int code, Throwable e) {
            NetworkCallbacks.onError(this, code, e);
        }

        /** The request did not get an answer (no route, refused, timed out). */
        default void onFailure(Call<ResponseBody> call, Throwable e) {
            NetworkCallbacks.onFailure(this, call, e);
        }

        /** Any HTTP answer, before onComplete. */
        default void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            NetworkCallbacks.onResponse(this, call, response);
        }

        /** After a failure for want of a connection, with a Retry that sends the request again. */
        default void onRetry(NetworkListener.Retry retry, Throwable e) {
            NetworkCallbacks.onRetry(this, retry, e);
        }
    }

    /** callType of getData for a multipart upload; any other type is a form POST. */
    public static final int CALL_TYPE_MULTIPART = 3;

    private static final Gson GSON = new Gson();
    private static ConfigManager instance;

    private final Context context;
    private final NetworkMonitor networkMonitor;
    private final Map<String, ApiService> services = new HashMap<>();
    private boolean configLoaded;
    private String networkLimit;

    interface ApiService {
        @FormUrlEncoded
        @POST("{endpoint}")
        Call<ResponseBody> post(@Path(value = "endpoint", encoded = true) String endpoint,
                                @FieldMap Map<String, String> params);

        @Multipart
        @POST("{endpoint}")
        Call<ResponseBody> postMultipart(@Path(value = "endpoint", encoded = true) String endpoint,
                                         @PartMap Map<String, RequestBody> params,
                                         @Part("description") RequestBody text,
                                         @Part MultipartBody.Part file);
    }

    private ConfigManager(Context context) {
        this.context = context;
        this.networkMonitor = new NetworkMonitor(context, this);
    }

    /**
     * Creates the manager for the application on the first call, loads the config and announces
     * it with the broadcast "&lt;package&gt;_config_loaded".
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
            instance.loadConfig();
        }
        return instance;
    }

    /**
     * The manager the application created, or null before that.
     */
    public static ConfigManager getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The hosts come from the app's settings, so the config is ready at once.
     */
    private void loadConfig() {
        configLoaded = true;
        context.sendBroadcast(new Intent(context.getPackageName() + "_config_loaded")
                .setPackage(context.getPackageName()));
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * The client-side network limit that remote config stored under "network_rate_limit", read
     * again from the settings when reload is set.
     */
    public String getNetworkLimitProperty(boolean reload) {
        if (reload || networkLimit == null) {
            networkLimit = ConfigPreferences.getSharedPreference(context).getString("network_rate_limit", "");
        }
        return networkLimit;
    }

    /**
     * Each known host alias with the base URL it resolves to: the default from the config_hosts
     * setting, or &lt;host_base_url&gt;alias/ when that preference is set.
     */
    public Map<String, String> getHostAlias() {
        Map<String, String> hosts = new LinkedHashMap<>();
        for (String entry : context.getResources().getStringArray(R.array.config_hosts)) {
            int split = entry.indexOf('|');
            String alias = entry.substring(0, split);
            hosts.put(alias, resolve(alias, entry.substring(split + 1)));
        }
        return hosts;
    }

    /**
     * The base URL of an alias: an http(s) URL stands for itself; under host_base_url every other
     * alias goes to that server; otherwise only the known aliases resolve (null for the rest).
     */
    private String resolve(String alias, String defaultUrl) {
        if (alias.startsWith("http://") || alias.startsWith("https://")) {
            return alias.endsWith("/") ? alias : alias + "/";
        }
        String base = ConfigPreferences.getSharedPreference(context).getString(ConfigPreferences.HOST_BASE_URL, null);
        if (!TextUtils.isEmpty(base)) {
            return (base.endsWith("/") ? base : base + "/") + alias + "/";
        }
        return defaultUrl;
    }

    private String getBaseUrl(String hostAlias) {
        if (TextUtils.isEmpty(hostAlias)) {
            return null;
        }
        String url = getHostAlias().get(hostAlias);
        return url != null ? url : resolve(hostAlias, null);
    }

    public void getData(int callType, String hostAlias, String endpoint, Map<String, String> params,
                        OnNetworkCall callback) {
        getData(callType, hostAlias, endpoint, params, null, null, callback);
    }

    /**
     * With callType 3 the params go as text parts of a multipart/form-data POST, with the text
     * part (named "description") and the file part; any other callType sends a form-encoded POST
     * of the params.
     */
    public void getData(final int callType, final String hostAlias, final String endpoint,
                        final Map<String, String> params, final RequestBody text,
                        final MultipartBody.Part file, final OnNetworkCall callback) {
        final NetworkListener.Retry retry =
                () -> getData(callType, hostAlias, endpoint, params, text, file, callback);
        String baseUrl = getBaseUrl(hostAlias);
        if (baseUrl == null) {
            fail(callback, "Unknown host alias: " + hostAlias, null, null);
            return;
        }
        if (!ConfigUtil.isConnected(context)) {
            fail(callback, "No internet connection", new IOException("No internet connection"), retry);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        ApiService service = getService(baseUrl);
        Call<ResponseBody> call;
        if (callType == CALL_TYPE_MULTIPART) {
            Map<String, RequestBody> parts = new HashMap<>();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                parts.put(entry.getKey(), RequestBody.create(entry.getValue(), MediaType.get("text/plain")));
            }
            call = service.postMultipart(endpoint, parts, text, file);
        } else {
            call = service.post(endpoint, fields);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onResponse(call, response);
                if (!response.isSuccessful()) {
                    String message = "HTTP " + response.code();
                    callback.onError(response.code(), new IOException(message));
                    callback.onComplete(false, message);
                    return;
                }
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                callback.onComplete(true, body);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(call, t);
                callback.onComplete(false, t.getMessage());
                callback.onRetry(retry, t);
            }
        });
    }

    private ApiService getService(String baseUrl) {
        ApiService service = services.get(baseUrl);
        if (service == null) {
            service = RetrofitGenerator.getClient(baseUrl, ConfigUtil.getSecurityCode(context), null, false)
                    .create(ApiService.class);
            services.put(baseUrl, service);
        }
        return service;
    }

    /**
     * Reports a request that could not be sent, on the main thread as an answer would be.
     */
    private static void fail(final OnNetworkCall callback, final String message, final Throwable e,
                             final NetworkListener.Retry retry) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onComplete(false, message);
            if (retry != null) {
                callback.onRetry(retry, e);
            }
        });
    }
}
