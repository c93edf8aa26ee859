package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatReplyJoinRunnable
    implements Runnable
{
    final ChatReplyActivity.JoinCallback params;

    public ChatReplyJoinRunnable(ChatReplyActivity.JoinCallback joinCallback)
    {
        params = joinCallback;
    }

    @Override
    public final void run()
    {
        // Disables the send view, then sends to the group stored in the join callback.
        params.view.setEnabled(false);
        params.activity.sendChat(params.group);
    }
}
