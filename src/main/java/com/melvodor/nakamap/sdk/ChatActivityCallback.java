package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

/**
 * Feeds a chat load result to the activity.
 */
public final class ChatActivityCallback extends ApiClient.ApiCallback {
    final ChatActivity activity;

    public ChatActivityCallback(final ChatActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object o) {
        this.activity.onChatLoaded(((ApiResponses.ChatResponse)o).chat);
    }

    /**
     * Both error paths hide the loading indicator so the screen is not left spinning.
     */
    @Override
    public final void onError(final int n, final String s) {
        this.activity.handleErrorCode(n);
        this.activity.hideLoading();
    }

    @Override
    public final void onError(final Throwable t) {
        // The base class handles the throwable first.
        super.onError(t);
        this.activity.hideLoading();
    }
}
