/*
 * Cancel handler for the report dialog: it only closes the dialog, so nothing is sent and the
 * typed reason is dropped.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final AccuseAbuseClickListener owner;
    /**
     * The same dialog instance that the accuse listener built and showed.
     */
    final CustomDialog dialog;

    DismissDialogClickListener(AccuseAbuseClickListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View v) {
        dialog.dismiss();
    }
}
