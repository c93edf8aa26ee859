package com.melvodor.nakamap.sdk;

import java.util.Comparator;

/**
 * Orders by updatedAt descending. Equal times return 0, and Collections.sort is stable, so such
 * entries keep their input order.
 */
final class UpdatedAtComparator implements Comparator {
    final PublicGroupListFragment.PublicGroupAdapter adapter;

    UpdatedAtComparator(PublicGroupListFragment.PublicGroupAdapter adapter) {
        this.adapter = adapter;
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
