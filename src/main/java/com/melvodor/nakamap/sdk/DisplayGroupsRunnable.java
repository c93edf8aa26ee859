/*
 * Shows a given group list in the fragment, but only while the user it was built for is still the
 * current user.
 */
package com.melvodor.nakamap.sdk;

import java.util.List;

/* Task to display groups. */
final class DisplayGroupsRunnable implements Runnable {
	final GroupListFragment owner;
	final UserInfo session;
	final List groups;

	DisplayGroupsRunnable(GroupListFragment owner, UserInfo session, List groups) {
		super();
		this.owner = owner;
		this.session = session;
		this.groups = groups;
	}

	@Override
	public final void run() {
		UserInfo current = SessionManager.getCurrentUser();
		if (current != null && this.session.uid.equals(current.uid)) {
			// A null list is skipped instead of being passed on.
			if (this.groups != null) {
				this.owner.displayGroups(this.groups);
			}
		}
	}

}
