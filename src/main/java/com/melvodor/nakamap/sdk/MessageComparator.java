package com.melvodor.nakamap.sdk;

import java.util.Comparator;

final class MessageComparator implements Comparator {
    final ChatMessageAdapter adapter;
    private final LengthComparator timeComparator;

    MessageComparator(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.timeComparator = new LengthComparator();
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        ChatListItems.ChatItem lhs = (ChatListItems.ChatItem) obj;
        ChatListItems.ChatItem rhs = (ChatListItems.ChatItem) obj2;
        int result = this.timeComparator.compareByTextLength(lhs.message, rhs.message);
        // shownIndex acts as a sign. A value of 1 keeps the order, -1 reverses it, and 0 makes
        // every pair compare equal.
        return this.adapter.shownIndex * result;
    }
}
