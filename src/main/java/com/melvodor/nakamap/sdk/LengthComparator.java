package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Raw comparator that casts both arguments to ChatMessage, so other element types throw
 * ClassCastException.
 */
public final class LengthComparator implements Comparator {
    // Compares the decimal ids: the greater (newer) id first.
    public static int compareByTextLength(ChatMessage obj1, ChatMessage obj2) {
        String str1 = obj1.id;
        String str2 = obj2.id;
        int length1 = str1.length();
        int length2 = str2.length();
        // Returning 1 when the first id is shorter puts "10" ahead of "9".
        return length1 < length2 ? 1 : length2 < length1 ? -1 : str2.compareTo(str1);
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        return compareByTextLength((ChatMessage) obj1, (ChatMessage) obj2);
    }
}
