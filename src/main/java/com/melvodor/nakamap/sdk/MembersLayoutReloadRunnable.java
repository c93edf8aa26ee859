package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoMembersLayout;

/**
 * Refreshes the members layout. It does the same work as MembersLayoutUpdateRunnable.
 */
public final class MembersLayoutReloadRunnable implements Runnable {
    final ChatGroupInfoMembersLayout layout;

    public MembersLayoutReloadRunnable(ChatGroupInfoMembersLayout layout) {
        this.layout = layout;
    }

    @Override
	public final void run() {
        ChatGroupInfoMembersLayout.refreshLayout(layout);
    }
}
