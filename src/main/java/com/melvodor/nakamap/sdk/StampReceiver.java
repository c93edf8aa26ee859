/*
 * Broadcast receiver tied to a StampActivity. Its onReceive only delegates to
 * BroadcastReceiverBase, which was built with the given Activity and does all the handling.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampReceiver extends BroadcastReceiverBase {
    final StampActivity activity;

    public StampReceiver(StampActivity stampActivity, Activity activity) {
        super(activity);
        this.activity = stampActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
