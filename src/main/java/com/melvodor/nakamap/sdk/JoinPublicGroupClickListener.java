/*
 * Handles a tap on a public group shown on a profile. It logs a stats event, shows a loading
 * dialog and requests that group from the API with the token and the group's uid. The dialog is
 * handed to a PublicGroupCallback, and OpenGroupChatRunnable, which is built with such a callback,
 * dismisses its loadingDialog.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

public final class JoinPublicGroupClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final GroupDetailValue group;

	public JoinPublicGroupClickListener(final ProfileActivity.ProfileFragment fragment,
			final GroupDetailValue group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent(
				"BUTTON-PROFILE-PUBLIC-TO-PUBLIC-GROUP");
		final LoadingDialog load = new LoadingDialog(
				this.fragment.getActivity());
		load.setMessage(this.fragment.getString(
				ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		load.show();
		final ProfileActivity.PublicGroupCallback callback = new ProfileActivity.PublicGroupCallback(
				this.fragment.getActivity());
		// The dialog is attached before the request starts, so the callback holds it whenever the
		// reply arrives.
		callback.setLoadingDialog(load);
		final Map<String, String> param = new HashMap<String, String>();
		// The token is read from the fragment's current arguments at click time.
		param.put("token", this.fragment.getArguments()
				.getString("ARGS_TOKEN"));
		param.put("uid", this.group.getUid());
		ApiClient.getPublicGroup(param, callback);
	}

}
