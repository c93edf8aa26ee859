/*
 * Shows a reply's image in the lightbox when it is tapped.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.LightBox;

public final class ReplyImageClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyLayout layout;
    final ChatMessage reply;
    final int position;
    final LightBox lightBox;

    public ReplyImageClickListener(ChatReplyLayout chatReplyLayout, ChatMessage chatMessage, int index, LightBox box)
    {
        layout = chatReplyLayout;
        reply = chatMessage;
        position = index;
        lightBox = box;
    }

    @Override
    public final void onClick(View view)
    {
        ImageView imageView = (ImageView)view;
        // The clicked view must be an ImageView and its context an Activity, because the lightbox
        // is shown over that activity's window; other types throw ClassCastException.
        lightBox.show(imageView, ((Activity)view.getContext()).getWindow());
    }
}
