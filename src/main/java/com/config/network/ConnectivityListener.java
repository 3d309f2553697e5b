package com.config.network;

/**
 * Told by the network monitor when the connection or the config state changes.
 */
public interface ConnectivityListener {
    void onNetworkStateChanged(boolean isConnected, boolean isConfigLoaded);
}
