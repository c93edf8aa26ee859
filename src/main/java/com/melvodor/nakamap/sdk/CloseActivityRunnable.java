/*
 * Ends the profile screen when run, by calling finish() on the activity that the given
 * ProfileCallback holds.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class CloseActivityRunnable implements Runnable {

	final ProfileActivity.ProfileCallback callback;

	public CloseActivityRunnable(final ProfileActivity.ProfileCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.activity.finish();
	}

}
