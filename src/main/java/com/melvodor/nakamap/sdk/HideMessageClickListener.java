/*
 * Hides a chat message when clicked, and chooses the path by whether the viewer owns the group the
 * adapter holds.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

final class HideMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ApiClient.ApiCallback<ApiResponses.ChatImageResponse> callback;

    HideMessageClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.callback = new HideMessageCallback(this, adapter.context);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        boolean isGroupOwner = ChatMessageAdapter.isGroupOwner(this.adapter.groupDetail);
        // Group owners hide the message through the adapter, which is skipped when the row has no
        // message. Others update the message state with true.
        if (isGroupOwner) {
            if (item.message != null) {
                ChatMessageAdapter.hideMessage(this.adapter, item.message.id);
            }
        } else {
            ChatMessageAdapter.updateMessageState(this.adapter, this.adapter.groupDetail, item.message.id, true);
        }
    }
}
