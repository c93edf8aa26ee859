/*
 * Broadcast receiver bound to a StampActivity whose onReceive has an empty body, so any broadcast
 * it gets leads to no action.
 */
package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampDummyReceiver extends BroadcastReceiver {
    final StampActivity activity;

    public StampDummyReceiver(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
