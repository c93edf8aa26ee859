package com.melvodor.nakamap.sdk;

/* Refreshes the group list when asked to. */
final class GroupListRefreshListener implements RefreshableListView.OnRefreshListener {
	final GroupListFragment owner;

	GroupListRefreshListener(GroupListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		// Pull-to-refresh on the list goes straight to the fragment.
		this.owner.refresh();
	}

}
