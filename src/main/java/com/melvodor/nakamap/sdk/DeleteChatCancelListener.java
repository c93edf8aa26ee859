/*
 * Cancel button of the delete-chat dialog. It closes the dialog and hides the row's action icon,
 * and it clears the item's flag so later redraws keep the icon hidden.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class DeleteChatCancelListener implements View.OnClickListener {
    final DeleteChatClickListener listener;
    final CustomDialog dialog;
    final ChatListItems.ChatItem item;
    final View view;

    DeleteChatCancelListener(DeleteChatClickListener listener, CustomDialog customDialog, ChatListItems.ChatItem chatItem, View view) {
        this.listener = listener;
        this.dialog = customDialog;
        this.item = chatItem;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
        // The flag and the view are reset together so that the stored state matches what is shown.
        this.item.actionIconShown = false;
        this.view.setVisibility(View.GONE);
    }
}
