/*
 * Passes the fetched group items to the fragment on the UI thread.
 */
package com.melvodor.nakamap.sdk;

import java.util.List;

final class DeliverGroupsRunnable implements Runnable {
	final FetchGroupsRunnable task;
	final List groups;

	DeliverGroupsRunnable(FetchGroupsRunnable task, List groups) {
		super();
		this.task = task;
		this.groups = groups;
	}

	@Override
	public final void run() {
		// The items are dropped if the current user is no longer the user the fetch ran for.
		if (SessionManager.getCurrentUser() != null && SessionManager.getCurrentUser().uid.equals(this.task.session.uid)) {
			this.task.owner.displayGroups(this.groups);
		}
	}

}
