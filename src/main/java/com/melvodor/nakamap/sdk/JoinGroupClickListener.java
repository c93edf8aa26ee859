package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class JoinGroupClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Activity activity;
	final String uid;
	final String group;
	final UserInfo session;
	final boolean flag;

	JoinGroupClickListener(CustomDialog dialog, Activity activity, String uid, String group, UserInfo session, boolean flag) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.uid = uid;
		this.group = group;
		this.session = session;
		this.flag = flag;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		Activity activity2 = this.activity;
		String uid2 = this.uid;
		String group2 = this.group;
		UserInfo session2 = this.session;
		boolean flag2 = this.flag;
		Map<String, String> parameters = new HashMap<String, String>();
		// The token comes from the session given at construction, not the current user; the same
		// session and flag go on to the callback.
		parameters.put("token", session2.token);
		parameters.put("uid", uid2);
		parameters.put("group", group2);
		ApiClient.acceptInvitation(parameters, new JoinHandler.Callback(activity2, session2, flag2));
	}

}
