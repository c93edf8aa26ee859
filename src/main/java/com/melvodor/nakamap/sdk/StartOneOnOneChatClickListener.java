/*
 * Starts a one-on-one chat with the profile's user. It logs a stats event, shows a loading dialog
 * and calls startPrivateChat with the token and the profile's user uid. The PrivateChatCallback
 * holds the dialog and the token, and OpenChatRunnable, built with such a callback, dismisses that
 * dialog and opens the chat.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

import java.util.HashMap;
import java.util.Map;

public final class StartOneOnOneChatClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final Bundle arguments;

	public StartOneOnOneChatClickListener(final ProfileActivity.ProfileFragment fragment,
			final Bundle arguments) {
		this.fragment = fragment;
		this.arguments = arguments;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent("BUTTON-START_1ON1_CHAT");
		final LoadingDialog dialog = new LoadingDialog(fragment.getActivity());
		dialog.setMessage(fragment.getActivity().getString(
				ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		dialog.show();
		final ProfileActivity.PrivateChatCallback callback =
				new ProfileActivity.PrivateChatCallback(fragment.getActivity());
		callback.setLoadingDialog(dialog);
		callback.token = arguments.getString("ARGS_TOKEN");
		// Share data is copied to the callback only when ProfileActivity holds a shareValue,
		// together with the current user's uid; otherwise the callback keeps its own values for
		// both fields.
		if (ProfileActivity.shareValue != null) {
			callback.userUid = SessionManager.getCurrentUser().uid;
			callback.shareValue = ProfileActivity.shareValue;
		}
		final Map<String, String> param = new HashMap<String, String>();
		param.put("token", arguments.getString("ARGS_TOKEN"));
		param.put("user", arguments.getString("ARGS_USER_UID"));
		ApiClient.startPrivateChat(param, callback);
	}

}
