package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;

/**
 * Consumes the click without changing anything.
 */
public final class NoOpClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ChatReplyLayout layout;
    final String string;

    NoOpClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.layout = null;
        this.string = null;
    }

    /**
     * Clicks take no action. The layout and string are only held.
     */
    public NoOpClickListener(ChatReplyLayout chatReplyLayout, String value) {
        this.adapter = null;
        layout = chatReplyLayout;
        string = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.getTag();
    }
}
