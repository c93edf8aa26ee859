/*
 * Cancel button of the report dialog. It closes the dialog and hides the row's action icon, and it
 * clears the item's flag so redraws keep the icon hidden. No request is sent.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class ReportCancelListener implements View.OnClickListener {
    final ReportClickListener listener;
    final CustomDialog dialog;
    final ChatListItems.ChatItem item;
    final View view;

    ReportCancelListener(ReportClickListener listener, CustomDialog customDialog, ChatListItems.ChatItem chatItem, View view) {
        this.listener = listener;
        this.dialog = customDialog;
        this.item = chatItem;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.item.actionIconShown = false;
        this.view.setVisibility(View.GONE);
    }
}
