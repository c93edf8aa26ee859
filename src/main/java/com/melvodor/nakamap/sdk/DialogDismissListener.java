package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;

/**
 * Click handler that only dismisses the dialog it was built with. Unlike CloseDialogListener, it
 * finishes no activity, so the screen stays open after the click.
 */
public final class DialogDismissListener implements View.OnClickListener
{
    final NakamapActivity activity;
    final CustomDialog dialog;

    public DialogDismissListener(final NakamapActivity activity, final CustomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        this.dialog.dismiss();
    }
}
