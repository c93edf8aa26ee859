package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Orders UserProfile entries by uid in ascending string order. Both arguments must be UserProfile
 * instances.
 */
final class SortKeyComparator implements Comparator
{
    final ChatMemberSorter owner;

    SortKeyComparator(ChatMemberSorter chatMemberSorter)
    {
        owner = chatMemberSorter;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        UserInfo firstUser = (UserInfo)first;
        UserInfo secondUser = (UserInfo)second;
        // A null uid on the first argument throws NullPointerException.
        return firstUser.uid.compareTo(secondUser.uid);
    }
}
