/*
 * Receives the group response for the member screen and posts a ChatMemberUpdateRunnable with it
 * to the UI thread, where the count, footer and member list are updated.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

public final class ChatMemberResponseCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
    final ChatMemberActivity activity;

    public ChatMemberResponseCallback(ChatMemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(ApiResponses.GroupResponse response) {
        runOnUiThread(new ChatMemberUpdateRunnable(this, response));
    }
}
