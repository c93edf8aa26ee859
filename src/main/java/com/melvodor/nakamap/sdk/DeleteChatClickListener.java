/*
 * Starts deleting a chat message. A click opens a confirmation dialog whose buttons get
 * DeleteChatConfirmListener and DeleteChatCancelListener. Both receive the row item and the
 * clicked view. The confirm path sends the request with the single DeleteChatCallback made in the
 * constructor.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class DeleteChatClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ApiClient.ApiCallback<ApiResponses.ChatDeleteResponse> deleteCallback;

    DeleteChatClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.deleteCallback = new DeleteChatCallback(this, adapter.context);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The clicked view's tag must hold the row's ChatItem, and it is passed to both buttons.
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) v.getTag();
        CustomDialog dialog = CustomDialog.createTextDialog(this.adapter.context, this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_delete_this_chat")));
        dialog.setPositiveButton(this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_delete")), new DeleteChatConfirmListener(this, dialog, item, v));
        dialog.setNegativeButton(this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_cancel")), new DeleteChatCancelListener(this, dialog, item, v));
        dialog.show();
    }
}
