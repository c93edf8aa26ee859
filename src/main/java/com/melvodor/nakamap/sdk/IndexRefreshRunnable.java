/*
 * Wraps a call that passes the stored index to the fragment's onSelectedIndex, so the call can run
 * as a Runnable.
 */
package com.melvodor.nakamap.sdk;

final class IndexRefreshRunnable implements Runnable {
	final GroupListFragment owner;
	final int index;

	IndexRefreshRunnable(GroupListFragment owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void run() {
		this.owner.onSelectedIndex(this.index);
	}

}
