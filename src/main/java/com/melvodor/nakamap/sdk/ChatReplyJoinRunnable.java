/*
 * Runs the send step after a join, using the view, activity and group that JoinConfirmListener
 * stored on the JoinCallback.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatReplyJoinRunnable
    implements Runnable
{
    final ChatReplyActivity.JoinCallback callback;

    public ChatReplyJoinRunnable(ChatReplyActivity.JoinCallback joinCallback)
    {
        callback = joinCallback;
    }

    @Override
    public final void run()
    {
        // The send button is disabled before sending so it cannot be tapped again mid-send.
        callback.view.setEnabled(false);
        callback.activity.sendChat(callback.group);
    }
}
