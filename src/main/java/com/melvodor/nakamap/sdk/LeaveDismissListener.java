/*
 * Restores the group row once the dialog closes, whatever button closed it; the activity argument
 * is accepted but not kept, so only the row is touched.
 */
package com.melvodor.nakamap.sdk;

import android.content.DialogInterface;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ListRow;

/**
 * Enables the row again whenever the leave dialog closes.
 */
public final class LeaveDismissListener implements DialogInterface.OnDismissListener {
    final ListRow row;

    public LeaveDismissListener(ChatGroupInfoActivity activity, ListRow row) {
        this.row = row;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        row.setEnabled(true);
    }
}
