package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Raw comparator that casts both arguments to ChatMessage, so other element types throw
 * ClassCastException.
 */
public final class ChatIdComparator implements Comparator {
    // Compares the decimal ids: the greater (newer) id first.
    public static int compareIds(ChatMessage first, ChatMessage second) {
        String id1 = first.id;
        String id2 = second.id;
        int length1 = id1.length();
        int length2 = id2.length();
        // Returning 1 when the first id is shorter puts "10" ahead of "9".
        return length1 < length2 ? 1 : length2 < length1 ? -1 : id2.compareTo(id1);
    }

    @Override
    public final int compare(Object first, Object second) {
        return compareIds((ChatMessage) first, (ChatMessage) second);
    }
}
