/*
 * Broadcast receiver for the community screen that keeps a reference to its CommunityActivity but
 * adds no behaviour of its own, so each broadcast is handled only by the base receiver.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityReceiver extends BroadcastReceiverBase {
    final CommunityActivity activity;

    public CommunityReceiver(CommunityActivity communityActivity, Activity activity) {
        super(activity);
        this.activity = communityActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
