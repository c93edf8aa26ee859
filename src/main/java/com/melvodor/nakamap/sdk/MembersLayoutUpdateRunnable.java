/*
 * Wraps a ChatGroupInfoMembersLayout in a Runnable so that its static refreshLayout can be posted
 * to run later; the layout is its only state.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoMembersLayout;

/**
 * Refreshes the members layout.
 */
public final class MembersLayoutUpdateRunnable implements Runnable {
    final ChatGroupInfoMembersLayout layout;

    public MembersLayoutUpdateRunnable(ChatGroupInfoMembersLayout layout) {
        this.layout = layout;
    }

    @Override
	public final void run() {
        ChatGroupInfoMembersLayout.refreshLayout(layout);
    }
}
