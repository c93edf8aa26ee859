/*
 * Wraps LocalBroadcastManager in a lazily created single instance, so every register, unregister
 * and send goes through one manager.
 */
package com.melvodor.libnakamap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The SDK's in-process broadcasts: one instance for the whole process, whatever context asks.
 */
public final class NakamapBroadcastManager {

    private static NakamapBroadcastManager instance;

    private final LocalBroadcastManager manager;

    private NakamapBroadcastManager(Context context) {
        // The application context keeps the shared instance from holding on to an activity.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized, so two threads racing on the first call still create only one instance; later
     * contexts are ignored.
     */
    public static synchronized NakamapBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new NakamapBroadcastManager(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /**
     * A receiver that is not registered is ignored.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns true only when at least one registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }
}
