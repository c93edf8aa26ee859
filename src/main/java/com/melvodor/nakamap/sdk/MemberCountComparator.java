package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Sorts group items by member count, largest first.
 */
final class MemberCountComparator implements Comparator {
    final NoticePopup.NoticeRow owner;

    MemberCountComparator(final NoticePopup.NoticeRow owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final BaseGroupListFragment.GroupItem groupItem = (BaseGroupListFragment.GroupItem)o;
        final BaseGroupListFragment.GroupItem groupItem2 = (BaseGroupListFragment.GroupItem)o2;
        // Returning 1 when the left item has fewer members puts it later, so the order is
        // descending.
        if (groupItem.group.getMemberCount() < groupItem2.group.getMemberCount()) {
            return 1;
        }
        if (groupItem.group.getMemberCount() > groupItem2.group.getMemberCount()) {
            return -1;
        }
        // Equal counts compare as equal.
        return 0;
    }
}
