package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * Click handler that only dismisses the dialog it was given. Unlike AcceptTermsListener, it
 * neither calls proceed on the owning controller nor finishes an activity.
 */
final class OwnerDismissListener implements View.OnClickListener
{
    final LaunchController owner;
    final CustomDialog dialog;

    OwnerDismissListener(final LaunchController owner, final CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        this.dialog.dismiss();
    }
}
