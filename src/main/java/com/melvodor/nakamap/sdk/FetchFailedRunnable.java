/*
 * Tells the fragment that a group fetch failed, unless the current user has changed since the
 * fetch began.
 */
package com.melvodor.nakamap.sdk;

final class FetchFailedRunnable implements Runnable {
	final FetchGroupsRunnable task;

	FetchFailedRunnable(FetchGroupsRunnable task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		if (SessionManager.getCurrentUser() != null && SessionManager.getCurrentUser().uid.equals(this.task.session.uid)) {
			this.task.owner.showFailure();
		}
	}

}
