package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

/**
 * Routes to the chat info screen for the stored group id. The activity reference is not used by
 * onClick.
 */
public final class ChatInfoClickListener2 implements View.OnClickListener {

	final ChatActivity activity;
	final String groupId;

	public ChatInfoClickListener2(final ChatActivity a, final String gid) {
		this.activity = a;
		this.groupId = gid;
	}

	@Override
	public final void onClick(final View v) {
		final Bundle bundle = new Bundle();
		bundle.putString("gid", this.groupId);
		bundle.putString("path", "/chat/info");
		ActivityNavigation.open(bundle);
	}

}
