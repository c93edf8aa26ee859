/*
 * Closes the profile activity when run, by calling finish() on the activity held by the
 * ProfileCallback passed in at construction.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class FinishActivityRunnable implements Runnable {

	final ProfileActivity.ProfileCallback callback;

	public FinishActivityRunnable(final ProfileActivity.ProfileCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.activity.finish();
	}

}
