package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * Adds no handling of its own: the base finishes the group list on a close broadcast.
 */
public final class GroupListCloseReceiver extends BroadcastReceiverBase {

    final GroupListActivity activity;

    public GroupListCloseReceiver(GroupListActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
