package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Orders UserInfo entries by uid in ascending string order.
 */
final class MemberUidComparator implements Comparator<UserInfo>
{
    final ChatMemberAdapter owner;

    MemberUidComparator(ChatMemberAdapter adapter)
    {
        owner = adapter;
    }

    @Override
    public final int compare(UserInfo first, UserInfo second)
    {
        // A null uid on the first argument throws NullPointerException.
        return first.uid.compareTo(second.uid);
    }
}
