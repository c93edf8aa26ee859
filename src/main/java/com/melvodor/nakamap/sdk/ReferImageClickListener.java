package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.LightBox;
import com.melvodor.libnakamap.value.AssetValue;

import java.util.List;

public final class ReferImageClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyLayout layout;
    final ChatMessage refer;
    final int position;
    final LightBox lightBox;

    public ReferImageClickListener(ChatReplyLayout chatReplyLayout, ChatMessage chatMessage, int index, LightBox box)
    {
        layout = chatReplyLayout;
        refer = chatMessage;
        position = index;
        lightBox = box;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view must be an ImageView with an Activity context. The light box shows over
        // that activity's window.
        ImageView imageView = (ImageView)view;
        List<AssetValue> assets = refer.assets;
        lightBox.show(imageView, ((Activity)view.getContext()).getWindow());
    }
}
