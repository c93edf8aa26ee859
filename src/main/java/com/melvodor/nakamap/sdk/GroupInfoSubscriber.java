/*
 * Receiver object for the group info screen whose constructor hands the parent activity, not the
 * ChatGroupInfoActivity, to BroadcastReceiverBase; onReceive adds nothing before or after the base
 * call.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

/**
 * Delegates every broadcast to the base receiver. The activity is only held.
 */
public final class GroupInfoSubscriber extends BroadcastReceiverBase {
    final ChatGroupInfoActivity activity;

    public GroupInfoSubscriber(ChatGroupInfoActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
