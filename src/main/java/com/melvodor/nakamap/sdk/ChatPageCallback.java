/*
 * Passes a chat-page API reply to its ChatActivity. On success the chat goes to onChatLoaded. Both
 * error paths hide the loading indicator, after the activity handles the error code or the base
 * class handles the thrown error.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatPageCallback extends ApiClient.ApiCallback {
    final ChatActivity activity;

    public ChatPageCallback(final ChatActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object response) {
        this.activity.onChatLoaded(((ApiResponses.ChatResponse)response).chat);
    }

    @Override
    public final void onError(final int code, final String message) {
        this.activity.handleErrorCode(code);
        this.activity.hideLoading();
    }

    @Override
    public final void onError(final Throwable t) {
        super.onError(t);
        this.activity.hideLoading();
    }
}
