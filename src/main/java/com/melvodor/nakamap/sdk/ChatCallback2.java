package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatCallback2 extends ApiClient.ApiCallback {

	final ChatActivity activity;

	public ChatCallback2(ChatActivity chatActivity, Context context) {
		super(context);
		activity = chatActivity;
	}

	@Override
	public final void onError(int errorCode, String str) {
		// Base handling runs first, then the activity reacts to the code and ends its loading
		// state.
		super.onError(errorCode, str);
		activity.handleErrorCode(errorCode);
		activity.hideLoading();
	}

	@Override
	public final void onError(Throwable t) {
		super.onError(t);
		activity.hideLoading();
	}

	@Override
	public final void onResponse(Object obj) {
		ApiResponses.GroupResponse response = (ApiResponses.GroupResponse)obj;
		// Only a GroupResponse is expected; the UI update is skipped once the activity is closed.
		if (!ChatActivity.isClosed(activity)) {
			runOnUiThread(new GroupResponseTask(this, response));
		}
	}
}
