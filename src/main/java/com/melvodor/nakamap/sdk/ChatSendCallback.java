/*
 * Handles the result of sending a reply. On either error it posts a runnable that re-enables the
 * send button, then runs the base error handling. On success it posts ChatSendSuccessRunnable,
 * which re-enables the button and resets the composer.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatSendCallback extends ApiClient.ApiCallback
{
    final ChatReplyActivity activity;

    public ChatSendCallback(ChatReplyActivity chatReplyActivity, Context context)
    {
        super(context);
        activity = chatReplyActivity;
    }

    private void enableSendButton()
    {
        runOnUiThread(new EnableSendButtonRunnable(this));
    }

    @Override
    public final void onError(int code, String message)
    {
        enableSendButton();
        super.onError(code, message);
    }

    @Override
    public final void onError(Throwable throwable)
    {
        enableSendButton();
        super.onError(throwable);
    }

    @Override
    public final void onResponse(Object result)
    {
        runOnUiThread(new ChatSendSuccessRunnable(this));
    }
}
