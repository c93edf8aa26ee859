/*
 * Handles the response to a show-chat request. On success with a converted group, it makes the
 * session current, saves the group detail, returns to "/" and opens that group's chat. The
 * activity is finished after a response, with or without a group, and after either kind of error.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvodor.libnakamap.value.GroupDetailValue;

final class ShowChatResponseHandler extends ApiClient.ApiCallback {
	final JoinHandler.Callback owner;
	final UserInfo session;

	ShowChatResponseHandler(JoinHandler.Callback owner, Context context, UserInfo session) {
		super(context);
		this.owner = owner;
		this.session = session;
	}

	@Override
	public final void onError(int code, String message) {
		super.onError(code, message);
		this.owner.activity.finish();
	}

	@Override
	public final void onError(Throwable throwable) {
		super.onError(throwable);
		this.owner.activity.finish();
	}

	@Override
	public final void onResponse(Object value) {
		// The value must be a GroupResponse; any other type throws ClassCastException.
		GroupDetailValue group = GroupDetailLoader.toGroupDetailValue(((ApiResponses.GroupResponse) value).group);
		if (group != null) {
			SessionManager.setCurrentUser(this.session);
			PreferenceStore.saveGroupDetail(group, this.session.uid);
			Bundle args = new Bundle();
			args.putString("path", "/chat");
			args.putString("gid", group.getUid());
			args.putString("streamHost", group.getStreamHost());
			ActivityNavigation.popTo("/");
			// Unlike the join handler, this open passes FLAG_ACTIVITY_CLEAR_TOP, which removes
			// activities above an existing instance of the target.
			ActivityNavigation.open(args, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		this.owner.activity.finish();
	}

}
