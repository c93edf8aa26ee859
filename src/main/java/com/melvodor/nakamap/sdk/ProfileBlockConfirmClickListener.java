/*
 * Confirm button of the block dialog. It dismisses the dialog, shows a loading dialog and asks the
 * API to block users with the given token. The result is handled by a BlockUsersCallback built on
 * the same activity, which also holds the loading dialog.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public final class ProfileBlockConfirmClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final CustomDialog dialog;
	final Activity activity;
	final String token;
	/**
	 * Sent as the "users" parameter exactly as given; this listener does not split or check its
	 * contents.
	 */
	final String users;

	public ProfileBlockConfirmClickListener(final ProfileActivity.ProfileFragment fragment,
			final CustomDialog dialog,
			final Activity activity,
			final String token,
			final String users) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.activity = activity;
		this.token = token;
		this.users = users;
	}

	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();

		final LoadingDialog load = new LoadingDialog(activity);
		load.setMessage(activity.getString(
				ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		load.show();
		final Map<String, String> param = new HashMap<String, String>();
		param.put("token", this.token);
		param.put("users", this.users);
		final ProfileActivity.BlockUsersCallback callback = new ProfileActivity.BlockUsersCallback(activity);
		// The dialog is attached before the request goes out, so the callback has it whenever the
		// reply arrives.
		callback.setLoadingDialog(load);
		ApiClient.blockUsers(param, callback);
	}

}
