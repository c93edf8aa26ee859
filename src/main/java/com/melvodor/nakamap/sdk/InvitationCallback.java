/*
 * ApiCallback for the invitation request that runs the base handling, then posts a UI-thread call
 * to ChatGroupInfoActivity.copyToClipboard with the returned URL.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

/**
 * Copies the group's invitation URL to the clipboard.
 */
public final class InvitationCallback extends ApiClient.ApiCallback<ApiResponses.InvitationResponse> {
    final ChatGroupInfoActivity activity;

    public InvitationCallback(ChatGroupInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(final ApiResponses.InvitationResponse response) {
        super.onResponse(response);
        // Posted with runOnUiThread, so the copy runs on the activity's UI thread whatever thread
        // delivers the response.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatGroupInfoActivity.copyToClipboard(activity, response.url);
            }
        });
    }
}
