package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * Cancel of the download prompt: only closes the dialog.
 */
public final class CancelClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    public CancelClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        dialog.dismiss();
    }
}
