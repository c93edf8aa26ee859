/*
 * Confirm button of the delete-chat dialog. It closes the dialog, hides the row's action icon and
 * asks the API to delete the message with the listener's shared delete callback.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class DeleteChatConfirmListener implements View.OnClickListener {
    final DeleteChatClickListener listener;
    final CustomDialog dialog;
    final ChatListItems.ChatItem item;
    final View view;

    DeleteChatConfirmListener(DeleteChatClickListener listener, CustomDialog customDialog, ChatListItems.ChatItem chatItem, View view) {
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
        UserInfo userInfo = SessionManager.getCurrentUser();
        // The request sends the current user's token, the adapter's group id as uid and the
        // message id as id.
        Map<String, String> params = new HashMap<>();
        params.put("token", userInfo.token);
        params.put("uid", this.listener.adapter.groupId);
        params.put("id", this.item.message.id);
        ApiClient.deleteChat(params, this.listener.deleteCallback);
    }
}
