/*
 * Lets an activity finish itself when ACTION_CLOSE is sent through NakamapBroadcastManager.
 * register subscribes this receiver with a filter for that single action, onReceive finishes the
 * held activity, and unregister removes the subscription. The registered flag is guarded by the
 * instance lock, so calls never subscribe twice or remove a receiver that was not added.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

/**
 * Binds an SDK screen to ACTION_CLOSE: the screen finishes when it is broadcast.
 */
public abstract class BroadcastReceiverBase extends BroadcastReceiver {

    public static final String ACTION_CLOSE = "com.melvodor.nakamap.sdk.CLOSE";

    private final Activity activity;

    /**
     * Tracks whether this receiver is currently subscribed.
     */
    private boolean registered;

    public BroadcastReceiverBase(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is ignored; any delivery finishes the activity.
        activity.finish();
    }

    /**
     * register and unregister may be called any number of times.
     */
    public synchronized void register() {
        if (!registered) {
            NakamapBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter(ACTION_CLOSE));
            registered = true;
        }
    }

    public synchronized void unregister() {
        if (registered) {
            NakamapBroadcastManager.getInstance(activity).unregisterReceiver(this);
            registered = false;
        }
    }
}
