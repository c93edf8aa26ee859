/*
 * When run, stores a group detail into the chat message adapter, so the assignment happens on
 * whatever thread the runnable is posted to.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

final class GroupDetailAssignRunnable implements Runnable {
    final GroupDetailValue group;
    final ChatMessageAdapter.ReplyResponseHandler handler;

    GroupDetailAssignRunnable(ChatMessageAdapter.ReplyResponseHandler handler, GroupDetailValue group) {
        this.handler = handler;
        this.group = group;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.handler.adapter.groupDetail = this.group;
    }
}
