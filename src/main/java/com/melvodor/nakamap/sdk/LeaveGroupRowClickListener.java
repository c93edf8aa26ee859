/*
 * Click handler for the group-info screen's leave row: it picks the confirmation by the isOwner
 * flag and hands the row and group to the activity, which shows the dialog.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ListRow;

/**
 * The owner is asked to delete the group, a member to leave it.
 */
public final class LeaveGroupRowClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final boolean isOwner;
    final ListRow row;
    final ChatGroup group;

    public LeaveGroupRowClickListener(ChatGroupInfoActivity activity, boolean isOwner, ListRow row, ChatGroup group) {
        this.activity = activity;
        this.isOwner = isOwner;
        this.row = row;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        // isOwner is fixed when the listener is built, so a change of owner needs a new listener.
        if (isOwner) {
            activity.confirmDeleteGroup(row, group);
        } else {
            activity.confirmLeaveGroup(row, group);
        }
    }
}
