/*
 * Cancel button of the join dialog shown by ReplySendClickListener. It logs the cancel as a stats
 * event and dismisses the dialog, leaving the send button enabled and nothing sent.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class JoinCancelListener
    implements android.view.View.OnClickListener
{
    final ReplySendClickListener owner;
    final CustomDialog dialog;

    JoinCancelListener(ReplySendClickListener sendClickListener, CustomDialog customDialog)
    {
        owner = sendClickListener;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_CANCEL");
        dialog.dismiss();
    }
}
