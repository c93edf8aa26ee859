package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;

public final class NoOpClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyLayout layout;
    final String string;

    public NoOpClickListener(ChatReplyLayout chatReplyLayout, String value)
    {
        layout = chatReplyLayout;
        string = value;
    }

    /**
     * Clicks take no action. The layout and string are only held.
     */
    @Override
    public final void onClick(View view)
    {
    }
}
