package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

/**
 * When run, loads into the given activity the page of chats older than chatId (the older button of
 * the list head).
 */
public final class OlderChatsLoadRunnable implements Runnable {
    final ChatActivity activity;
    final Bundle bundle;
    final String chatId;

    public OlderChatsLoadRunnable(ChatActivity activity, Bundle bundle, String chatId) {
        this.activity = activity;
        this.bundle = bundle;
        this.chatId = chatId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatActivity.loadChat(this.activity, this.chatId);
    }
}
