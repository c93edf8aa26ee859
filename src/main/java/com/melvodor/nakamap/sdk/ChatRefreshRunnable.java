/*
 * Records a chat key as the last refresh marker for the current user in the current chat group,
 * then shuts down the executor it was given, so that executor accepts no new tasks afterwards.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

import java.util.concurrent.ExecutorService;

public final class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;
    final String chatKey;
    final ExecutorService executor;

    public ChatRefreshRunnable(ChatActivity chatActivity, String chatKey, ExecutorService executor) {
        this.activity = chatActivity;
        this.chatKey = chatKey;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The second argument joins the user uid and the group uid with a colon, e.g. user "u1" in
        // group "g9" gives "u1:g9", so each user-group pair keeps its own entry.
        PreferenceStore.setValue("LAST_CHAT_REFRESH_AT", SessionManager.getCurrentUser().uid + ":" + ChatActivity.getGroupUid(this.activity), this.chatKey);
        this.executor.shutdown();
    }
}
