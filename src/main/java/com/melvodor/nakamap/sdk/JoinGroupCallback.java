package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

/**
 * Answers the "joined_group" event of ChatGroupInfoActivity.joinGroup with the base handling.
 */
public final class JoinGroupCallback extends ApiClient.ApiCallback<ApiResponses.PostEventResponse> {

    public JoinGroupCallback(ChatGroupInfoActivity activity, Context context) {
        super(context);
    }
}
