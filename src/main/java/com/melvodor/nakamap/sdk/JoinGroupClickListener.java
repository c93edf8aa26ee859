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
	final boolean join;

	JoinGroupClickListener(CustomDialog dialog, Activity activity, String uid, String group, UserInfo session, boolean join) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.uid = uid;
		this.group = group;
		this.session = session;
		this.join = join;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		Map<String, String> parameters = new HashMap<String, String>();
		// The token comes from the session given at construction, not the current user; the same
		// session and join flag go on to the callback.
		parameters.put("token", this.session.token);
		parameters.put("uid", this.uid);
		parameters.put("group", this.group);
		ApiClient.acceptInvitation(parameters, new JoinHandler.Callback(this.activity, this.session, this.join));
	}

}
