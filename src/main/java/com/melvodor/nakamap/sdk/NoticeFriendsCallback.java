/*
 * Waits for the server reply to a friends notice toggle, then runs NoticeFriendsRunnable through
 * the activity's runOnUiThread. It carries the row, the setting's state before the toggle and the
 * loading dialog, so the runnable can update them.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ListRow;

public final class NoticeFriendsCallback extends ApiClient.ApiCallback {
    final ChatGroupInfoActivity.FriendsNoticeClickListener host;
    final ListRow row;
    final boolean enabled;
    final LoadingDialog dialog;

    public NoticeFriendsCallback(ChatGroupInfoActivity.FriendsNoticeClickListener host, Context context, ListRow row,
            boolean enabled, LoadingDialog dialog) {
        super(context);
        this.host = host;
        this.row = row;
        this.enabled = enabled;
        this.dialog = dialog;
    }

    @Override
	public final void onResponse(Object object) {
        ChatGroupInfoActivity.FriendsNoticeClickListener.getActivity(host).runOnUiThread(new NoticeFriendsRunnable(this));
    }
}
