/*
 * Waits for the server reply to a news notice toggle, then runs NoticeNewsRunnable through the
 * activity's runOnUiThread. It carries the row, the setting's state before the toggle and the
 * loading dialog for the runnable to update.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ListRow;

public final class NoticeNewsCallback extends ApiClient.ApiCallback {
    final ChatGroupInfoActivity.NewsNoticeClickListener host;
    final ListRow row;
    final boolean enabled;
    final LoadingDialog dialog;

    public NoticeNewsCallback(ChatGroupInfoActivity.NewsNoticeClickListener host, Context context, ListRow row,
            boolean enabled, LoadingDialog dialog) {
        super(context);
        this.host = host;
        this.row = row;
        this.enabled = enabled;
        this.dialog = dialog;
    }

    @Override
	public final void onResponse(Object object) {
        ChatGroupInfoActivity.NewsNoticeClickListener.getActivity(host).runOnUiThread(new NoticeNewsRunnable(this));
    }
}
