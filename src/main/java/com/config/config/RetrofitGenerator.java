package com.config.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Executors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit clients for a base URL. Every client sends the app's security code and install
 * id as headers, converts JSON with ConfigManager's Gson and calls back on the main thread.
 */
public class RetrofitGenerator {

    public static final String HEADER_SECURITY_CODE = "security-code";
    public static final String HEADER_UUID = "uuid";

    // One connection pool and dispatcher for all clients; daemon threads, so that an idle
    // connection never keeps the process alive.
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "ConfigManager http");
                thread.setDaemon(true);
                return thread;
            })))
            .build();

    /**
     * @param baseUrl      must end in '/'
     * @param isDebug      logs each request's method and URL
     */
    public static Retrofit getClient(String baseUrl, final String securityCode, final String uuid, final boolean isDebug) {
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    if (!TextUtils.isEmpty(securityCode)) {
                        builder.header(HEADER_SECURITY_CODE, securityCode);
                    }
                    if (!TextUtils.isEmpty(uuid)) {
                        builder.header(HEADER_UUID, uuid);
                    }
                    Request request = builder.build();
                    if (isDebug) {
                        Log.d("RetrofitGenerator", request.method() + " " + request.url());
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(ConfigManager.getGson()))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
