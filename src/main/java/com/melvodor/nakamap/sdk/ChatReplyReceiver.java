/*
 * Broadcast receiver tied to the reply screen. Its onReceive only forwards to
 * BroadcastReceiverBase, which was built with the host activity, so all handling happens in the
 * base class.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatReplyReceiver extends BroadcastReceiverBase
{
    final ChatReplyActivity activity;

    public ChatReplyReceiver(ChatReplyActivity chatReplyActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = chatReplyActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
    }
}
