/*
 * Broadcast receiver for the member screen that holds the screen and passes every broadcast to
 * BroadcastReceiverBase, which is built with the parent activity.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

public final class ChatMemberReceiver extends BroadcastReceiverBase {
    final ChatMemberActivity activity;

    public ChatMemberReceiver(ChatMemberActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
