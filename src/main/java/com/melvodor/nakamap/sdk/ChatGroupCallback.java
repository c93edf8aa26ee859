/*
 * Callback linking a group fetch to a ChatActivity: both error forms run the base handling and
 * then hide loading, and the code form also passes the code to handleErrorCode.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatGroupCallback extends ApiClient.ApiCallback {

	final ChatActivity activity;

	public ChatGroupCallback(ChatActivity chatActivity, Context context) {
		super(context);
		activity = chatActivity;
	}

	@Override
	public final void onError(int errorCode, String message) {
		super.onError(errorCode, message);
		activity.handleErrorCode(errorCode);
		activity.hideLoading();
	}

	@Override
	public final void onError(Throwable t) {
		super.onError(t);
		activity.hideLoading();
	}

	@Override
	public final void onResponse(Object result) {
		ApiResponses.GroupResponse response = (ApiResponses.GroupResponse)result;
		// A closed activity drops the parsed group; otherwise it is handed to GroupResponseTask
		// through the inherited runOnUiThread.
		if (!ChatActivity.isClosed(activity)) {
			runOnUiThread(new GroupResponseTask(this, response));
		}
	}
}
