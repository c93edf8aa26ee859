package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Finishes the callback's profile activity, the same as FinishActivityRunnable.
 */
public final class CloseActivityRunnable implements Runnable {

	final ProfileActivity.ProfileCallback activity;

	public CloseActivityRunnable(final ProfileActivity.ProfileCallback a) {
		this.activity = a;
	}

	@Override
	public final void run() {
		this.activity.activity.finish();
	}

}
