/*
 * The confirm button of the delete dialog closes the dialog first and then sends the delete
 * request; both the request parameters and the reply handling come from GroupRemovedCallback for
 * this activity, group and row.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.ListRow;

/**
 * Deletes the group.
 */
public final class DeleteConfirmListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final ChatGroup group;
    final CustomDialog dialog;
    final ListRow row;

    public DeleteConfirmListener(ChatGroupInfoActivity activity, ChatGroup group, CustomDialog dialog, ListRow row) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The same activity and group feed both the parameters and the callback.
        ApiClient.deleteGroup(GroupRemovedCallback.params(activity, group),
                new GroupRemovedCallback(activity, group, row));
    }
}
