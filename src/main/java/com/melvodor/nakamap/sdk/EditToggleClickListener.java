/*
 * Logs a stats event for the edit button, then asks the group info activity to switch its editable
 * state.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

public final class EditToggleClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;

    public EditToggleClickListener(ChatGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
        StatsReporter.reportEvent("BUTTON-CHAT_GROUP_INFO_EDIT");
        activity.toggleEditable();
    }
}
