package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class KickUserClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Activity activity;
	final String uid;

	KickUserClickListener(CustomDialog dialog, Activity activity, String uid) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public final void onClick(View v) {
		// The dialog closes first. The token comes from the user current at click time, and
		// NoOpResponseHandler discards the response.
		this.dialog.dismiss();
		UserInfo user = SessionManager.getCurrentUser();
		Activity activity2 = this.activity;
		String uid2 = this.uid;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", user.token);
		parameters.put("uid", uid2);
		ApiClient.acceptInvitation(parameters, new NoOpResponseHandler(activity2));
	}

}
