/*
 * Re-enables the reply screen's send button. ChatSendCallback posts it to the UI thread when a
 * send fails, so the user can retry.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

final class EnableSendButtonRunnable
    implements Runnable
{
    final ChatSendCallback owner;

    EnableSendButtonRunnable(ChatSendCallback chatSendCallback)
    {
        owner = chatSendCallback;
    }

    @Override
    public final void run()
    {
        ChatReplyActivity.getSendButton(owner.activity).setEnabled(true);
    }
}
