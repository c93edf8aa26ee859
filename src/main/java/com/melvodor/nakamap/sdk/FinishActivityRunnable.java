package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Finishes the profile activity held by the callback, the same as CloseActivityRunnable.
 */
public final class FinishActivityRunnable implements Runnable {

	final ProfileActivity.ProfileCallback activity;

	public FinishActivityRunnable(final ProfileActivity.ProfileCallback a) {
		this.activity = a;
	}

	@Override
	public final void run() {
		this.activity.activity.finish();
	}

}
