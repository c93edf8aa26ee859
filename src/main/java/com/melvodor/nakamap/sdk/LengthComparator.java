package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Raw comparator that casts both arguments to ChatMessage, so other element types throw
 * ClassCastException.
 */
public final class LengthComparator implements Comparator {
    // Longer text first; texts of equal length in reverse lexical order.
    public static int compareByTextLength(ChatMessage obj1, ChatMessage obj2) {
        String str1 = obj1.text;
        String str2 = obj2.text;
        int length1 = str1.length();
        int length2 = str2.length();
        // Returning 1 when the first text is shorter puts "abc" ahead of "ab". A null text throws.
        return length1 < length2 ? 1 : length2 < length1 ? -1 : str2.compareTo(str1);
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        return compareByTextLength((ChatMessage) obj1, (ChatMessage) obj2);
    }
}
