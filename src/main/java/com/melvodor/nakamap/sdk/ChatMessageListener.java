/*
 * Applies incoming chat events to an open ChatActivity through its adapter, adding top-level
 * messages and removing deleted ones, then resetting the list position.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatMessageListener implements ChatEventListener {

    final ChatActivity chatActivity;

    /**
     * Constructor
     *
     * @param chatActivity current chat session
     */
    public ChatMessageListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onMessage(ChatEvent event) {
        // The list view and the adapter are fetched through the activity's references on each
        // event; if either yields null, the event is dropped with no change.
        ListView lv = ChatActivity.getListViewRef(chatActivity).get();
        if (lv == null) {
            return;
        }

        ChatMessageAdapter adapter = ChatActivity.getAdapterRef(chatActivity).get();
        if (adapter == null) {
            return;
        }

        String type = event.type;
        // Read before the adapter changes, so the earlier position can be restored afterwards.
        int beforeTopVisiblePosition = lv.getFirstVisiblePosition();
        boolean executeScrollToBottom = false;

        if ("chat".equals(type)) {
            // Only messages with an empty or null replyTo are added, so replies change nothing
            // here, and neither do other event types.
            if (TextUtils.isEmpty(event.message.replyTo)) {
                adapter.addMessage(event.message);
                executeScrollToBottom = true;
            }
        } else if ("chat_deleted".equals(type)) {
            adapter.removeMessage(event.deletedMessageId);
            executeScrollToBottom = true;
        }

        if (executeScrollToBottom) {
            // Runs only when the adapter reports a first visible item above 0. For example, with
            // one header view and first visible position 5, the list is set to position 6 with top
            // offset 0.
            if (adapter.getFirstVisibleItem() > 0) {
                lv.setSelectionFromTop(lv.getHeaderViewsCount() + beforeTopVisiblePosition, 0);
            }
        }
    }
}
