/*
 * Applies one chat event to the member list on the UI thread: a location event adds the event's
 * user, and a part event removes it.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

final class ChatMemberMessageRunnable implements Runnable {
    final ChatMemberMessageListener listener;
    final ChatEvent event;

    ChatMemberMessageRunnable(ChatMemberMessageListener listener, ChatEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String action = this.event.type;
        if ("location".equals(action)) {
            ChatMemberActivity.getMemberAdapter(this.listener.activity).addMember(this.event.user);
        } else if ("part".equals(action) && ChatMemberActivity.getMemberAdapter(this.listener.activity).removeMember(this.event.user)) {
            ChatMemberActivity.onMemberRemoved(this.listener.activity);
        }
    }
}
