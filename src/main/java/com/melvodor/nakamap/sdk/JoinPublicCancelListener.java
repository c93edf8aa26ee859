/*
 * Cancel button of the join-public-group dialog. It records a stats event and closes both the
 * loading dialog and the prompt.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class JoinPublicCancelListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final LoadingDialog loadingDialog;
    final CustomDialog dialog;

    JoinPublicCancelListener(ChatMessageAdapter adapter, LoadingDialog loadingDialog, CustomDialog dialog) {
        this.adapter = adapter;
        this.loadingDialog = loadingDialog;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_CANCEL");
        this.loadingDialog.dismiss();
        this.dialog.dismiss();
    }
}
