package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * A row's "view N replies": opens the replies without the keyboard, or asks to join a public group
 * first.
 */
final class ViewRepliesClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ViewRepliesClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) v.getTag();
        if (ChatMessageAdapter.isReplyAllowed(adapter.groupDetail)) {
            ChatMessageAdapter.openReplyWithoutKeyboard(adapter, item.message.id);
        } else {
            ChatMessageAdapter.showJoinGroupDialog(adapter, adapter.groupDetail, item.message.id, false);
        }
    }
}
