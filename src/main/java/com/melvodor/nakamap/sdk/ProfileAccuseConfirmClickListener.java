/*
 * Confirm button of the report dialog. It closes the dialog, shows a loading dialog and sends the
 * report with the token, the reported user and the reason typed into the dialog's field. The
 * response goes to ReportResponseCallback, which keeps this listener as its parent. Through that
 * parent, ReportedToastRunnable reaches the fragment's activity to show a toast on success.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public final class ProfileAccuseConfirmClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	final CustomDialog dialog;
	final Activity activity;
	final String token;
	final String user;
	final CustomDialog.EditTextContent reasonField;

	public ProfileAccuseConfirmClickListener(final ProfileActivity.ProfileFragment fragment,
			final CustomDialog dialog,
			final Activity activity,
			final String token,
			final String user,
			final CustomDialog.EditTextContent reasonField) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.activity = activity;
		this.token = token;
		this.user = user;
		this.reasonField = reasonField;
	}

	@Override
	public final void onClick(final View v) {
		// The confirmation dialog is closed first, so the loading dialog takes its place on
		// screen.
		this.dialog.dismiss();

		final LoadingDialog load = new LoadingDialog(this.activity);
		load.setMessage(this.activity.getString(
				ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		load.show();

		final Map<String, String> param = new HashMap<String, String>();
		param.put("token", this.token);
		param.put("user", this.user);
		// The reason is read at click time, so it holds what the user typed; an empty field sends
		// an empty string.
		param.put("reason", this.reasonField.getText().toString());
		final ReportResponseCallback callback =
				new ReportResponseCallback(this, this.activity);
		callback.setProgress(load);
		ApiClient.reportUser(param, callback);
	}

}
