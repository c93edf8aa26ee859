/*
 * Pushes a group's wallpaper, header data and name into the chat screen, but only while the
 * activity's header component can still be reached.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.activity.chat.ChatListHeaderComponent;

public final class ChatHeaderRefreshRunnable implements Runnable {
    final ChatActivity activity;
    final ChatGroup group;

    public ChatHeaderRefreshRunnable(ChatActivity activity, ChatGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
	public final void run() {
        ChatListHeaderComponent chatListHeaderComponent =
                ChatActivity.getHeaderRef(activity).get();
        // The header comes from a reference whose get() can return null; when it does, the whole
        // update is skipped, the wallpaper and name included.
        if (chatListHeaderComponent != null)  {
            ChatActivity.setWallpaper(activity, group.wallpaper);
            chatListHeaderComponent.setGroup(group);
            activity.setGroupName(group.name);
        }
    }
}
