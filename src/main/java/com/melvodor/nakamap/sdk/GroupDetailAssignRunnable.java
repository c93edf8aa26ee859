package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * When run, replaces the group detail on the handler's owner adapter.
 */
final class GroupDetailAssignRunnable implements Runnable {
    final GroupDetailValue group;
    final ChatMessageAdapter.ReplyResponseHandler loader;

    GroupDetailAssignRunnable(ChatMessageAdapter.ReplyResponseHandler loader, GroupDetailValue group) {
        this.loader = loader;
        this.group = group;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.loader.self.groupDetail = this.group;
    }
}
