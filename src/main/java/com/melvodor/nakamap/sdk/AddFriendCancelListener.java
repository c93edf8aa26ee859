/*
 * Cancel handler for the add-friend confirmation dialog. A click only dismisses the dialog and
 * sends no request.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class AddFriendCancelListener implements View.OnClickListener {
    final AddFriendClickListener owner;
    final CustomDialog dialog;

    AddFriendCancelListener(final AddFriendClickListener owner, final CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
