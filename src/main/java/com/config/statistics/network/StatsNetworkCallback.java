/*
 * Adapts ConfigManager.OnNetworkCall for the stats network manager. A completed call's success
 * flag and response text go to StatsNetworkManager.handleNetworkResult together with the held
 * manager. Errors, failures, raw responses and retries are handed to the shared NetworkCallbacks
 * handlers, with this callback as the source.
 */
package com.config.statistics.network;

import com.config.config.ConfigManager;
import com.helper.callback.NetworkListener;

import retrofit2.Response;

import retrofit2.Call;

import callback.NetworkCallbacks;

public final class StatsNetworkCallback implements ConfigManager.OnNetworkCall {
    /**
     * The manager passed to handleNetworkResult for every completed call.
     */
    public final StatsNetworkManager manager;

    public StatsNetworkCallback(StatsNetworkManager statsNetworkManager) {
        this.manager = statsNetworkManager;
    }

    @Override
    public final void onComplete(boolean success, String response) {
        StatsNetworkManager.handleNetworkResult(this.manager, success, response);
    }

    @Override
    public void onError(int code, Throwable e) {
        NetworkCallbacks.onError(this, code, e);
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        NetworkCallbacks.onFailure(this, call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        NetworkCallbacks.onResponse(this, call, response);
    }

    @Override
    public void onRetry(NetworkListener.Retry retry, Throwable e) {
        NetworkCallbacks.onRetry(this, retry, e);
    }
}
