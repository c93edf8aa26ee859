package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * This is the counterpart of HideMessageClickListener. Owners show the message again, and others update
 * its state with false.
 */
final class ShowMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ShowMessageClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        boolean isGroupOwner = ChatMessageAdapter.isGroupOwner(this.adapter.groupDetail);
        if (isGroupOwner) {
            if (item.message != null) {
                ChatMessageAdapter.showMessage(this.adapter, item.message.id);
            }
        } else {
            ChatMessageAdapter.updateMessageState(this.adapter, this.adapter.groupDetail, item.message.id, false);
        }
    }
}
