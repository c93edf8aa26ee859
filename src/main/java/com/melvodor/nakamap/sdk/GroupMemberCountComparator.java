package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Orders by updatedAt descending, with no look at member count. Equal times return 0, and
 * Collections.sort is stable, so such entries keep their input order.
 */
final class GroupMemberCountComparator implements Comparator {
    final PublicGroupListFragment.PublicGroupAdapter adapter;

    GroupMemberCountComparator(PublicGroupListFragment.PublicGroupAdapter a) {
        this.adapter = a;
    }

    @Override
    public final int compare(Object object, Object object2) {
        BaseGroupListFragment.GroupItem lhs = (BaseGroupListFragment.GroupItem) object;
        BaseGroupListFragment.GroupItem rhs = (BaseGroupListFragment.GroupItem) object2;
        if (lhs.group.getUpdatedAt() < rhs.group.getUpdatedAt()) {
            return 1;
        }
        if (lhs.group.getUpdatedAt() > rhs.group.getUpdatedAt()) {
            return -1;
        }
        return 0;
    }
}
