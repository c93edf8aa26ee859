/*
 * Cancel button of the stamp prompt that asks to join the group first.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class StampJoinCancelListener implements View.OnClickListener {
    final StampItemClickListener parent;
    final CustomDialog dialog;

    StampJoinCancelListener(StampItemClickListener parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Closing the dialog is all it does; no join request is made.
        dialog.dismiss();
    }
}
