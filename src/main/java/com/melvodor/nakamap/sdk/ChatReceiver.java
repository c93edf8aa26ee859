/*
 * Forwards each broadcast this receiver gets to the broadcast handler of the ChatActivity it was
 * built with, unless that activity says the broadcast should be ignored.
 */
package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatReceiver extends BroadcastReceiver {

    final ChatActivity chatActivity;

    public ChatReceiver(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The ignore check runs before the handler is looked up, so an ignored broadcast never
        // reaches it.
        if (ChatActivity.shouldIgnoreBroadcast(chatActivity)) {
            return;
        }
        ChatActivity.getBroadcastHandler(chatActivity).handleBroadcast(context, intent);
    }
}
