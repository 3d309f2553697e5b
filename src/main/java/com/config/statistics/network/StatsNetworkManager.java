package com.config.statistics.network;

import com.config.config.ConfigManager;

/**
 * The receiver of a statistics request's result: StatsNetworkCallback hands it the outcome, which
 * goes on to the listener the manager was made for.
 */
public class StatsNetworkManager {

    private final ConfigManager.OnNetworkCall listener;

    public StatsNetworkManager(ConfigManager.OnNetworkCall listener) {
        this.listener = listener;
    }

    public static void handleNetworkResult(StatsNetworkManager manager, boolean success, String response) {
        if (manager != null && manager.listener != null) {
            manager.listener.onComplete(success, response);
        }
    }
}
