/*
 * On click, reports a stats event and sends a join-public request for the chat's group, using the
 * current user's token. It then shows a loading dialog through the chat activity's dialog manager.
 * The response goes to the chat activity's join callback.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

import java.util.HashMap;
import java.util.Map;

public final class JoinPublicChatClickListener implements View.OnClickListener {
	final ChatActivity activity;
	final View view;

	public JoinPublicChatClickListener(ChatActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(final View view) {
		StatsReporter.reportEvent("BUTTON-CHAT_JOIN_PUBLIC");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", SessionManager.getCurrentUser().token);
		parameters.put("uid", ChatActivity.getGroupUid(this.activity));
		ChatActivity.JoinPublicCallback callback = new ChatActivity.JoinPublicCallback(this.activity);
		// The view stored at construction, not the clicked view, is handed to the callback.
		callback.view = this.view;
		ApiClient.joinPublic(parameters, callback);
		LoadingDialog dialog = new LoadingDialog(this.activity);
		dialog.setMessage(this.activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		ChatActivity.getDialogManager(this.activity).showDialog("progressDialog", dialog);
	}

}
