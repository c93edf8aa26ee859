package com.melvodor.nakamap.sdk;

import android.widget.ImageView;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.LightBox;

/**
 * Light box image-click handler for a chat reply; a tap on the image has no effect.
 */
public final class ChatImageLongClickListener implements LightBox.OnImageClickListener {
    final ChatReplyLayout layout;

    public ChatImageLongClickListener(ChatReplyLayout chatReplyLayout) {
        this.layout = chatReplyLayout;
    }

    @Override
    public void onImageClick(ImageView view) {
    }
}
