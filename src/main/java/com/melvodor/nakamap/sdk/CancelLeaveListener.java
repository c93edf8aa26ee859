/*
 * Handles the cancel click on a dialog opened from a ChatGroupInfoActivity row; a click ends the
 * pending leave without sending any request.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.ListRow;

/**
 * Keeps the group: closes the dialog and enables the row again.
 */
public final class CancelLeaveListener implements View.OnClickListener {
    final CustomDialog dialog;
    final ListRow row;

    public CancelLeaveListener(ChatGroupInfoActivity activity, CustomDialog dialog, ListRow row) {
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Without this, a row that was disabled when the prompt opened would stay disabled.
        row.setEnabled(true);
    }
}
