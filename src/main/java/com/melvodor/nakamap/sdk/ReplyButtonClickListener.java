package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * A row's reply button: opens the replies with the keyboard, or asks to join a public group first.
 */
final class ReplyButtonClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ReplyButtonClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) v.getTag();
        if (ChatMessageAdapter.isReplyAllowed(adapter.groupDetail)) {
            ChatMessageAdapter.openReply(adapter, item.message.id);
        } else {
            ChatMessageAdapter.showJoinGroupDialog(adapter, adapter.groupDetail, item.message.id, true);
        }
    }
}
