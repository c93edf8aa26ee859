/*
 * Pull-to-refresh callback for the chat screen: when a refresh completes, it closes the activity's
 * stream and opens it again on a host taken from the intent.
 */
package com.melvodor.nakamap.sdk;

import android.content.Intent;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatStreamCallback implements PullToRefresh.Callback {
    
    final ChatActivity activity;

    final Intent intent;

    public ChatStreamCallback(final ChatActivity activity,
            final Intent intent) {
        
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onComplete() {
        
        ChatActivity.closeStream(activity);

        // The host comes from the intent's streamHost extra, read again on every refresh.
        ChatActivity.openStream(activity, intent.getStringExtra("streamHost"));
    }

}
