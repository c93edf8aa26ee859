/*
 * Click handler that dismisses the owner's terms dialog and then finishes the given activity, so
 * the screen closes instead of calling proceed on the controller.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener
{
    final LaunchController owner;
    final Activity activity;

    CloseDialogListener(final LaunchController owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        this.owner.termsDialog.dismiss();
        this.activity.finish();
    }
}
