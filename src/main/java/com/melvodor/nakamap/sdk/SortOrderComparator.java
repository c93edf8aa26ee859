/*
 * Orders group list items by their group's sort order, highest first.
 */
package com.melvodor.nakamap.sdk;

import java.util.Comparator;

final class SortOrderComparator implements Comparator {
	final GroupListFragment.GroupListAdapter holder;

	SortOrderComparator(GroupListFragment.GroupListAdapter holder) {
		super();
		this.holder = holder;
	}

	@Override
	public final int compare(Object object1, Object object2) {
		BaseGroupListFragment.GroupItem item1 = (BaseGroupListFragment.GroupItem) object1;
		BaseGroupListFragment.GroupItem item2 = (BaseGroupListFragment.GroupItem) object2;
		// Descending order
		int retval = 0;
		// For example, with sort orders 3 and 7, 3 < 7 returns 1, so the item with 7 comes first;
		// equal orders return 0 and keep no preference.
		if (item1.group.getSortOrder() < item2.group.getSortOrder()) {
			retval = 1;
		} else if (item1.group.getSortOrder() > item2.group.getSortOrder()) {
			retval = -1;
		}
		return retval;
	}

}
