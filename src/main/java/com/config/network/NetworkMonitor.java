package com.config.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the connection and tells the registered listeners (keyed by their owner, e.g. an
 * activity's hashCode) whether the device is online and the config is loaded.
 */
public class NetworkMonitor {

    private final Context context;
    private final ConfigManager configManager;
    private final Map<Integer, ConnectivityListener> listeners = new LinkedHashMap<>();
    private boolean registered;

    public NetworkMonitor(Context context, ConfigManager configManager) {
        this.context = context.getApplicationContext();
        this.configManager = configManager;
    }

    /**
     * Starts watching connectivity changes; registering again does nothing.
     */
    @SuppressWarnings("deprecation")
    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyListeners();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Sets the listener of the given owner, replacing the one it set before; a null listener
     * removes the owner's entry, as an owner should do when it is destroyed.
     */
    public void setConnectivityListener(int key, ConnectivityListener listener) {
        if (listener == null) {
            listeners.remove(key);
            return;
        }
        listeners.put(key, listener);
    }

    public void notifyListeners() {
        boolean connected = ConfigUtil.isConnected(context);
        boolean loaded = configManager.isConfigLoaded();
        List<ConnectivityListener> current = new ArrayList<>(listeners.values());
        for (ConnectivityListener listener : current) {
            listener.onNetworkStateChanged(connected, loaded);
        }
    }
}
