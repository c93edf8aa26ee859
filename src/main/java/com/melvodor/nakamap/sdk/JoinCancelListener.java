package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class JoinCancelListener
    implements android.view.View.OnClickListener
{
    final JoinClickListener owner;
    final CustomDialog dialog;

    JoinCancelListener(JoinClickListener joinClickListener, CustomDialog customDialog)
    {
        owner = joinClickListener;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_CANCEL");
        // Cancel records the event and closes the dialog. Nothing is joined or sent.
        dialog.dismiss();
    }
}
