/*
 * Click listener whose onClick only reads the view's tag. One constructor binds a chat adapter,
 * and the other binds a reply layout and message id. Each constructor leaves the fields it does
 * not take null.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;

public final class NoOpClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ChatReplyLayout layout;
    final String messageId;

    NoOpClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.layout = null;
        this.messageId = null;
    }

    /**
     * Clicks take no action. The layout and message id are only held.
     */
    public NoOpClickListener(ChatReplyLayout chatReplyLayout, String value) {
        this.adapter = null;
        layout = chatReplyLayout;
        messageId = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.getTag();
    }
}
