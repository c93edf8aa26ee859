package com.melvodor.nakamap.sdk;

/* Task to reload the groups of a user. */
final class ReloadGroupsRunnable implements Runnable {
	final GroupListFragment owner;
	final UserInfo session;

	ReloadGroupsRunnable(GroupListFragment owner, UserInfo session) {
		super();
		this.owner = owner;
		this.session = session;
	}

	@Override
	public final void run() {
		// Uses the session captured at construction, not the current user.
		this.owner.reloadGroups(this.session);
	}

}
