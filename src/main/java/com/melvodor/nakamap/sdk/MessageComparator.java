package com.melvodor.nakamap.sdk;

import java.util.Comparator;

final class MessageComparator implements Comparator {
    final ChatMessageAdapter adapter;
    private final ChatIdComparator idComparator;

    MessageComparator(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.idComparator = new ChatIdComparator();
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        ChatListItems.ChatItem lhs = (ChatListItems.ChatItem) first;
        ChatListItems.ChatItem rhs = (ChatListItems.ChatItem) second;
        int result = this.idComparator.compareIds(lhs.message, rhs.message);
        // sortOrder acts as a sign. A value of 1 keeps the order, -1 reverses it, and 0 makes
        // every pair compare equal.
        return this.adapter.sortOrder * result;
    }
}
