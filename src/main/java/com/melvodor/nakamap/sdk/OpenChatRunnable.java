/*
 * Runs after a private chat is started. It dismisses the loading dialog on the
 * PrivateChatCallback, then opens the chat path with the group uid and stream host from the
 * GroupResponse.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class OpenChatRunnable implements Runnable {

	final ProfileActivity.PrivateChatCallback callback;
	final ApiResponses.GroupResponse result;

	public OpenChatRunnable(
			final ProfileActivity.PrivateChatCallback callback,
			final ApiResponses.GroupResponse result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void run() {
		this.callback.loadingDialog.dismiss();
		final Bundle bundle = new Bundle();
		// Unlike OpenGroupChatRunnable, no GroupDetailValue is attached; only the raw uid and
		// stream host are passed.
		bundle.putString("path", "/chat");
		bundle.putString("gid", this.result.group.uid);
		bundle.putString("streamHost", this.result.group.streamHost);
		ActivityNavigation.open(bundle);
	}

}
