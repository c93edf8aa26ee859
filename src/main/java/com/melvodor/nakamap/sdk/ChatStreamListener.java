/*
 * Applies live stream events to the open reply thread.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatStreamListener
    implements ChatEventListener
{
    final ChatReplyActivity activity;

    public ChatStreamListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onMessage(ChatEvent chatEvent)
    {
        boolean handled = true;
        String type = chatEvent.type;
        // Every "chat" event stores the current time under "userUid:groupUid", such as "u1:g9",
        // even when the message belongs to another thread.
        if ("chat".equals(type))
        {
            String userUid = SessionManager.getCurrentUser().uid;
            String groupUid = ChatReplyActivity.getGroupDetail(activity).getUid();
            PreferenceStore.setValue("LAST_CHAT_AT", (new StringBuilder()).append(userUid).append(":").append(groupUid).toString(), Long.valueOf(System.currentTimeMillis()));
            ChatMessage chat = chatEvent.message;
            // Only messages whose replyTo equals this screen's chat id are added, and a null
            // replyTo never matches. The count is copied from the message's replies count, not
            // incremented.
            if (ChatReplyActivity.getChatId(activity).equals(chat.replyTo))
            {
                ChatReplyActivity.getAdapter(activity).addMessage(chat);
                ChatReplyActivity.setReplyCount(activity, chat.replies.count);
            }
        } else
        if ("chat_deleted".equals(type))
        {
            ChatReplyActivity.getAdapter(activity).removeMessage(chatEvent.deletedMessageId);
        } else
        {
            handled = false;
        }
        // After a "chat" or "chat_deleted" event the list scrolls to its end, even if no row
        // changed; other event types leave the list alone.
        if (handled)
        {
            ChatReplyActivity.getListView(activity).setSelectionFromTop(ChatReplyActivity.getListView(activity).getCount(), 0);
        }
    }
}
