package com.melvodor.nakamap.sdk;

import android.widget.ImageView;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.LightBox;

/**
 * Light box handler for a chat reply, told when the picture was viewed; it has nothing to do then.
 */
public final class ReplyImageViewedListener implements LightBox.OnImageViewedListener {
    final ChatReplyLayout layout;

    public ReplyImageViewedListener(ChatReplyLayout chatReplyLayout) {
        this.layout = chatReplyLayout;
    }

    @Override
    public void onImageViewed(ImageView image) {
    }
}
