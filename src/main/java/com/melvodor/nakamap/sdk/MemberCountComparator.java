/*
 * Orders group list items by member count, largest first. Any item that is not a GroupItem throws
 * ClassCastException.
 */
package com.melvodor.nakamap.sdk;

import java.util.Comparator;

final class MemberCountComparator implements Comparator {
    final NoticePopup.NoticeRow owner;

    MemberCountComparator(final NoticePopup.NoticeRow owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Object left, final Object right) {
        final BaseGroupListFragment.GroupItem leftItem = (BaseGroupListFragment.GroupItem)left;
        final BaseGroupListFragment.GroupItem rightItem = (BaseGroupListFragment.GroupItem)right;
        // Returns 1 when the left group is smaller, so the left item sorts later. Counts 5 and 12
        // give 1, 12 and 5 give -1, and equal counts give 0, so [5, 12, 7] sorts to [12, 7, 5].
        if (leftItem.group.getMemberCount() < rightItem.group.getMemberCount()) {
            return 1;
        }
        if (leftItem.group.getMemberCount() > rightItem.group.getMemberCount()) {
            return -1;
        }
        return 0;
    }
}
