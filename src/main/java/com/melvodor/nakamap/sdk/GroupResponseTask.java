package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

/**
 * Applies a fetched group to the chat screen (header, wallpaper, name, detail), then loads its
 * newest chats. Runs on the UI thread.
 */
final class GroupResponseTask implements Runnable {
    final ChatGroupCallback callback;
    final ApiResponses.GroupResponse response;

    GroupResponseTask(ChatGroupCallback callback, ApiResponses.GroupResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        ChatActivity activity = callback.activity;
        // Stored whole, wallpaper included, as the group info screen reads it.
        PreferenceStore.saveGroup(response.group, SessionManager.getCurrentUser().uid);
        new ChatHeaderRefreshRunnable(activity, response.group).run();
        ChatActivity.updateGroupDetail(activity, GroupDetailLoader.toGroupDetailValue(response.group));
        ChatActivity.loadChat(activity, null);
    }
}
