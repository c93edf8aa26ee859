/*
 * Handles the result of loading a chat and its replies for the reply screen. On success it marks
 * the screen as loaded and posts a ChatLoadRunnable so the list is filled on the UI thread. On
 * either kind of error it runs the base error handling and then closes the screen.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatLoadCallback extends ApiClient.ApiCallback
{
    final ChatReplyActivity activity;

    public ChatLoadCallback(ChatReplyActivity chatReplyActivity, Context context)
    {
        super(context);
        activity = chatReplyActivity;
    }

    @Override
    public final void onError(int code, String message)
    {
        super.onError(code, message);
        activity.finish();
    }

    @Override
    public final void onError(Throwable throwable)
    {
        super.onError(throwable);
        activity.finish();
    }

    @Override
    public final void onResponse(Object result)
    {
        ApiResponses.ChatRepliesResponse response = (ApiResponses.ChatRepliesResponse)result;
        ChatReplyActivity.setLoaded(activity);
        runOnUiThread(new ChatLoadRunnable(this, response));
    }
}
