/*
 * Click handler for the leave dialog's confirm button: it closes the dialog, then sends the
 * part-group request, whose result GroupRemovedCallback handles with the same activity, group and
 * row.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.ListRow;

/**
 * Leaves the group.
 */
public final class LeaveConfirmListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final ChatGroup group;
    final CustomDialog dialog;
    final ListRow row;

    public LeaveConfirmListener(ChatGroupInfoActivity activity, ChatGroup group, CustomDialog dialog, ListRow row) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // GroupRemovedCallback.params builds the request map from the same activity and group that
        // the callback receives.
        ApiClient.partGroup(GroupRemovedCallback.params(activity, group),
                new GroupRemovedCallback(activity, group, row));
    }
}
