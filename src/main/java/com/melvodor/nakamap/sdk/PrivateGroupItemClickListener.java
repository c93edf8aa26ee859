/*
 * Opens the chat screen for a tapped group in the fragment's list, passing the group's uid and
 * stream host.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.value.GroupDetailValue;

final class PrivateGroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListFragment owner;

	PrivateGroupItemClickListener(GroupListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions include header views, so subtracting them gives the adapter index; for
		// example, with one header, position 0 is the header and is ignored.
		int index = position - this.owner.listView.getHeaderViewsCount();
		if (index < 0) {
			return;
		}
		BaseGroupListFragment.GroupItem item = this.owner.groupAdapter.getItemAt(index);
		GroupDetailValue group = item.group;
		// Items that have no group open nothing.
		if (group == null) {
			return;
		}
		Bundle args = new Bundle();
		args.putString("path", "/chat");
		args.putString("streamHost", group.getStreamHost());
		args.putString("gid", group.getUid());
		ActivityNavigation.open(args);
	}

}
