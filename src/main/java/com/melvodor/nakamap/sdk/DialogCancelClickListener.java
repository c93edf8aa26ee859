/*
 * Bound to one CustomDialog at construction, so each tap dismisses that same dialog and the
 * listener can't serve another one.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * Closes the dialog and does nothing else.
 */
public final class DialogCancelClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    public DialogCancelClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
