package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms removing the target user: closes the confirm dialog, shows loading, then sends
 * removeGroupMember.
 */
public final class ConfirmTargetUserClickListener
implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final CustomDialog dialog;
	final Activity activity;
	final String token;
	final String uid;
	final String targetUser;

	public ConfirmTargetUserClickListener(final ProfileActivity.ProfileFragment f,
			final CustomDialog c,
			final Activity a,
			final String t,
			final String u,
			final String tu) {
		fragment = f;
		dialog = c;
		activity = a;
		token = t;
		uid = u;
		targetUser = tu;
	}

	@Override
	public final void onClick(final View v) {
		// The confirm dialog closes first, so only the loading dialog stays on screen.
		dialog.dismiss();

		final LoadingDialog load = new LoadingDialog(activity);
		load.setMessage(activity.getString(
				ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		load.show();
		final Map<String, String> param = new HashMap<String, String>();
		param.put("token", token);
		param.put("uid", uid);
		param.put("target_user", targetUser);
		final ProfileActivity.RemoveMemberCallback callback = new ProfileActivity.RemoveMemberCallback(activity);
		// The loading dialog is handed to the callback. This listener never dismisses it.
		callback.setLoadingDialog(load);
		ApiClient.removeGroupMember(param, callback);
	}

}
