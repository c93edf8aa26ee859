package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

/**
 * When run, loads the chat with chatId into the given activity.
 */
public final class ChatLaunchRunnable implements Runnable {
    final ChatActivity activity;
    final Bundle bundle;
    final String chatId;

    public ChatLaunchRunnable(ChatActivity activity, Bundle bundle, String chatId) {
        this.activity = activity;
        this.bundle = bundle;
        this.chatId = chatId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatActivity.loadChat(this.activity, this.chatId);
    }
}
