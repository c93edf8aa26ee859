/*
 * Forwards each chat event to the member screen by posting a ChatMemberMessageRunnable on its UI
 * thread, so the member adapter is only changed there.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

public final class ChatMemberMessageListener implements ChatEventListener {
    final ChatMemberActivity activity;

    public ChatMemberMessageListener(ChatMemberActivity activity) {
        this.activity = activity;
    }

    @Override // com.melvodor.nakamap.sdk.ChatEventListener
    public final void onMessage(ChatEvent event) {
        this.activity.runOnUiThread(new ChatMemberMessageRunnable(this, event));
    }
}
