/*
 * Handles a click in a dialog by closing it and sending an accept-invitation request for the
 * stored uid. The request carries the current user's token, and its response goes to a handler
 * that ignores it.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class AddContactClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Activity activity;
	final String uid;

	AddContactClickListener(CustomDialog dialog, Activity activity, String uid) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is closed before the request is sent.
		this.dialog.dismiss();
		UserInfo user = SessionManager.getCurrentUser();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", user.token);
		parameters.put("uid", this.uid);
		ApiClient.acceptInvitation(parameters, new NoOpResponseHandler(this.activity));
	}

}
