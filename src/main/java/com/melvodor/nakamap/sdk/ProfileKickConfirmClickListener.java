/*
 * Confirm button of the remove-member dialog. It dismisses the dialog, shows a loading dialog and
 * asks the API to remove the target user from the group. The token, group uid and target user are
 * fixed at construction. The RemoveMemberCallback built on the same activity receives the result
 * and holds the loading dialog.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public final class ProfileKickConfirmClickListener
implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final CustomDialog dialog;
	final Activity activity;
	final String token;
	final String groupUid;
	final String targetUser;

	public ProfileKickConfirmClickListener(final ProfileActivity.ProfileFragment fragment,
			final CustomDialog dialog,
			final Activity activity,
			final String token,
			final String groupUid,
			final String targetUser) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.activity = activity;
		this.token = token;
		this.groupUid = groupUid;
		this.targetUser = targetUser;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();

		final LoadingDialog load = new LoadingDialog(activity);
		load.setMessage(activity.getString(
				ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		load.show();
		final Map<String, String> param = new HashMap<String, String>();
		param.put("token", token);
		// The group goes under "uid" and the member under "target_user"; swapping the two would
		// send the group's id as the member to remove.
		param.put("uid", groupUid);
		param.put("target_user", targetUser);
		final ProfileActivity.RemoveMemberCallback callback = new ProfileActivity.RemoveMemberCallback(activity);
		callback.setLoadingDialog(load);
		ApiClient.removeGroupMember(param, callback);
	}

}
