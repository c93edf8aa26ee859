/*
 * Handles the group members reply. Errors go to ApiErrorHandler with the current user and group
 * ids, and a good response is handed to MembersResponseRunnable, which fills the members layout
 * and updates the delete row.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.activity.chat.ChatGroupInfoMembersLayout;

public final class MembersCountCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
    final ChatGroupInfoActivity activity;
    final ChatGroupInfoMembersLayout layout;

    public MembersCountCallback(ChatGroupInfoActivity activity, Context context, ChatGroupInfoMembersLayout layout) {
        super(context);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
	public final void onError(int statusCode, String body) {
        ApiErrorHandler.handleError(activity, statusCode, activity.currentUser.uid, activity.groupId);
    }

    @Override
	public final void onResponse(ApiResponses.GroupResponse response) {
        // The layout is not touched here; the update runs inside runOnUiThread.
        runOnUiThread(new MembersResponseRunnable(this, response));
    }
}
